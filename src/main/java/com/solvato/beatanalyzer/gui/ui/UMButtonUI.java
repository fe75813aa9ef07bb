/*
 * Skins a Metal button with images. URLs are handed in through setters, and installDefaults, run
 * when the UI is installed on a button, loads each image, fixes the button size to the non-pressed
 * image and assigns the icons for each state. The setters must therefore run before installation,
 * because images are only read inside installDefaults.
 */
package com.solvato.beatanalyzer.gui.ui;

import java.net.URL;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalButtonUI;

public class UMButtonUI extends MetalButtonUI {

	private Logger logger = Logger.getLogger(this.getClass().getName());
	private URL buttonImageNonPressedPath;
	private URL buttonImagePressedPath;
	private URL buttonImageDisabledSelectedPath;
	private URL buttonImageSelectedPath;
	private URL buttonImageFocusPath;
	private ImageIcon buttonImageNonPressed;
	private ImageIcon buttonImagePressed;
	private ImageIcon buttonImageDisabledSelected;
	private ImageIcon buttonImageSelected;
	private ImageIcon buttonImageFocus;
	private AbstractButton button;

	public UMButtonUI() {
		super();
	}

	public void installDefaults(AbstractButton abstractbutton) {
		button = abstractbutton;
		super.installDefaults(abstractbutton);
		// Content area and opacity are turned off so that only the images show, not the Metal
		// background.
		abstractbutton.setContentAreaFilled(false);
		abstractbutton.setOpaque(false);
		logger.finer("Loading Images...");
		if (buttonImageNonPressedPath != null) {
			logger.finer("Loading Button Image nonpressed from " + buttonImageNonPressedPath);
			buttonImageNonPressed = HC_UMUI.loadResource(abstractbutton, buttonImageNonPressedPath);
			// The button takes its size from the non-pressed image; with no such path it keeps
			// whatever size it already had.
			abstractbutton.setSize(buttonImageNonPressed.getIconWidth(), buttonImageNonPressed.getIconHeight());
		}
		if (buttonImagePressedPath != null) {
			logger.finer("Loading Button Image pressed from " + buttonImagePressedPath);
			buttonImagePressed = HC_UMUI.loadResource(abstractbutton, buttonImagePressedPath);
		}
		if (buttonImageSelectedPath != null) {
			logger.finer("loading Button Image selected from " + buttonImageSelectedPath);
			buttonImageSelected = HC_UMUI.loadResource(abstractbutton, buttonImageSelectedPath);
			abstractbutton.setSelectedIcon(buttonImageSelected);
		} else {
			// A state without an image path gets a null icon, which clears any icon left from an
			// earlier setup.
			abstractbutton.setSelectedIcon(null);
		}
		if (buttonImageDisabledSelectedPath != null) {
			logger.finer("loading Button Image disabled selected from " + buttonImageDisabledSelectedPath);
			buttonImageDisabledSelected = HC_UMUI.loadResource(abstractbutton, buttonImageDisabledSelectedPath);
			abstractbutton.setDisabledSelectedIcon(buttonImageDisabledSelected);
		} else {
			abstractbutton.setDisabledSelectedIcon(null);
		}
		if (buttonImageFocusPath != null) {
			logger.finer("loading Button Image focus from " + buttonImageFocusPath);
			buttonImageFocus = HC_UMUI.loadResource(abstractbutton, buttonImageFocusPath);
			abstractbutton.setRolloverIcon(buttonImageFocus);
		} else {
			abstractbutton.setRolloverIcon(null);
		}
		// Minimum, maximum and preferred sizes are pinned to the current size, so layout managers
		// neither stretch nor shrink the button; a 64x32 image yields a fixed 64x32 button.
		abstractbutton.setMinimumSize(abstractbutton.getSize());
		abstractbutton.setMaximumSize(abstractbutton.getSize());
		abstractbutton.setPreferredSize(abstractbutton.getSize());
		// Normal and pressed icons are assigned after sizing; either one is null when its path was
		// not given.
		abstractbutton.setIcon(buttonImageNonPressed);
		abstractbutton.setPressedIcon(buttonImagePressed);
		abstractbutton.setBorderPainted(false);
	}

	public void setButtonImageNonPressedPath(URL url) {
		buttonImageNonPressedPath = url;
	}

	public void setButtonImagePressedPath(URL url) {
		buttonImagePressedPath = url;
	}
}
