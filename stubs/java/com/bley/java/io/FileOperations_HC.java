package com.bley.java.io;

import java.io.File;

/**
 * Stand-in for the helper library's file helper. Windows shortcut (.lnk) files do not occur on
 * this platform, so every file, and every folder, comes back as it is.
 */
public class FileOperations_HC {

	public static File resolveWindowsShortcutFiles(File file) {
		return file;
	}
}
