package com.solvato.beatanalyzer.gui;

import java.io.File;
import java.text.NumberFormat;

public class MyUtility {

	public static File[] getRoots() {
		return File.listRoots();
	}

	/**
	 * @return the length in whole kilobytes, rounded up as a file manager does: 1 byte gives "1 KB"
	 */
	public static String length2KB(long length) {
		return NumberFormat.getIntegerInstance().format((length + 1023) / 1024) + " KB";
	}
}
