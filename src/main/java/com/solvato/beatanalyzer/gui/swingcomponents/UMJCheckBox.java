/*
 * A JCheckBox that never takes the keyboard focus, leaves a 5-pixel gap between the box and its
 * text, and merges the shared rendering hints when antialiasing is on. Long tooltips are wrapped
 * in HTML so they break into lines instead of growing as one wide line.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class UMJCheckBox extends JCheckBox {

  public UMJCheckBox() {
    super();
    init();
  }
  
  protected void init() {
    setFocusable(false);
    setIconTextGap(5);
  }

  public UMJCheckBox(String text) {
    super(text);
    init();
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (SystemPreferences.getInstance().isAntialiased()) {
      g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
    }
    super.paintComponent(g2);
  }

  public void setToolTipText(String text) {
    // Measured in the checkbox's own font. For example, text 420 pixels wide is placed in a
    // 300-pixel-wide div with a 3-pixel margin, which wraps it onto two lines, while text 250
    // pixels wide is passed on unchanged.
    if (SwingUtilities.computeStringWidth(getFontMetrics(getFont()), text) > 300) {
      super.setToolTipText("<html><div style=\"margin:3px;width:300px;\">" + text + "</div></html>");
    } else {
      super.setToolTipText(text);
    }
  }
    
}
