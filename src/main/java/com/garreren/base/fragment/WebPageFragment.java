/*
 * Carries four launch values in the fragment's arguments: NewInstance packs them, onCreateView
 * reads them back after inflating the layout and picks one way to load, and onKeyDown acts only on
 * the back key, answering key presses that a host such as SingleFragmentActivity passes on to any
 * BaseFragment.
 */
package com.garreren.base.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garreren.base.R;
import com.garreren.base.util.Util;

/**
 * Shows htmlContent when given, else POSTs paramStr to urlStr, else GETs urlStr with paramStr as
 * its query. The back key goes back in the page history, then finishes the activity.
 */
public class WebPageFragment extends BaseFragment {

    private static final String ARG_URL_STR = "url_str";
    private static final String ARG_PARAM_STR = "param_str";
    private static final String ARG_IS_POST = "is_post";
    private static final String ARG_HTML_CONTENT = "html_content";

    private WebView webView;

    /**
     * The values live in the argument Bundle, which the fragment manager keeps when it re-creates
     * the fragment.
     */
    public static WebPageFragment NewInstance(String urlStr, String paramStr, boolean isPost, String htmlContent) {
        Bundle args = new Bundle();
        args.putString(ARG_URL_STR, urlStr);
        args.putString(ARG_PARAM_STR, paramStr);
        args.putBoolean(ARG_IS_POST, isPost);
        args.putString(ARG_HTML_CONTENT, htmlContent);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apowobaselib_web_page, container, false);
        webView = view.findViewById(R.id.webView);
        // links open in this view
        webView.setWebViewClient(new WebViewClient());

        Bundle args = getArguments();
        String urlStr = args.getString(ARG_URL_STR);
        String paramStr = args.getString(ARG_PARAM_STR);
        String htmlContent = args.getString(ARG_HTML_CONTENT);
        if (!Util.StringIsNullOrEmpty(htmlContent)) {
            // With a null base URL the markup has no base address for relative links; the URL and
            // parameter arguments play no part here.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        } else if (args.getBoolean(ARG_IS_POST)) {
            // The POST body is paramStr's bytes in the default charset, or an empty body when
            // paramStr is null or empty.
            webView.postUrl(urlStr, Util.StringIsNullOrEmpty(paramStr) ? new byte[0] : paramStr.getBytes());
        } else if (Util.StringIsNullOrEmpty(paramStr)) {
            webView.loadUrl(urlStr);
        } else {
            // An existing query is extended with "&": "/p" with "a=1" gives "/p?a=1", while
            // "/p?x=0" gives "/p?x=0&a=1"; paramStr is added without encoding.
            webView.loadUrl(urlStr + (urlStr.contains("?") ? "&" : "?") + paramStr);
        }
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
        // Returning true consumes the back key, so the activity does not also handle it.
        return true;
    }
}
