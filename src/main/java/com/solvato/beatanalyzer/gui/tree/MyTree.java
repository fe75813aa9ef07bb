package com.solvato.beatanalyzer.gui.tree;

import com.bley.javax.swing.Swing_HC;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTree;
import com.solvato.beatanalyzer.preferences.SystemPreferences;
import com.solvato.beatanalyzer.tasks.Task_BPMCalculator2;
import com.solvato.beatanalyzer.tasks.Task_HarddiskScanning;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Scrollable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.util.OS;

/**
 * Directory tree of the file system. Its nodes hold File objects as user objects.
 * BPM calculation of the files in a folder happens through a context menu command.
 * 
 */

public class MyTree extends UMJTree implements Scrollable {
	
	private BEATAnalyzerPanel beatAnalyzerPanel;

	private Logger logger = Logger.getLogger(getClass().getName());

	private FileSystemView fsv;
	
	/**
	 * @param beatAnalyzerPanel
	 */
	public MyTree(BEATAnalyzerPanel beatAnalyzerPanel) {
		super();
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		
		fsv = FileSystemView.getFileSystemView();
		setModel(createTreeModel());
		
		// Keeps the selected node selected and visible after an expansion
		addTreeExpansionListener(new MyTreeExpansionListener(this));
		addTreeWillExpandListener(new MyTreeWillExpandListener(this));
		addTreeSelectionListener(new MyTreeSelectionListener(beatAnalyzerPanel, this));

		setCellRenderer( new MyTreeRenderer(beatAnalyzerPanel, this) );

		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

		setBackground(Color.white);
		setAlignmentX(Component.CENTER_ALIGNMENT);  // Align horizontally
		setShowsRootHandles(false);  // Root Handles ausblenden
		
		setComponentPopupMenu( MyTreeMenu.getInstance(beatAnalyzerPanel, this));
	}
	
	/**
	 * Pfad aufklappen
	 * 
	 * @param paths
	 */
	public void expandPaths(List paths) {
		// The found node is stored as the panel's selection. If its path is already expanded it is
		// selected and scrolled to here; otherwise MyTreeExpansionListener does that once the
		// expansion happens.
		MyTreeNode node = (MyTreeNode) findTreeNode(paths);
		if (node != null) {
			beatAnalyzerPanel.selectedTreeNode = node;
			TreePath treePath = new TreePath(beatAnalyzerPanel.selectedTreeNode.getPath());
			if (isExpanded(treePath)) {
				setSelectionPath(treePath);
				scrollPathToVisible(treePath);
			} else {
				expandPath(treePath);
			}
		}
	}
	
	private DefaultTreeModel createTreeModel() {
		MyTreeNode root = null;
		
		// The root is the home directory on Windows and "/" elsewhere. The directories under every
		// file-system root are added as its children.
		if (OS.isWindows()) {
			root = new MyTreeNode(fsv.getHomeDirectory());
		} else {
			root = new MyTreeNode( new File("/") );
		}

		File[] roots = fsv.getRoots();
		for (File r : roots) {
			scanForDirs(r, root);
		}
		
		return new DefaultTreeModel(root);
	}
	
	/*
	 * Scan the dirs of the file system
	 */
	private void scanForDirs(File rootFile, MyTreeNode rootNode) {
		// Hidden files are skipped. Every entry that is not a regular file becomes a node whose
		// children are explored right away.
		File[] files = fsv.getFiles(rootFile, true);
		for (File file: files) {
			if (!file.isFile()) {
				MyTreeNode node = new MyTreeNode(file);
				node.explore();
				rootNode.add(node);
			}
		}
	}
	
	/**
	 * Restore tree state from preferences
	 */
	public void readState() {
		// Expand state
		String selectedTreeNode = SystemPreferences.getInstance().getSelectedTreeNode();
		// The selection is stored as comma-separated child indices starting below the root. For
		// example, "0,3,1" means the root's child 0, then that node's child 3, then that node's
		// child 1.
		restoreExpansionState(SystemPreferences.getInstance().getTreeExpandingState());
		
		if (selectedTreeNode.equals("")) {
			// If nothing stored, choose root
			selectDefaultGroup();
		} else {
			// A non-numeric chunk or an index that no longer exists throws, and the root is
			// selected instead.
			try {
				String[] chunks = selectedTreeNode.split(",");
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getModel().getRoot();
				for (String i : chunks) {
					node = (DefaultMutableTreeNode) node.getChildAt(Integer.parseInt(i));
				}
				selectTreePath( new TreePath(node.getPath()));
			} catch (Exception e) {
				logger.info("Error while reading selectedGroupState.");
				selectDefaultGroup();
			}
		}
		
	}
	
