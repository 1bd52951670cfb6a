/*
 * Keeps the Context it is built with and declares no methods beyond its constructor.
 */
package com.elravik.framework;

import android.content.Context;

/**
 * The plug-in's payment adapter.
 */
public class IAPOnlineBDYouxi implements InterfaceIAP {
	private Context mContext;

	public IAPOnlineBDYouxi(Context context) {
		mContext = context;
	}
}
