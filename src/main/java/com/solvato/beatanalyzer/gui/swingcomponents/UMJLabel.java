/*
 * A JLabel that merges the shared rendering hints into its graphics before painting, but only when
 * the antialiasing preference is on. All three constructors go through the same init step.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

public class UMJLabel extends JLabel {

  public UMJLabel() {
    super();
    init();
  }

  public UMJLabel(Icon image) {
    super(image);
    init();
  }
  
  public UMJLabel(String text) {
    super(text);
    init();
  }

  
  private void init() {
   
  }
  
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (SystemPreferences.getInstance().isAntialiased()) {
      g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
    }
    super.paintComponent(g2);
  }

}
