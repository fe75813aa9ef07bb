/*
 * Builds the main file-browser panel: a top panel, a centre area (address bar, folder tree beside
 * a file table, status bar) and a bottom panel, stacked as TableLayout rows. Address text goes to
 * the tree for local folders, to the desktop's default application for local files, or to the
 * browser once address2LocalFile and address2URL have turned it into a URL. Tree navigation stores
 * the chosen node in the static selectedTreeNode, and updateStatusInfo reads it with selectedFile
 * to fill the address field and status bar. It also renames files with a BPM pattern, and
 * saveState/readState carry the divider position and the child components' state through
 * SystemPreferences.
 */
package com.solvato.beatanalyzer.gui;

import com.bley.java.lang.Lang_HC;
import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.StartBEATAnalyzer;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJScrollPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTextField;
import com.solvato.beatanalyzer.gui.table.MyTable;
import com.solvato.beatanalyzer.gui.table.MyTableModel;
import com.solvato.beatanalyzer.gui.tree.MyTree;
import com.solvato.beatanalyzer.gui.tree.MyTreeNode;
import com.solvato.beatanalyzer.preferences.SystemPreferences;
import com.solvato.beatanalyzer.util.HC_Persistence;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

public class BEATAnalyzerPanel extends JPanel
{

	/**
	 * Icons are static and shared by all users of this class; they are assigned in setupUI, so
	 * they stay null until the first panel is built.
	 */
	public static ImageIcon		loadingIcon;
	public static ImageIcon		computerIcon;
	public static ImageIcon		driverIcon;
	public static ImageIcon		folderIcon;
	public static ImageIcon		fileIcon;
	public static ImageIcon		browseIcon;

	/**
	 * Path under the temporary directory that stands for the "My Computer" root node;
	 * updateStatusInfo compares the selected node's file against it to treat that node specially.
	 */
	public static String		MY_COMPUTER_FOLDER_PATH	= System.getProperty("java.io.tmpdir") + File.separator + "My Computer";
	/**
	 * Set by exploreDirectory(MyTreeNode, File) and read by updateStatusInfo, which dereferences
	 * it without a null check, so a node must be selected before the status is updated.
	 */
	public static MyTreeNode	selectedTreeNode		= null;

	/**
	 * File chosen in the table; updateStatusInfo treats null as "only the folder is selected" and
	 * shows folder details instead.
	 */
	File						selectedFile			= null;

	private JSplitPane			jSplitPane;
	private JScrollPane			tableScrollPane;

	private MyTableModel		tableModel;
	private MyTable				myTable;
	private MyTree				myTree;
	private JPanel				jAddressPanel;
	private JLabel				jAddressLabel;
	private JTextField			jAddressTextField;
	private JButton				jBrowseButton;
	private MyStatusBar			statusBar;
	/**
	 * Node whose row is repainted on each frame of the loading animation; the image observer does
	 * nothing while it is null.
	 */
	private MyTreeNode			openingTreeNode;

	private JPanel				centerPanel;
	private BottomPanel			bottomPanel;
	private TopPanel			topPanel;

	private static Logger		logger					= Logger.getLogger(BEATAnalyzer.class.getName());

	/**
	 * Status bar texts are looked up once, when the class loads.
	 */
	private static String		msg_objects				= SwingFactory_HC.getInstance().createMessageNew("statusbar/message[@id='objects']");
	private static String		msg_objects_selected	= SwingFactory_HC.getInstance().createMessageNew("statusbar/message[@id='objects_selected']");

	public static MyTreeNode getSelectedTreeNode()
	{
		return selectedTreeNode;
	}

	/**
	 * The whole UI is built here, so the table, tree and panels exist as soon as the constructor
	 * returns.
	 */
	public BEATAnalyzerPanel()
	{
		super();

		setupUI();
	}

