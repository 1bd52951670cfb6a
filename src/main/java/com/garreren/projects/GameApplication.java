/*
 * At application start, installs a logging uncaught-exception handler that chains to the previous
 * one, then creates the Platform singleton and passes it the application.
 */
package com.garreren.projects;

import android.util.Log;

import com.elravik.framework.BDApplication;
import com.garreren.gsdk.platformWrap.Platform;

public class GameApplication extends BDApplication
{
	public static String TAG = GameApplication.class.getSimpleName();
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Captured before replacement, so the new handler chains to it instead of calling itself;
		// with no previous handler, the process exits with status 2.
		final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			@Override
			public void uncaughtException(Thread t, Throwable e){
				Log.e(TAG, "unhandled exception!");
				e.printStackTrace();

				if(oldHandler != null){
					oldHandler.uncaughtException(t, e);
				}else{
					System.exit(2);
				}
			}
		});

		Platform.Instance().OnApplicationCreate(this);
	}
}
