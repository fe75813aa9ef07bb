package com.solvato.beatanalyzer.gui.swingcomponents;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Scroll pane with drag-and-drop targets that scroll the view while
 * something is dragged over them.
 */
public class UMJScrollPane extends JScrollPane {

  // scroll directions of an AutoScrollDropTarget
  private static final int SCROLL_UP = 0;
  private static final int SCROLL_DOWN = 1;
  private static final int SCROLL_LEFT = 2;
  private static final int SCROLL_RIGHT = 3;

  public UMJScrollPane(Component view) {
    super(view);
    initAutoScrolling();
  }
  
  public UMJScrollPane() {
    super();
    initAutoScrolling();
  }
  
  private void initAutoScrolling() {
    // The vertical scroll bar's UI adds its increase (down) arrow first, then its decrease (up)
    // arrow: dragging something over an arrow scrolls that way.
    Component[] arrows = getVerticalScrollBar().getComponents();
    if (arrows.length == 2) {
      arrows[0].setDropTarget(new AutoScrollDropTarget(SCROLL_DOWN));
      arrows[1].setDropTarget(new AutoScrollDropTarget(SCROLL_UP));
    }
  }
  
  /**
   * Each instance moves the enclosing pane's viewport one step in its fixed direction on every
   * dragOver event.
   */
  class AutoScrollDropTarget extends DropTarget {
    
    private int direction = 0;
    /**
     * Step size in pixels for each direction.
     */
    private Insets scrollUnits = new Insets(5, 5, 5, 5);
    
    public AutoScrollDropTarget(int direction) throws HeadlessException {
      this.direction = direction;
    }
    
    public synchronized void drop(DropTargetDropEvent dtde) {
      super.drop(dtde);
    }

    public synchronized void dragOver(DropTargetDragEvent dtde) {
      // Accepting with the event's own drop action keeps the action the user chose.
      dtde.acceptDrag(dtde.getDropAction());
      autoscroll();
    }
    
    public void autoscroll() {
      JViewport vport = getViewport();
      // There is no viewport after setViewport(null), and no view before one is set.
      if (vport == null || vport.getView() == null) {
        return;
      }
      Component view = vport.getView();
      Point vp = vport.getViewPosition();
      int vh = vport.getExtentSize().height;
      int vw = vport.getExtentSize().width;
      
      switch (direction) {
      case SCROLL_UP:
        // Clamped at the top. For example, y=3 moves to max(3-5, 0) = 0.
        vport.setViewPosition(new Point(vp.x, Math.max(vp.y - scrollUnits.top, 0)));
        break;
      case SCROLL_DOWN:
        // Clamped so the bottom edge stays inside the view. For a view height of 1000, an extent
        // of 300 and y=698, the result is min(703, 700) = 700. A view shorter than the extent
        // stays at 0.
        vport.setViewPosition(new Point(vp.x, Math.max(Math.min(vp.y + scrollUnits.bottom, view.getHeight() - vh), 0)));
        break;
      case SCROLL_LEFT:
        vport.setViewPosition(new Point(Math.max(vp.x - scrollUnits.left, 0), vp.y));
        break;
      case SCROLL_RIGHT:
        vport.setViewPosition(new Point(Math.max(Math.min(vp.x + scrollUnits.right, view.getWidth() - vw), 0), vp.y));
        break;
      }

    }
    
  }
  
}
