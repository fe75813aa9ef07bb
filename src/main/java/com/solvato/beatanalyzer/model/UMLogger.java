package com.solvato.beatanalyzer.model;

import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets up the application's logging: the log file and the error log in the user directory.
 */
public class UMLogger {

	private static UMLogger instance;

	public static synchronized UMLogger getInstance() {
		if (instance == null) {
			instance = new UMLogger();
		}
		return instance;
	}

	/**
	 * @return the path of the error log, to which System.err is redirected
	 */
	public static String getUMErrorLogfile() {
		return SystemPreferences.getUMUserDirectory() + File.separator + "error.log";
	}

	/**
	 * Sends the records of every logger to beatanalyzer.log in the user directory.
	 */
	public void initLogging() {
		try {
			FileHandler handler = new FileHandler(SystemPreferences.getUMUserDirectory() + File.separator
					+ "beatanalyzer.log", true);
			handler.setFormatter(new SimpleFormatter());
			Logger.getLogger("").addHandler(handler);
		} catch (IOException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, "Couldn't open the log file", e);
		}
	}
}
