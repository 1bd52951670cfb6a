/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (the game engine). It makes and shows the game view;
 * the engine's GL thread is the main looper here, and there is no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    public void runOnGLThread(Runnable runnable) {
        // This runs the task on the main thread, unlike Cocos2d-x, which queues it on the GL
        // thread.
        glThread.post(runnable);
    }
}
