/*
 * A three-cell status strip with sunken labels for selected objects, size and description, where
 * the description cell's placeholder text is replaced with the application name during
 * construction.
 */
package com.solvato.beatanalyzer.gui;

import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXPanel;

class MyStatusBar extends JXPanel {
    
    public MyStatusBar() {
        // Column values below 1 are fractions of the panel width, so the cells take 60%, 20% and
        // 20%.
        final double [][] size =
                    {{0.60, 0.20, 0.20}, // Columns
                     {TableLayout.PREFERRED}};       // Rows
        setLayout(new TableLayout(size));
        
        lblObject = new JLabel("Selected Object(s):", SwingConstants.LEADING);
        lblObject.setBorder(BorderFactory.createLoweredBevelBorder());
        add(lblObject, "0, 0");
        lblSize = new JLabel("Size:", SwingConstants.LEADING);
        lblSize.setBorder(BorderFactory.createLoweredBevelBorder());
        add(lblSize, "1, 0");
        lblDesc = new JLabel("Description:", SwingConstants.LEADING);
        lblDesc.setBorder(BorderFactory.createLoweredBevelBorder());
        add(lblDesc, "2, 0");
        setBorder(BorderFactory.createEmptyBorder(2,0,0,0));
        lblDesc.setText(SystemPreferences.getInstance().getAppName());
    }
    /**
     * Public so other GUI classes can set the cell texts directly.
     */
    public JLabel lblObject;
    public JLabel lblSize;
    public JLabel lblDesc;
}
