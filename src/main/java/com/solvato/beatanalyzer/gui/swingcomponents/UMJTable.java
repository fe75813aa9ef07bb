/*
 * A JXTable that returns -1 for a row index it cannot map to the model, shows no tooltips, selects
 * rows by index and gives itself focus, and skips orientation adjustment for a null component.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTable;

/**
 * Convenience class
 */
public class UMJTable extends JXTable{

    private boolean isLoading = false;

    public UMJTable(){

    }

    @Override
    public int convertRowIndexToModel(int viewRowIndex){

        try{
            return super.convertRowIndexToModel(viewRowIndex);
        }catch(Exception e){
            // Any exception from the superclass mapping becomes -1, so callers must check for a
            // negative result before using it as a model index.
            return -1;
        }
    }

    @Override
    public String getToolTipText(MouseEvent e){

        // Returning null turns off tooltips for every cell.
        return null;
    }

    public void selectRow(int row){

        if(row < getRowCount()){
            // Toggle true with extend false flips the clicked row's state, so calling this on an
            // already selected row deselects it.
            changeSelection(row, getSelectedColumn(), true, false);
            requestFocus(true);
        }
    }

    public void selectLastRow(){

        selectRow(getRowCount() - 1);
    }

    @Override
    protected void adjustComponentOrientation(Component comp){

        if(comp == null)
            return;
        super.adjustComponentOrientation(comp);
    }

}