	public void selectTreePath(TreePath p) {
		setSelectionPath(p);
	}
	
	/**
	 * Selects and expands the root group 
	 */
	public void selectDefaultGroup() {
		// Row 0 is the root node.
		setSelectionRow(0);  // Select first one --> root group
		expandRow(0);
	}
	
	/**
	 * Save tree state to preferences
	 */
	public void saveState() {
		
		TreePath selPath = getSelectionPath();
		String groupString = "";
		if (selPath != null) {
			Object[] nodes = selPath.getPath();
			// The loop stops one short of the end because each step records where the next node
			// sits in its parent. A selected root therefore gives an empty string, which readState
			// treats as "select root".
			for (int i = 0; i < nodes.length-1; i++) {
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodes[i];
				if (i == 0) {
					groupString = groupString+parent.getIndex((DefaultMutableTreeNode)nodes[i+1]);
				} else {
					groupString = groupString+","+parent.getIndex((DefaultMutableTreeNode)nodes[i+1]);
				}
				
			}
		}
		// An empty string is stored when nothing is selected.
		SystemPreferences.getInstance().setSelectedTreeNode(groupString);
		
		// Set expanding state
		groupString = getExpansionState();
		SystemPreferences.getInstance().setTreeExpandingState(groupString);
		
	}
	
	/**
	 * Returns the currently selected tree node
	 * @return
	 */
	public MyTreeNode getSelectedTreeNode() {
		MyTreeNode node = null;
		TreePath treePath = getSelectionPath();
		if (treePath != null) {
			node = (MyTreeNode)treePath.getLastPathComponent();	
		}
		return node;
	}

	/**
	 * Returns the currently selected folder object
	 * @return
	 */
	public File getSelectedFile() {
		MyTreeNode node = getSelectedTreeNode();
		if (node != null) {
			// Relies on every node holding a File as its user object.
			return (File)node.getUserObject();
		}
		return null;
	}
	
	/**
	 * Ask the task to calculate the bpm for all files under selected tree node
	 */
	public void calcBPMForSelectedFolder() {
		File folder = getSelectedFile();
		
		// The folder is scanned first. The BPM task starts only after the scan has finished and
		// found at least one file.
		Task_HarddiskScanning scanTask = new Task_HarddiskScanning(BEATAnalyzer.getInstance(), folder, true, false);  
		scanTask.addPropertyChangeListener(new PropertyChangeListener() {  // Wait for the scan to finish
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (Swing_HC.isTaskDone(evt)) {
					
					ArrayList mediennodes = null;
					
					try {
						// If the scan was interrupted or failed, the result stays null and no BPM
						// task is started.
						mediennodes = (ArrayList) scanTask.get();
					} catch (InterruptedException e) {
						logger.log(Level.WARNING, "", e);
					} catch (ExecutionException e) {
						logger.log(Level.WARNING, "", e);
					}
					
					// Scan done, now calculate the BPM of the found files
					if (mediennodes != null && mediennodes.size() > 0) {
						beatAnalyzerPanel.getBottomPanel().saveState();
						Task_BPMCalculator2 bpmTask = new Task_BPMCalculator2(beatAnalyzerPanel, mediennodes);
						bpmTask.addPropertyChangeListener(new PropertyChangeListener() {  // Refresh the table when done
							public void propertyChange(PropertyChangeEvent evt) {
								if (Swing_HC.isTaskDone(evt)) {
									beatAnalyzerPanel.getTableModel().setTableData();
									beatAnalyzerPanel.getTableModel().fireTableDataChanged();
								}
							}
						});
						bpmTask.execute();
					}
					
				}
			}
		});
		scanTask.execute();
	}

	/**
	 * Gewaehlten Ordner oeffnen
	 */
	public void browseSelectedFolder() {
		beatAnalyzerPanel.browseAddressLocation();
	}

}
