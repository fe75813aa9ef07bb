package com.solvato.beatanalyzer.gui.tree;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.swingworker.SwingWorker;

/*
 * Listener auf Tree, laedt die Tabelle zum gewaehlten Knoten asynchron
 * 
 */

public class MyTreeSelectionListener implements TreeSelectionListener {
	
	private BEATAnalyzerPanel beatAnalyzerPanel;
	private MyTree tree;
	private SwingWorker nodeOpeningTask;  // Handle to task that loads table async
	
	public MyTreeSelectionListener(BEATAnalyzerPanel beatAnalyzerPanel, MyTree tree) {
		super();
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		this.tree = tree;
	}

	public void valueChanged(TreeSelectionEvent event) {
		
		// Every new selection cancels the previous load with interruption. A cancelled worker
		// still runs done(), but only the latest worker clears the loading mark.
		if (nodeOpeningTask != null) {  // Cancel any running task
			nodeOpeningTask.cancel(true);
		}
		
		nodeOpeningTask = new SwingWorker() {  // Do this stuff async
			
			@Override
			protected Object doInBackground() throws Exception {
				
				beatAnalyzerPanel.selectedTreeNode = (MyTreeNode) tree.getLastSelectedPathComponent();  // Get current node
				
				// Marks this node so MyTreeRenderer draws it with the loading icon until done()
				// resets it.
				beatAnalyzerPanel.setOpeningTreeNode(BEATAnalyzerPanel.selectedTreeNode);
				
				beatAnalyzerPanel.setSelectedFile(null);

				// Statusinfo aktualisieren
				if (beatAnalyzerPanel.selectedTreeNode != null) {
					beatAnalyzerPanel.updateStatusInfo();
				}

				beatAnalyzerPanel.getMyTable().updateList(false);
				
				return true;
			}
			
			@Override
			protected void done() {
				// done() runs on the event dispatch thread after the background load ends, whether
				// it finished or was cancelled.
				if (nodeOpeningTask == this) {
					beatAnalyzerPanel.setOpeningTreeNode(null);
				}
				tree.repaint();  // Stop das Laden Symbol bzw. Tree node
				beatAnalyzerPanel.getTableModel().fireTableDataChanged();  // Table aktualisieren und repainten
				beatAnalyzerPanel.getTableScrollPane().revalidate();  // Tabellenkopf aktualisieren
			}
			
		};
		
		nodeOpeningTask.execute();

	}

}
