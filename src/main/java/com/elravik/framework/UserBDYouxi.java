package com.elravik.framework;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;

/**
 * The plug-in's user adapter: hands each result on to the framework.
 */
public class UserBDYouxi implements InterfaceUser {
	private Context mContext;

	public UserBDYouxi(Context context) {
		mContext = context;
	}

	/**
	 * Passes the code and message to UserWrapper, with this adapter as the source.
	 */
	public void actionResult(int code, String msg) {
		UserWrapper.onActionResult(this, code, msg);
	}

	/**
	 * Uses the context from construction.
	 */
	public void getAnnouncementInfo() {
		BDGameSDK.getAnnouncementInfo(mContext);
	}
}
