/*
 * Draws a panel's background from an image. installDefaults loads the background images from their
 * URLs and pins the panel size to the main background. paint then draws one of the images at the
 * top-left corner after the standard panel painting. The URL must be set before the UI is
 * installed.
 */
package com.solvato.beatanalyzer.gui.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

public class UMPanelUI extends BasicPanelUI {

	protected Logger logger;
	private ImageIcon bg;
	private ImageIcon bgOn;
	private URL bgPath;
	private URL bgOnPath;
	private boolean showBgOn;
	private JPanel panel;

	public UMPanelUI() {
		logger = Logger.getLogger(getClass().getName());
		showBgOn = false;
	}

	public void setBgPath(URL url) {
		bgPath = url;
	}

	protected void installDefaults(JPanel panel) {
		this.panel = panel;
		super.installDefaults(panel);
		logger.fine("Loading Images...");
		if (bgPath != null) {
			logger.fine("Loading Panel Background from " + bgPath);
			bg = HC_UMUI.loadResource(panel, bgPath);
		}
		if (bgOnPath != null) {
			logger.fine("Loading Panel on Background from " + bgOnPath);
			bgOn = HC_UMUI.loadResource(panel, bgOnPath);
		}
		// Sizing uses only the main background; without it the panel keeps its layout-driven size.
		if (bg != null) {
			panel.setSize(bg.getIconWidth(), bg.getIconHeight());
			panel.setPreferredSize(panel.getSize());
			panel.setMinimumSize(panel.getSize());
			panel.setMaximumSize(panel.getSize());
		}

	}

	public void paint(Graphics g, JComponent jcomponent) {
		super.paint(g, jcomponent);
		Graphics2D g2d = (Graphics2D) g;
		// showBgOn selects the alternate image; when the selected image is absent, nothing extra
		// is drawn.
		if (showBgOn) {
			if (bgOn != null) {
				g2d.drawImage(bgOn.getImage(), 0, 0, jcomponent);
			}
		} else if (bg != null) {
				g2d.drawImage(bg.getImage(), 0, 0, jcomponent);
		}
	}
}
