/*
 * A JButton that merges the shared rendering hints when antialiasing is enabled. Once it is
 * registered as its own mouse listener, it also repeats its action while the left button is held.
 * A press starts a Swing timer, which waits 500 ms and then ticks every 120 ms, firing an action
 * event on each tick. The release stops the timer.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class UMJButton extends JButton implements MouseListener {

  protected String shortcutString = null;
  protected boolean enableMultiFire = false;
  private Timer timer = null;
  private int multiFireInitialDelay = 500;
  private int multiFireFrequency = 120;
  private boolean isRightMouseButton;
  
  /**
   * Creates a button with no set text or icon.
   */
  public UMJButton() {
    super();
    // the button never takes the keyboard focus
    setFocusable(false);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Recorded on every press. A right-button press still starts the timer, but each tick then
    // fires nothing.
    isRightMouseButton = SwingUtilities.isRightMouseButton(e);
    // The timer is created on the first press and reused afterwards, so it keeps the delay and
    // frequency that were in effect at that time. Holding for one second gives ticks at 500, 620,
    // 740, 860 and 980 ms, which is five repeated events.
    if (timer == null) {
      // While the left button is held, the button fires again and again.
      timer = new Timer(multiFireFrequency, new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          if (!isRightMouseButton) {
            fireActionPerformed(new ActionEvent(UMJButton.this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
          }
        }
      });
      timer.setInitialDelay(multiFireInitialDelay);
    }
    timer.start();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (timer != null) {
      timer.stop();
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Creates a button with text.
   * 
   * @param text
   *            the text of the button
   */
  public UMJButton(String text) {
    // Unlike the no-argument constructor, this one leaves focusability at the JButton default.
    super(text);
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (SystemPreferences.getInstance().isAntialiased()) {
      // The shared hints are merged into this paint's Graphics before JButton draws, so the text
      // and icon are rendered with them.
      g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
    }
    super.paintComponent(g2);
  }

  public String getShortcutString() {
    return "";
  }
  
  @Override
  public String getToolTipText() {
    if (shortcutString == null) {
      getShortcutString();
    }
    return super.getToolTipText();
  }
  
}
