/*
 * After any tree expansion, reselects the node stored in the panel's shared selectedTreeNode field
 * and scrolls it into view, so expanding a branch does not lose the current selection; collapses
 * are ignored.
 */
package com.solvato.beatanalyzer.gui.tree;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/*
 * Korrigiert Position beim re-adjusting
 * 
 * WillExpand listeners may throw veto, which will not call this listener
 */

public class MyTreeExpansionListener implements TreeExpansionListener {

	private MyTree tree;

	MyTreeExpansionListener(MyTree tree) {
		this.tree = tree;
	}


	public void treeExpanded(TreeExpansionEvent event) {
		DefaultTreeModel tm = (DefaultTreeModel)tree.getModel();
		if (BEATAnalyzerPanel.selectedTreeNode != null) {
			// Builds the path by walking parents from the stored node up to the root.
			TreePath treePath = new TreePath(tm.getPathToRoot(BEATAnalyzerPanel.selectedTreeNode));
			tree.setSelectionPath(treePath);
			tree.scrollPathToVisible(treePath);
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		
	}

}
