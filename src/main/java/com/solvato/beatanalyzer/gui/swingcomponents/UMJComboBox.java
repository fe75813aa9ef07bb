/*
 * A JComboBox that uses the shared 11-point plain font and merges the shared rendering hints while
 * painting when antialiasing is enabled. Each of the three constructors calls init once the
 * superclass has been built.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JComboBox;

public class UMJComboBox extends JComboBox {

  public UMJComboBox() {
    super();
    init();
  }

  public UMJComboBox(Vector items) {
    super(items);
    init();
  }

  public UMJComboBox(Object[] items) {
    super(items);
    init();
  }
  
  private void init() {
    // The first combo box constructed creates the UMUIManager singleton, which also writes the
    // look-and-feel defaults into the UIManager.
    setFont(UMUIManager.getInstance().font_std_11plain);
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (SystemPreferences.getInstance().isAntialiased()) {
      g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
    }
    super.paintComponent(g2);
  }

  
}
