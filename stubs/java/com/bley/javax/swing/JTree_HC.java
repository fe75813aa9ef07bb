package com.bley.javax.swing;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Stand-in for the helper library's tree helper: the expansion state below a row, as the
 * comma-separated offsets of the expanded rows under it.
 */
public class JTree_HC {

	public static String getExpansionState(JTree tree, int row) {
		TreePath rowPath = tree.getPathForRow(row);
		StringBuilder state = new StringBuilder();
		for (int i = row; i < tree.getRowCount(); i++) {
			TreePath path = tree.getPathForRow(i);
			if (rowPath != null && rowPath.isDescendant(path) && tree.isExpanded(i)) {
				state.append(state.length() == 0 ? "" : ",").append(i - row);
			}
		}
		return state.toString();
	}

	public static void restoreExpanstionState(JTree tree, int row, String state) {
		for (String offset : state.split(",")) {
			if (offset.trim().length() > 0) {
				tree.expandRow(row + Integer.parseInt(offset.trim()));
			}
		}
	}
}
