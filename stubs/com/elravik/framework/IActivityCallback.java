/*
 * Replacement for the ElraVik plug-in framework's (an outside SDK) activity hooks for plug-ins.
 */
package com.elravik.framework;

import android.content.Intent;

public interface IActivityCallback {
    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
