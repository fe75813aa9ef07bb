package org.jdesktop.jdic.desktop;

/**
 * Stand-in for JDIC's desktop failure.
 */
public class DesktopException extends Exception {

	public DesktopException(String message) {
		super(message);
	}
}
