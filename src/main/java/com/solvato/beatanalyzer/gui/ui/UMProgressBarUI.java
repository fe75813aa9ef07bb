/*
 * Paints a progress bar as two stacked images. The inactive image covers the whole bar, and the
 * active image is drawn over it through a clip sized to the progress. installDefaults loads both
 * images from URLs that must be set first, then derives the orientation and a fixed size from
 * them.
 */
package com.solvato.beatanalyzer.gui.ui;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class UMProgressBarUI extends BasicProgressBarUI {

	private URL barImageInactiveURL;
	private URL barImageActiveURL;
	private ImageIcon barImageInactive;
	private ImageIcon barImageActive;
	/**
	 * A public flag read at paint time; when true, a horizontal fill grows from the left.
	 */
	public boolean leftToRight = false;
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public UMProgressBarUI() {

	}

	protected void installDefaults() {
		super.installDefaults();
		logger.finer("Loading Images...");
		// One tracker waits for both images, so their sizes are known before orientation and size
		// are derived from them.
		MediaTracker mt = new MediaTracker(progressBar);
		logger.finer("Loading bar image inactive from "+ barImageInactiveURL);
		barImageInactive = new ImageIcon(barImageInactiveURL);
		mt.addImage(barImageInactive.getImage(), 0);
		logger.finer("Loading bar image active from "+ barImageActiveURL);
		barImageActive = new ImageIcon(barImageActiveURL);
		mt.addImage(barImageActive.getImage(), 1);
		try {
			mt.waitForAll();
		} catch (InterruptedException e) {
			logger.log(Level.WARNING, "", e);
		}
		// A wider-than-tall inactive image gives a horizontal bar, for example 300x20; a 20x300 or
		// a square image gives a vertical one.
		if (barImageInactive.getIconWidth() > barImageInactive.getIconHeight()) { // horizontal
			progressBar.setOrientation(JProgressBar.HORIZONTAL);
		} else {
			progressBar.setOrientation(JProgressBar.VERTICAL);
		}
		// The size follows the active image, not the inactive one.
		progressBar.setSize(barImageActive.getIconWidth(), barImageActive.getIconHeight());
		progressBar.setMinimumSize(progressBar.getSize());
		progressBar.setMaximumSize(progressBar.getSize());
		progressBar.setPreferredSize(progressBar.getSize());
		progressBar.setBorderPainted(false);
	}

	private int getRange() {
		return progressBar.getMaximum() - progressBar.getMinimum();
	}

	protected int getCellLength() {
		return 1;
	}

	protected int getCellSpacing() {
		return 1;
	}

	public void paintDeterminate(Graphics g, JComponent jcomponent) {
		// The percentage is computed in integer arithmetic before widening to double, so value 37
		// in a 0..200 range gives 3700/200 = 18, not 18.5. Equal minimum and maximum make the
		// division throw ArithmeticException.
		double currentProgress = ((progressBar.getValue() - progressBar.getMinimum()) * 100) / getRange();
		super.paintDeterminate(g, jcomponent);
		// The inactive image is drawn unclipped first, so it shows wherever the active image is
		// clipped away.
		barImageInactive.paintIcon(jcomponent, g, 0, 0);
		// A vertical bar fills from the bottom: 40% of a 200-pixel height clips to the lowest 80
		// pixels.
		if (progressBar.getOrientation() == JProgressBar.VERTICAL) {
			int rectHeight = (int) (currentProgress * jcomponent.getHeight() / 100D);
			g.clipRect(0, jcomponent.getHeight() - rectHeight, jcomponent.getWidth(), rectHeight);
		} else {
			int rectWidth = ((int) currentProgress * jcomponent.getWidth()) / 100;
			// With leftToRight the filled part grows from the left: at 25% of 200 wide the clip
			// is 50 wide. Otherwise the clip is 150 wide, shrinking as progress rises.
			if (leftToRight) {
				g.clipRect(0, 0, rectWidth, jcomponent.getHeight());
			} else {
				g.clipRect(0, 0, jcomponent.getWidth() - rectWidth, jcomponent.getHeight());
			}
		}
		// clipRect intersects the existing clip, so the active image appears only inside the
		// progress region.
		barImageActive.paintIcon(jcomponent, g, 0, 0);
	}

	public void paintIndeterminate(Graphics g, JComponent jcomponent) {
		super.paintIndeterminate(g, jcomponent);
		barImageInactive.paintIcon(jcomponent, g, 0, 0);
	}

	public void setBarImageInactiveURL(URL url) {
		barImageInactiveURL = url;
	}

	public void setBarImageActiveURL(URL url) {
		barImageActiveURL = url;
	}
}
