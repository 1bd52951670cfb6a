/*
 * Base fragment. finishActivity closes the host activity only while AppContextUtil reports it as
 * usable. onKeyDown reports every key as unhandled unless a subclass overrides it.
 */
package com.garreren.base.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.garreren.base.util.AppContextUtil;

public class BaseFragment extends Fragment {

    protected void finishActivity() {
        if (AppContextUtil.IsActivityValid(getActivity())) {
            getActivity().finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
