/*
 * Renders table cells as labels, aligning text per model column and, in the media type column,
 * adding the system icon of the file held by the row's data object. Column and row indices are
 * mapped from view to model before any lookup, so sorting or moving columns does not change which
 * data is used.
 */
package com.solvato.beatanalyzer.gui.table;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.TableDataObject;
import com.solvato.beatanalyzer.model.FileArchiveFile;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * Renderer fuer die MyTable
 * 
 */

public class MyTableRenderer extends DefaultTableCellRenderer {
	
	private MyTable myTable;
	
	private FileSystemView fileSystemView;

	public MyTableRenderer(MyTable myTable) {
		super();
		this.myTable = myTable;
		fileSystemView = FileSystemView.getFileSystemView();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		
		// The superclass sets the text and selection colours, and the same label is reused for
		// every cell.
		JLabel cmp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (value == null || !(value instanceof String)) {
			return null;
		}
		
		// Clears the icon left over from the previously rendered cell, because the label is
		// shared; only the media type column sets a new one.
		cmp.setIcon(null);
		
		// View indices differ from model indices once the table is sorted or its columns are
		// moved, so the column test and the row lookup both use model indices.
		int modelColIndex = myTable.convertColumnIndexToModel(column);
		int modelRowIndex = myTable.convertRowIndexToModel(row);
		
		if (modelColIndex == MyTableModel.Cols_File.COL_MEDIA_TYPE.colIndex) {  // Dateityp?
			
			cmp.setHorizontalAlignment(LEFT);
			TableDataObject tdo = myTable.getTableDataObject(modelRowIndex);
			
			if (tdo != null) {
				FileArchiveFile faf = tdo.getFaf();
				if (faf != null) {
					File f = faf.getPath();
					if (f != null) {
						try {
							Icon fileIcon = fileSystemView.getSystemIcon( f );
							cmp.setIcon(fileIcon);
						} catch (Exception e) {
							// If the system icon lookup throws, the panel's generic file icon is
							// shown instead.
							cmp.setIcon(BEATAnalyzerPanel.fileIcon);
						}
						
					}
				}
				
			}

			
		} else if (modelColIndex == MyTableModel.Cols_File.COL_BPM.colIndex) {
			cmp.setHorizontalAlignment(CENTER);
		} else if (modelColIndex == MyTableModel.Cols_File.COL_SIZE.colIndex) {
			cmp.setHorizontalAlignment(RIGHT);
		} else {
			cmp.setHorizontalAlignment(LEFT);
		}
		
		return cmp;
	}
	
}
