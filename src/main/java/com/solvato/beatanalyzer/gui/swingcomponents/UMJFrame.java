package com.solvato.beatanalyzer.gui.swingcomponents;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class UMJFrame extends JFrame {

  /**
   * Creates a new, initially invisible Frame.
   * 
   * @throws HeadlessException
   */
  public UMJFrame() throws HeadlessException {
    super();
    init();
  }

  /**
   * Public and called from both constructors; calling it again only resets the icon.
   */
  public void init() {
    // The icon is looked up on the classpath. The Toolkit image loads lazily, so the frame may
    // appear before the icon is ready.
    setIconImage(getToolkit().createImage(getClass().getResource("/res/pics/icon32.png")));
  }
  
  /**
   * Creates a new, initially invisible Frame with the specified title.
   * 
   * @param title
   *          the title for the frame
   * @throws HeadlessException
   */
  public UMJFrame(String title) throws HeadlessException {
    super(title);
    init();
  }

}
