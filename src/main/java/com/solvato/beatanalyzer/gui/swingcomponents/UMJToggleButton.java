package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/**
 * Custom JToggleButton for future extension.
 */
public class UMJToggleButton extends JToggleButton{

    protected String shortcutString;
    protected SystemPreferences prefs;
    protected boolean useShortcutTooltip = true;
    protected boolean ignoreItemListener = false;

    public UMJToggleButton(){

        super();
        // Only the no-argument constructor sets prefs; the String constructor leaves it null.
        prefs = SystemPreferences.getInstance();
    }

    public UMJToggleButton(String s){

        super(s);
    }

    /**
     * Make painting antialiased.
     * 
     * @param g Graphics
     */
    @Override
    protected void paintComponent(Graphics g){

        Graphics2D g2 = (Graphics2D)g;
        if(SystemPreferences.getInstance().isAntialiased()){
            g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
        }
        super.paintComponent(g2);
    }

    public String getShortcutString(){

        // Returns an empty string here, so the tooltip reads "text ()" unless a subclass overrides
        // this.
        return "";
    }

    /**
     * Returns specific tooltip text plus keyboard-shortcut
     */
    @Override
    public String getToolTipText(){

        if(useShortcutTooltip){

            // Computed on the first tooltip request and cached afterwards.
            if(shortcutString == null){
                shortcutString = getShortcutString();
            }
            return super.getToolTipText() + " (" + shortcutString + ")";
        }else{
            return super.getToolTipText();
        }
    }

    @Override
    public void processMouseEvent(MouseEvent e){

        super.processMouseEvent(e);
    }

    /**
     * This method should be used to change the selection state of a button without calling the assigned
     * listener methods. All ItemListener will be removed before the changes will be applied
     * and afterwards added again.
     * 
     * @param b The new state.
     * @param dontNotifyItemListener true keeps the item listeners from being notified
     */
    public void setSelected(boolean b, boolean dontNotifyItemListener){

        // The array is copied before removal, so all listeners are re-added in their original
        // order. Action and change listeners still fire. With false no listener is removed.
        ItemListener[] listeners = dontNotifyItemListener ? getItemListeners() : new ItemListener[0];

        for(ItemListener listener : listeners){
            removeItemListener(listener);
        }

        setSelected(b);

        for(ItemListener listener : listeners){
            addItemListener(listener);
        }

    }
}
