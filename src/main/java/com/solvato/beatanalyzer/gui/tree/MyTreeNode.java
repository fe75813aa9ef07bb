package com.solvato.beatanalyzer.gui.tree;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of a folder. Its subfolders are added when it is explored; until then it shows an
 * expand handle.
 */
public class MyTreeNode extends DefaultMutableTreeNode {

	private boolean explored = false;

	public MyTreeNode(File file) {
		super(file);
	}

	public File getFile() {
		return (File) getUserObject();
	}

	public boolean isExplored() {
		return explored;
	}

	@Override
	public boolean isLeaf() {
		return explored && super.isLeaf();
	}

	/**
	 * Adds a node for each visible subfolder, once; a node that already holds children (the root,
	 * filled by the tree) gets none added.
	 */
	public void explore() {
		if (explored) {
			return;
		}
		explored = true;
		File[] files = getFile().listFiles();
		if (files == null || getChildCount() > 0) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory() && !file.isHidden()) {
				add(new MyTreeNode(file));
			}
		}
	}

	/**
	 * @return the number of entries in the folder
	 */
	public int getChildrenCount() {
		String[] names = getFile().list();
		return names == null ? 0 : names.length;
	}

	/**
	 * @return the bytes of the files in the folder
	 */
	public long getSize() {
		long size = 0;
		File[] files = getFile().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile()) {
				size += files[i].length();
			}
		}
		return size;
	}
}
