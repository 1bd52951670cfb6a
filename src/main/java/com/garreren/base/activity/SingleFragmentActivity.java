package com.garreren.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.garreren.base.R;
import com.garreren.base.fragment.BaseFragment;

/**
 * Shows the one fragment that CreateFragment gives; key presses go to it first.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

    /**
     * Called only when the container is empty, so not again after re-creation has restored the
     * fragment.
     */
    protected abstract BaseFragment CreateFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apowobaselib_single_fragment);

        // On re-creation the fragment manager restores the fragment, so it is added only once.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, CreateFragment()).commit();
        }
    }

    /**
     * The fragment sees each key first. The activity's default handling runs only when it returns
     * false or is not a BaseFragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
