/*
 * Fills a node with its children just before the tree expands it, so children are loaded lazily;
 * the isExplored check keeps a node from being explored twice.
 */
package com.solvato.beatanalyzer.gui.tree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/*
 * Listener auf Tree
 * 
 */

public class MyTreeWillExpandListener implements TreeWillExpandListener {
	
	private MyTree tree;
	
	public MyTreeWillExpandListener(MyTree tree) {
		super();
		this.tree = tree;
	}

	public void treeWillCollapse(TreeExpansionEvent event) {
	}

	/**
	 * Never vetoes, so every expansion proceeds.
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		MyTreeNode node = (MyTreeNode) event.getPath().getLastPathComponent();
		if (!node.isExplored()) {
			node.explore();  // Explore node
		}
	}

}