	public void setupUI()
	{

		// Reports startup progress (70, then 80 below) to StartBEATAnalyzer while resources and
		// components are created.
		StartBEATAnalyzer.getInstance().setMessage(70, "Loading Ressources...");

		//Icons
		try
		{
			loadingIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/ajax-loader.gif"));

			// Repaints only the opening node's row each time a new frame (FRAMEBITS) or the full
			// image (ALLBITS) arrives, so the animated GIF keeps moving inside the tree without
			// redrawing the whole tree.
			loadingIcon.setImageObserver(new ImageObserver() {
				public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height)
				{
					if ((flags & (FRAMEBITS | ALLBITS)) != 0 && openingTreeNode != null)
					{
						DefaultTreeModel treeModel = (DefaultTreeModel) myTree.getModel();
						TreePath tp = new TreePath(treeModel.getPathToRoot(openingTreeNode));
						Rectangle bounds = myTree.getPathBounds(tp);

						// getPathBounds returns null when the row is not visible, for example
						// under a collapsed parent.
						if (bounds != null)
						{
							myTree.repaint(bounds);
						}
					}
					// Returning false stops further updates once the image is complete or loading
					// was aborted; while it returns true, frames keep arriving.
					return (flags & (ALLBITS | ABORT)) == 0;
				}
			});

			// Icons must be loaded before createCenterPanel runs, because the browse button takes
			// browseIcon when it is built.
			computerIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/Computer.gif"));
			driverIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/Driver.gif"));
			folderIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/Folder.gif"));
			fileIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/File.gif"));
			browseIcon = new ImageIcon(BEATAnalyzerPanel.class.getResource("/res/pics/Right.gif"));

		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "", e);
		}

		StartBEATAnalyzer.getInstance().setMessage(80, "Creating User Interface Components...");

		// TableLayout sizes: a fixed 50-pixel top row, a centre row that takes the remaining
		// space, and the preferred height for the bottom panel.
		double sizeArray[][] = {
				{ TableLayout.FILL },
				{ 50.0, TableLayout.FILL, TableLayout.PREFERRED }
		};

		this.setLayout(new TableLayout(sizeArray));

		topPanel = new TopPanel(this);
		// TableLayout constraints are "column,row", so the three panels fill rows 0, 1 and 2 of
		// the single column.
		add(topPanel, "0,0");

		centerPanel = createCenterPanel();
		add(centerPanel, "0,1");

		bottomPanel = new BottomPanel(this);
		add(bottomPanel, "0,2");

	}

	/**
	 * Creates the center panel with the address bar, the tree/table split pane
	 * and the status bar.
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel createCenterPanel()
	{

		JPanel centerPanel = new JPanel();

		double sizeArray[][] = {
				{ TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED }
		};

		// Address bar in row 0 at preferred height, split pane in row 1 taking the rest, status
		// bar in row 2.
		centerPanel.setLayout(new TableLayout(sizeArray));

		jSplitPane = new JSplitPane();

		//Address Panel 
		jAddressLabel = new UMJLabel("Address");

		SwingFactory_HC.getInstance().updateJLabelNew(jAddressLabel, "components/jlabel[@id='address']");

		jAddressLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		jAddressLabel.setToolTipText("");

		jBrowseButton = new UMJButton("Browse ");

		SwingFactory_HC.getInstance().updateJButtonNew(jBrowseButton, "components/jbutton[@id='browse']");

		jBrowseButton.setBorder(BorderFactory.createCompoundBorder(
				new EmptyBorder(0, 2, 0, 2),
				new EtchedBorder()));
		jBrowseButton.setIcon(browseIcon);
		// The button always goes through address2URL, so even a local path is opened as a file URL
		// in the browser.
		jBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				browseAddressLocation();
			}
		});

		jAddressTextField = new UMJTextField();
		// Pressing Enter in the field runs openAddressLocation, which handles local files and
		// folders before falling back to a URL.
		jAddressTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				openAddressLocation();
			}
		});

		jAddressPanel = new JPanel();
		jAddressPanel.setLayout(new BorderLayout());
		jAddressPanel.add(jAddressLabel, BorderLayout.WEST);
		jAddressPanel.add(jAddressTextField, BorderLayout.CENTER);
		jAddressPanel.add(jBrowseButton, BorderLayout.EAST);
		jAddressPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		centerPanel.add(jAddressPanel, "0,0");

		//Table
		myTable = new MyTable(this);
		// The model is cast once and kept so callers can reach MyTableModel directly through
		// getTableModel.
		tableModel = (MyTableModel) myTable.getModel();

		jSplitPane.setBorder(null);
		tableScrollPane = new UMJScrollPane();
		tableScrollPane.setViewportView(myTable);
		jSplitPane.setRightComponent(tableScrollPane);

		statusBar = new MyStatusBar();
		centerPanel.add(statusBar, "0,2");

		myTree = new MyTree(this);

		// Tree on the left and file table on the right; the divider position is saved and restored
		// in saveState/readState.
		jSplitPane.setLeftComponent(new UMJScrollPane(myTree));

		centerPanel.add(jSplitPane, "0,1");

		return centerPanel;
	}

	/** 
	 * @return Returns the bottomPanel.
	 */
	public BottomPanel getBottomPanel()
	{
		return bottomPanel;
	}

	/**
	 * @return Returns the myTable.
	 */
	public MyTable getMyTable()
	{
		return myTable;
	}

	/**
	 * @return Returns the openingTreeNode.
	 */
	public MyTreeNode getOpeningTreeNode()
	{
		return openingTreeNode;
	}

	/**
	 * @param openingTreeNode The openingTreeNode to set.
	 */
	public void setOpeningTreeNode(MyTreeNode openingTreeNode)
	{
		this.openingTreeNode = openingTreeNode;
	}

	/**
	 * @return Returns the selectedFile.
	 */

	public File getSelectedFile()
	{
		return selectedFile;
	}

	/**
	 * @param selectedFile The selectedFile to set.
	 */

	public void setSelectedFile(File selectedFile)
	{
		this.selectedFile = selectedFile;
	}

	/**
	 * @return Returns the tableModel.
	 */
	public MyTableModel getTableModel()
	{
		return tableModel;
	}

	public JScrollPane getTableScrollPane()
	{
		return tableScrollPane;
	}

	public void openAddressLocation()
	{
		String addressText = jAddressTextField.getText();

		if ((addressText != null) && (addressText.trim() != null))
		{
			String address = addressText.trim();
			File localFile = address2LocalFile(address);

			//browse Local File
			if (localFile != null)
			{
				// An existing file opens in its default application; an existing folder is shown
				// in the tree; a local-looking path that exists as neither gets the wrong-address
				// dialog.
				if (localFile.isFile())
				{
					try
					{
						Desktop.open(localFile);
					}
					catch (DesktopException dt)
					{
						JOptionPane.showMessageDialog(this, dt.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				else if (localFile.isDirectory())
				{
					exploreDirectory(localFile);
				}
				else
				{
					JOptionPane.showMessageDialog(this,
							SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/message").replace("{address}", address),
							SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/title"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				//URL
				URL url = address2URL(address);

				if (url == null)
				{
					JOptionPane.showMessageDialog(this,
							SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/message").replace("{address}", address),
							SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/title"),
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					try
					{
						Desktop.browse(url);
					}
					catch (DesktopException dt)
					{
						JOptionPane.showMessageDialog(this, dt.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	public void exploreDirectory(File localDir)
	{
		List paths = new ArrayList();
		// Splits the absolute path into components for MyTree.expandPaths. The first component
		// keeps its separator as the root: "C:\Music\Rock" gives ["C:\", "Music", "Rock"], and
		// "/home/a" gives ["/", "home", "a"].
		String curPath = localDir.getAbsolutePath();

		int start = 0;
		int end = curPath.indexOf(File.separator);
		paths.add(curPath.substring(start, end + 1));

		start = end + 1;
		end = curPath.indexOf(File.separator, start);

		while (end != -1)
		{
			paths.add(curPath.substring(start, end));
			start = end + 1;
			end = curPath.indexOf(File.separator, start);
		}

		String lastPathComponent = curPath.substring(start, curPath.length());

		// For a root such as "C:\" nothing is left after the first separator, so the empty last
		// component is not added.
		if (lastPathComponent != null && lastPathComponent.length() != 0)
		{
			paths.add(lastPathComponent);
		}

		myTree.expandPaths(paths);
	}

	public static URL address2URL(String address)
	{
		URL url = null;

		try
		{
			// A text starting with a root becomes a file URL; anything else is tried as a full URL
			// first.
			File localFile = address2LocalFile(address);

			if (localFile != null)
			{
				url = localFile.toURL();
			}
			else
			{
				try
				{
					url = new URL(address);
				}
				catch (MalformedURLException mfe)
				{
					if (address.toLowerCase().startsWith("ftp."))
					{
						url = new URL("ftp://" + address);
					}
					else if (address.toLowerCase().startsWith("gopher."))
					{
						url = new URL("gopher://" + address);
					}
					else
					{
						url = new URL("http://" + address);
					}
				}
			}
		}
		catch (MalformedURLException mfe)
		{
		}

		return url;
	}

	public static File address2LocalFile(String address)
	{
		File localFile = null;
		File[] roots = MyUtility.getRoots();

		// Case-insensitive prefix match against each root from MyUtility.getRoots(); the returned
		// File is not checked for existence, so callers test isFile/isDirectory themselves.
		for (int i = 0; i < roots.length; i++)
		{
			if (address.toLowerCase().startsWith(roots[i].toString().toLowerCase()))
			{
				localFile = new File(address);

				break;
			}
		}

		return localFile;
	}

	public void browseAddressLocation()
	{

		String addressText = jAddressTextField.getText();

		if ((addressText != null) && (addressText.trim() != null))
		{
			String address = addressText.trim();

			//URL
			URL url = address2URL(address);

			if (url == null)
			{
				JOptionPane.showMessageDialog(this,
						SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/message").replace("{address}", address),
						SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='wrong_address']/title"),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				try
				{
					Desktop.browse(url);
				}
				catch (DesktopException dt)
				{
					JOptionPane.showMessageDialog(this, dt.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	public void exploreDirectory(MyTreeNode treeNode, File selectedFile)
	{
		// Children are loaded on first use, so the child scan below sees the node's real contents.
		if (!treeNode.isExplored())
		{
			treeNode.explore();
		}

		int childCount = myTree.getModel().getChildCount(treeNode);

		Object child;

		for (int i = 0; i < childCount; i++)
		{
			child = myTree.getModel().getChild(treeNode, i);

			if (child instanceof MyTreeNode)
			{
				// Each child's user object is its File, compared with equals against the requested
				// file.
				if (((File) ((MyTreeNode) child).getUserObject()).equals(selectedFile))
				{
					selectedTreeNode = (MyTreeNode) child;

					break;
				}
			}
		}

		// If no child matches, selectedTreeNode keeps its earlier value and that node's path is
		// used below.
		TreePath treePath = new TreePath(selectedTreeNode.getPath());

		// An already expanded node is selected and scrolled into view right away; otherwise it is
		// only expanded here.
		if (myTree.isExpanded(treePath))
		{
			myTree.setSelectionPath(treePath);
			myTree.scrollPathToVisible(treePath);
		}
		else
		{
			myTree.expandPath(treePath);
		}
	}

	public static void gotoBPMAnalyzerWebsite()
	{
		try
		{
			Desktop.browse(new URL("http://www.product-home.example"));
		}
		catch (DesktopException e)
		{
			logger.log(Level.WARNING, "", e);
		}
		catch (MalformedURLException e)
		{
			logger.log(Level.WARNING, "", e);
		}
	}

	public static void gotoSolvaToWebsite()
	{
		try
		{
			Desktop.browse(new URL("http://www.vendor-home.example"));
		}
		catch (DesktopException e)
		{
			logger.log(Level.WARNING, "", e);
		}
		catch (MalformedURLException e)
		{
			logger.log(Level.WARNING, "", e);
		}
	}

	public void readState()
	{
		// The divider location is restored before the child components so the split matches the
		// saved layout; saveState stores the same values in the same order.
		jSplitPane.setDividerLocation(SystemPreferences.getInstance().getDividerLocation());

		myTable.readState();
		myTree.readState();

		topPanel.readState();
		bottomPanel.readState();
	}

	public void saveState()
	{
		SystemPreferences.getInstance().setDividerLocation(jSplitPane.getDividerLocation());

		myTable.saveState();
		myTree.saveState();

		topPanel.saveState();
		bottomPanel.saveState();
	}

	/**
	 * Rounds the BPM to a whole number and puts it in place of "BPM" in the preferred pattern. The
	 * result is inserted one character before the extension's position, so for "song.mp3" with
	 * extension "mp3" and pattern "_128" the new name is "song_128.mp3". A name without an
	 * extension gets it at its end.
	 */
	public boolean renameFileByPattern(File file, double bpm)
	{
		// For a bpm of 127.6 the whole number is 128, and a pattern "_BPM" becomes "_128".
		int bpm_int = (int) Lang_HC.round(bpm, 0);

		String pattern = SystemPreferences.getInstance().getBpmToFilenamePattern().replace("BPM", String.valueOf(bpm_int));

		String filename = file.getName();
		// the extension comes back lower case, so its position is counted from the end of the name
		String extension = HC_Persistence.getExtension(file);
		// For "song.mp3" the index is 8 - 3 - 1 = 4, the position of the dot, so the pattern goes
		// between the base name and ".mp3".
		int index = extension == null ? -1 : filename.length() - extension.length() - 1;

		if (index == -1)
		{
			index = filename.length();
		}

		StringBuffer newFileName = new StringBuffer(filename);

		newFileName.insert(index, pattern);

		// The error dialog is requested, so a failed rename is reported to the user here.
		return renameFile(file, newFileName.toString(), true);
	}

	public static boolean renameFile(File file, String newFileName, boolean showErrorDialog)
	{
		boolean successful = true;
		// The new name stays in the same folder as the original file.
		String newFilePath = file.getAbsoluteFile().getParent().concat(File.separator).concat(newFileName);
		String filePath = file.getAbsolutePath();

		// When the new path equals the current one, no rename is attempted and true is returned.
		if (!filePath.equals(newFilePath))
		{
			File newFile = new File(newFilePath);

			successful &= file.getAbsoluteFile().renameTo(newFile);

			if (!successful && showErrorDialog)
			{
				String title = SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='file_renaming_failed']/title");
				// The original path replaces "$1" in the localized message.
				String message = SwingFactory_HC.getInstance().createMessageNew("errors/jdialog[@id='file_renaming_failed']/message").replace("$1", filePath);

				UMJOptionPane.showMessageDialog(BEATAnalyzer.getInstance(), message, title);
			}
		}

		return successful;
	}

	public void updateStatusInfo()
	{
		File treeNodeFile = (File) selectedTreeNode.getUserObject();

		// The "My Computer" node has no real path, so the address field stays empty (or shows the
		// selected file) and the size is fixed at "0 Bytes".
		if (treeNodeFile.equals(new File(MY_COMPUTER_FOLDER_PATH)))
		{
			if (selectedFile == null)
			{
				jAddressTextField.setText("");
				statusBar.lblObject.setText(selectedTreeNode.getChildrenCount() + " " + msg_objects);
			}
			else
			{
				jAddressTextField.setText(selectedFile.getPath());
				statusBar.lblObject.setText(msg_objects_selected);
			}

			statusBar.lblSize.setText("0 Bytes");
		}
		else
		{
			if (selectedFile == null)
			{
				jAddressTextField.setText(treeNodeFile.getPath());
				statusBar.lblObject.setText(selectedTreeNode.getChildrenCount() + " " + msg_objects);
				// With no file selected, the folder's path, child count and total node size are
				// shown; otherwise the selected file's path and length.
				statusBar.lblSize.setText(MyUtility.length2KB(selectedTreeNode.getSize()));
			}
			else
			{
				jAddressTextField.setText(selectedFile.getPath());
				statusBar.lblObject.setText(msg_objects_selected);
				statusBar.lblSize.setText(MyUtility.length2KB(selectedFile.length()));
			}
		}
	}

	public static void purchaseLicence()
	{
		String title = SwingFactory_HC.getInstance().createMessageNew("registration/card[@id='card1']/button[@id='purchase']/text");
		String message = SwingFactory_HC.getInstance().createMessageNew("activation/messages/message[@id='open_website']");

		// The product website opens only after the user answers Yes.
		if (UMJOptionPane.showConfirmDialog(BEATAnalyzer.getInstance(),
				message,
				title,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				Desktop.browse(new URL("http://www.product-home.example"));
			}
			catch (DesktopException e)
			{
				logger.log(Level.WARNING, "", e);
			}
			catch (MalformedURLException e)
			{
				logger.log(Level.WARNING, "", e);
			}
		}
	}
}
