package com.garreren.projects;

import android.app.Activity;

/**
 * Keeps the activity that the game's video calls play on.
 */
public class playvideo {
	public static Activity activity;

	/**
	 * Static, so the last activity set stays until replaced.
	 */
	public static void SetActivity(Activity act) {
		activity = act;
	}
}
