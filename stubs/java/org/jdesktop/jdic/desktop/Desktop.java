package org.jdesktop.jdic.desktop;

import java.io.File;
import java.net.URL;

/**
 * Stand-in for JDIC's desktop: hands on to java.awt.Desktop; any failure is a DesktopException.
 */
public class Desktop {

	private static java.awt.Desktop desktop(java.awt.Desktop.Action action) throws DesktopException {
		if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(action)) {
			throw new DesktopException("The desktop can't " + action.toString().toLowerCase() + " here.");
		}
		return java.awt.Desktop.getDesktop();
	}

	public static void open(File file) throws DesktopException {
		java.awt.Desktop desktop = desktop(java.awt.Desktop.Action.OPEN);
		try {
			desktop.open(file);
		} catch (Exception e) {
			throw new DesktopException(String.valueOf(e.getMessage()));
		}
	}

	public static void browse(URL url) throws DesktopException {
		java.awt.Desktop desktop = desktop(java.awt.Desktop.Action.BROWSE);
		try {
			desktop.browse(url.toURI());
		} catch (Exception e) {
			throw new DesktopException(String.valueOf(e.getMessage()));
		}
	}
}
