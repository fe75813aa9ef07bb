/*
 * Loads an image from a URL into an ImageIcon and blocks until it is fully loaded. Callers such as
 * the button and panel UIs can then size components from its width and height at once.
 */
package com.solvato.beatanalyzer.gui.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class HC_UMUI {

	private static Logger logger = Logger.getLogger(HC_UMUI.class.getName());

	public static ImageIcon loadResource(Component component, URL url) {
		return loadResourceAsImage(component, url);
	}
	public static ImageIcon loadResourceAsImage(Component component, URL url) {
		// With no component, the first open frame becomes the tracker's observer; with no frames
		// at all, the array access throws.
		if (component == null) {
			component = Frame.getFrames()[0];
		}
		MediaTracker mediatracker = new MediaTracker(component);
		ImageIcon image = new ImageIcon(url);
		mediatracker.addImage(image.getImage(), 0);
		try {
			mediatracker.waitForAll();
		} catch (InterruptedException e) {
			// An interrupted wait is only logged, and the icon may then be incomplete.
			logger.log(Level.WARNING, "", e);
		}
		return image;
	}
}
