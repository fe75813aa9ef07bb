/*
 * A JPopupMenu that merges the shared rendering hints before painting when antialiasing is on.
 * When the class is first loaded, its static initializer registers the adaptive-menu library, so
 * this happens once, before the first popup menu exists.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.software4java.javax.swing.jadaptivemenu.JAdaptiveMenuAPI;
import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPopupMenu;

public class UMJPopupMenu extends JPopupMenu {

  public UMJPopupMenu() {
    super();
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
  
  static {
    // register the menu library with the app key and token
    JAdaptiveMenuAPI.initAPI("YOUR_APP_KEY", "YOUR_TOKEN");
  }
  
}
