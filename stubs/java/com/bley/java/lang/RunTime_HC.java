package com.bley.java.lang;

import java.lang.management.ManagementFactory;

/**
 * Stand-in for the helper library's runtime helper.
 */
public class RunTime_HC {

	/**
	 * @return the process id of this VM (the runtime's name is "pid@host")
	 */
	public static int getPID() {
		String name = ManagementFactory.getRuntimeMXBean().getName();
		return Integer.parseInt(name.substring(0, name.indexOf('@')));
	}
}
