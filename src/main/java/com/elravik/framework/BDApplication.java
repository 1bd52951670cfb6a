package com.elravik.framework;

import android.app.Application;

/**
 * The Baidu channel's Application, which the game's Application extends.
 */
public class BDApplication extends Application {
}
