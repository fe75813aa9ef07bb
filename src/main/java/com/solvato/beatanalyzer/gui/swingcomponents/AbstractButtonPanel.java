/*
 * A panel with 7 pixels of empty space above and 5 below. It draws a two-pixel separator at its
 * top: a c_blue3 line at y=1 over a white line at y=2. For a width of 200, both lines run from x=5
 * to x=190.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AbstractButtonPanel extends JPanel {
  
  public AbstractButtonPanel() {
    super();
    setBorder(BorderFactory.createEmptyBorder(7, 0, 5, 0));
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    g.setColor(UMUIManager.c_blue3);
    g.drawLine(5, 1, getWidth()-10, 1);
    g.setColor(Color.white);
    g.drawLine(5, 2, getWidth()-10, 2);
  }  
  
}
