package com.software4java.javax.swing.jadaptivemenu;

/**
 * Plain stand-in for a commercial menu library: it accepts the registration call and does nothing
 * with it; the menus stay plain Swing menus.
 */
public class JAdaptiveMenuAPI {

	public static void initAPI(String key, String token) {
	}
}
