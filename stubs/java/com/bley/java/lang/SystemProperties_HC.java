package com.bley.java.lang;

/**
 * Stand-in for the helper library's system helper: 0 for 32-bit, 1 for 64-bit.
 */
public class SystemProperties_HC {

	public static int getCPUArchitecture() {
		return System.getProperty("os.arch").contains("64") ? 1 : 0;
	}

	public static int getOSArchitecture() {
		return "64".equals(System.getProperty("sun.arch.data.model")) ? 1 : getCPUArchitecture();
	}
}
