/*
 * Static getters for the version name and channel name that Projects.onCreate records; before
 * that, both return empty strings.
 */
package com.garreren.projects;

public class AppNativeInterface
{
	private static String  tag = Projects.class.getSimpleName();
	
	public static String GetAppVersion() {
		return Projects.Package_VersionName;
	}

	public static String GetAppChannelName() {
		return Projects.ChannelName;
	}

}
