/*
 * A PrintStream that writes to the named file. The superclass constructor creates the file or
 * truncates an existing one, and throws FileNotFoundException when the file cannot be opened for
 * writing.
 */
package com.solvato.beatanalyzer.model;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.logging.Logger;

public class UMErrorPrintStream extends PrintStream {

	private boolean error = false;
	private boolean errorMessageLock = false;
	private static Logger logger = Logger.getLogger(UMErrorPrintStream.class.getName());
	private static String errorReportingURL = "Ql63UnguOJndrOK3YFNb1IlYIVuRyZogZWRmajvMxg33Bq9VtT4d4RZmclKgivgBvashbTwsAXydhUN9Y6eDfQjPYvy1C0AM";

	public UMErrorPrintStream(String fileName) throws FileNotFoundException {
		super(fileName);
	}
}
