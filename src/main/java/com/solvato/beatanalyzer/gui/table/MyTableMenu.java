/*
 * Provides a single shared popup menu for the file table. Its items come from the
 * "table,popupmenu" definition in the swing factory, and a click on an item is routed by the
 * item's name to a MyTable action. getInstance builds the menu on the first call and keeps the
 * table given then. MyTable calls showStateForFile or showStateForDirectory on the menu each time
 * before showing it.
 */
package com.solvato.beatanalyzer.gui.table;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJPopupMenu;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import org.jdesktop.swingx.util.OS;

public class MyTableMenu extends UMJPopupMenu implements ActionListener
{
    private MyTable myTable;
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    public static MyTableMenu instance;
    private static Logger logger = Logger.getLogger(MyTableMenu.class.getName());
    private static BEATAnalyzerPanel beatAnalyzerPanel;

    public static MyTableMenu getInstance(BEATAnalyzerPanel beatAnalyzerPanel,
            MyTable myTable)
    {
        // Overwritten on every call, even when the menu already exists.
        MyTableMenu.beatAnalyzerPanel = beatAnalyzerPanel;

        if (instance == null)
        {
            instance = new MyTableMenu(myTable);
        }

        return instance;
    }

    private MyTableMenu(MyTable myTable)
    {
        super();
        // Kept from the first getInstance call; tables passed in later calls are not stored.
        this.myTable = myTable;
        create();
    }

    private void create()
    {
        UMSwingFactory_HC sf = UMSwingFactory_HC.getUMInstance();
        sf.createJPopupMenu("table,popupmenu", this, this);

        // On Mac OS X the delete item is hidden, so deleting there goes through the table's Delete
        // key binding.
        if (OS.isMacOSX())
        {
            UMSwingFactory_HC.getInstance().getMenuItem(this, "delete").setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Dispatch uses the component name that the factory set on each item; any other name only
        // hides the menu.
        Component menuItem = (Component) e.getSource();
        String name = menuItem.getName();

        if (name.equals("open"))
        {
            // nothing to do
        }
        else if (name.equals("delete"))
        {
            myTable.deleteSelectedFiles();
        }
        else if (name.equals("calc_bpm"))
        {
            myTable.calcBPMForSelectedFiles();
        }
        else if (name.equals("select_all"))
        {
            myTable.selectAll();
        }


        // The menu is hidden after every item, including ones with no action.
        this.setVisible(false);
    }

    /**
     * Adjusts the menu for a selected file. Currently does nothing.
     */
    public void showStateForFile()
    {
    }

    /**
     * Adjusts the menu for a selected directory. Currently does nothing.
     */
    public void showStateForDirectory()
    {
    }
}
