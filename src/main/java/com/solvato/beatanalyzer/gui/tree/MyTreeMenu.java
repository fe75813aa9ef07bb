/*
 * Popup menu for a folder node in the tree, created once and shared through getInstance. The
 * factory builds its items from the key "tree,popupmenu", with this menu as their action listener.
 * Each command is dispatched by the name of its source component and forwarded to the tree.
 */
package com.solvato.beatanalyzer.gui.tree;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJPopupMenu;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

/*
 *  Popup menu fuer einen Ordner im Tree
 */

public class MyTreeMenu  extends UMJPopupMenu implements ActionListener {

	public static MyTreeMenu instance;
	private static Logger logger = Logger.getLogger(MyTreeMenu.class.getName());

	private BEATAnalyzerPanel beatAnalyzerPanel;
	private MyTree myTree;
	
	/**
	 * Singleton der MyTreeMenu
	 * 
	 * @param beatAnalyzerPanel
	 * @param myTree
	 * @return
	 */
	public static MyTreeMenu getInstance(BEATAnalyzerPanel beatAnalyzerPanel, MyTree myTree) {
		// Only the first call creates the menu; later calls return it unchanged and ignore their
		// panel and tree arguments.
		if (instance == null) {
			instance = new MyTreeMenu(beatAnalyzerPanel, myTree);
		}
		return instance;
	}

	private MyTreeMenu(BEATAnalyzerPanel beatAnalyzerPanel, MyTree myTree) {
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		this.myTree = myTree;
		create();
	}

	private void create() {
		UMSwingFactory_HC.getUMInstance().createJPopupMenu("tree,popupmenu", this, this);
	}

	public void actionPerformed(ActionEvent ae) {
		String compName = ((Component)ae.getSource()).getName();

		if (compName.equals("open")) {
			myTree.browseSelectedFolder();
		} else if (compName.equals("calc_bpm")) {
			myTree.calcBPMForSelectedFolder();
		}
		// Hides the menu after every action, including names that match no command.
		setVisible(false);
	}

}
