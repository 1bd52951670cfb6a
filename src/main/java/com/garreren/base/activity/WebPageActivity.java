/*
 * Opens a screen that hosts one WebPageFragment. newIntent stores the URL, the parameter string,
 * optional HTML content and a POST flag in intent extras under fixed keys. CreateFragment reads
 * them back from the activity's intent and passes them to WebPageFragment.NewInstance.
 */
package com.garreren.base.activity;

import android.content.Context;
import android.content.Intent;

import com.garreren.base.fragment.BaseFragment;
import com.garreren.base.fragment.WebPageFragment;

public class WebPageActivity extends SingleFragmentActivity {

    private static String EXTRA_URL_STR = "url_str";
    private static String EXTRA_PARAM_STR = "param_str";
    private static String EXTRA_IS_POST = "is_post";
    private static String EXTRA_HTML_CONTENT = "html_content";

    public static Intent newIntent(Context packageContext, String urlStr, String paramStr, String htmlContent, boolean isPost) {
        Intent intent = new Intent(packageContext, WebPageActivity.class);
        intent.putExtra(EXTRA_URL_STR, urlStr);
        intent.putExtra(EXTRA_PARAM_STR, paramStr);
        intent.putExtra(EXTRA_IS_POST, isPost);
        intent.putExtra(EXTRA_HTML_CONTENT, htmlContent);
        return intent;
    }

    @Override
    protected BaseFragment CreateFragment() {
        // A string extra that was never put comes back as null and is passed on unchanged.
        String urlStr = getIntent().getStringExtra(EXTRA_URL_STR);
        String paramStr = getIntent().getStringExtra(EXTRA_PARAM_STR);
        // If the flag is missing, it falls back to false.
        boolean isPost = getIntent().getBooleanExtra(EXTRA_IS_POST, false);
        String htmlContent = getIntent().getStringExtra(EXTRA_HTML_CONTENT);
        return WebPageFragment.NewInstance(urlStr, paramStr, isPost, htmlContent);
    }
}
