/*
 * Holds one compile-time boolean debug flag, set to false.
 */
package com.garreren.projects;

public class DebugConfig {
	
	public static final boolean DEBUG_ALISDK = false;
	
}
