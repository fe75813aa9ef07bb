/*
 * Static helpers for modal message, confirm and option dialogs. Most of them go through
 * showOptionDialog, which builds an instance of this subclass. The pane therefore reports 100 from
 * getMaxCharactersPerLineCount, the count the option pane UI uses to break long string messages.
 * showOptionDialog shows the dialog, disposes of it, and turns the pane's value into a return
 * code. showHTMLOptionDialog instead wraps the message in a fixed-width HTML div and goes through
 * the plain JOptionPane, so the 100-character limit does not apply to it.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class UMJOptionPane extends JOptionPane {

  private static int dialogWidth = 500;

  public int getMaxCharactersPerLineCount() {
    return 100;
  }

  public UMJOptionPane() {
    super();
  }
  
  public UMJOptionPane(Object message, int messageType, int optionType, Icon icon,
      Object[] options, Object initialValue) {
    super(message, messageType, optionType, icon, options, initialValue);
  }

  public static int showConfirmDialog(Container parentContainer, String message, String title,
      int yesNoOption) {
    // The caller's option constant becomes the option type, paired with the question icon. With no
    // custom options given, the return value is the chosen option's own Integer, or CLOSED_OPTION.
    return showOptionDialog(parentContainer, message, title, yesNoOption, QUESTION_MESSAGE, null,
        null, null);
  }
  
  public static int showMessageDialog(Container parentContainer, String message) {
    // The title comes from the current look and feel's default message-dialog title.
    return showOptionDialog(parentContainer, message, UIManager
        .getString("OptionPane.messageDialogTitle"), // $NON-NLS-1$
        JOptionPane.DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
  }
  
  public static int showHTMLMessageDialog(Container parentContainer, int maxWidth, String message,
      String title) {
    return showHTMLOptionDialog(maxWidth, parentContainer, message, title,
        JOptionPane.DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
  }
  
  public static int showMessageDialog(Container parentContainer, String message, String title) {
    return showOptionDialog(parentContainer, message, title,
        JOptionPane.DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
  }


  public static int showHTMLOptionDialog(int maxWidth, Component parentContainer, String message,
      String title, int optionType, int messageType, Icon icon, Object[] options,
      Object initialValue) {

    // Method calls bind tighter than "+", so the concat calls run first, yet the result is the
    // same single string. For a maxWidth of 400, the message becomes <html><div
    // style="width:400px;">message</div></html>. A null message makes concat throw a
    // NullPointerException.
    message = "<html><div style=\"width:" + maxWidth + "px;\">"
        .concat(message).concat("</div></html>");
    
    return JOptionPane.showOptionDialog(parentContainer, message, title, optionType, messageType,  
        icon, options, initialValue);
  }
  
  public static int showOptionDialog(Component parentContainer, Object message, String title,
      int optionType, int messageType, Icon icon, Object[] options, Object initialValue)
      throws HeadlessException {
    UMJOptionPane pane = new UMJOptionPane(message, messageType, optionType, icon, options,
        initialValue);

    pane.setInitialValue(initialValue);

    // Orientation comes from the parent, or from the shared root frame when no parent is given.
    pane.setComponentOrientation(((parentContainer == null) ? getRootFrame() : parentContainer)
        .getComponentOrientation());

    JDialog dialog = pane.createDialog(parentContainer, title);

    pane.selectInitialValue();
    // The dialog created by createDialog is modal, so show() blocks here until it is closed. Only
    // after that does dispose free it.
    dialog.show();
    dialog.dispose();

    Object selectedValue = pane.getValue();

    // Null means the dialog was closed without any choice being made.
    if (selectedValue == null) {
      return CLOSED_OPTION;
    }
    // Without custom options, the pane's value is an Integer such as YES_OPTION, which is returned
    // as is. Any other value counts as closed.
    if (options == null) {
      if (selectedValue instanceof Integer) {
        return ((Integer) selectedValue).intValue();
      }
      return CLOSED_OPTION;
    }
    // With custom options, the return value is the index of the option equal to the chosen value.
    // For options {"Save", "Discard"} and a choice of "Discard", the result is 1. A value that
    // matches none of them gives CLOSED_OPTION.
    int counter = 0, maxCounter = options.length;
    for (; counter < maxCounter; counter++) {
      if (options[counter].equals(selectedValue)) {
        return counter;
      }
    }
    return CLOSED_OPTION;
  }
  
}
