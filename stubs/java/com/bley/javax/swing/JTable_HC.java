package com.bley.javax.swing;

import javax.swing.table.TableColumn;

/**
 * Stand-in for the helper library's table helper.
 */
public class JTable_HC {

	public static void setTableColumnWidth(TableColumn col, int min, int max, int preferred) {
		col.setMinWidth(min);
		col.setMaxWidth(max);
		col.setPreferredWidth(preferred);
	}
}
