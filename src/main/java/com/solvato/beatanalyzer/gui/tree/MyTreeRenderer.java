/*
 * Draws each folder node with its system display name and icon, or with the panel's loading icon
 * while that node is the one the panel reports as being opened. The selection listener sets and
 * clears that opening node and repaints the tree, which switches between the two looks.
 */
package com.solvato.beatanalyzer.gui.tree;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;

/*
 * Renderer fuer den Ordner-Tree, mit Lade-Icon fuer den gerade geoeffneten Knoten
 * 
 */

public class MyTreeRenderer extends DefaultTreeCellRenderer {
	
	private BEATAnalyzerPanel beatAnalyzerPanel;
	private MyTree tree;
	
	private FileSystemView fileSystemView;

	public MyTreeRenderer(BEATAnalyzerPanel beatAnalyzerPanel, MyTree tree) {
		super();
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		this.tree = tree;
		
		fileSystemView = FileSystemView.getFileSystemView();
	}
	
	@Override
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
		
		// The superclass call sets the selection colours and default text, and the renderer
		// returns itself as the reused label.
		super.getTreeCellRendererComponent(
				tree, value, sel,
				expanded, leaf, row,
				hasFocus);

		if (value == null || !(value instanceof MyTreeNode)) {
			return this;
		}

		MyTreeNode node = (MyTreeNode)value; 
		MyTreeNode currentNode = beatAnalyzerPanel.getOpeningTreeNode();
		
		if (currentNode == null || !currentNode.equals(node)) {
			File f = (File)node.getUserObject();
			setText(fileSystemView.getSystemDisplayName(f));
			Icon icn = null;
			if (f != null) {
				icn = fileSystemView.getSystemIcon(f);
			} else {
				// A node without a File falls back to the panel's folder icon.
				icn = beatAnalyzerPanel.folderIcon;
			}
			setIcon(icn);
		} else {
			setIcon(beatAnalyzerPanel.loadingIcon);
		}
		
		return this;
	}
}
