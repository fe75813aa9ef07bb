/*
 * Tests the main window of the program that TestApp.start launches once: the demo start state, and
 * loading a folder into the table from the tree and from the address bar. It also covers selection
 * and sorting, drag-over scrolling, deleting to the trash, the state stored on quit, tag round
 * trips and the log files. The folder tests copy audio into a fresh numbered folder from music(),
 * which start created before launch. UI changes run on the event thread through edt while the test
 * thread polls with waitFor. Tests that hide the genre column show it again.
 */
package com.solvato.beatanalyzer.gui;

import static com.solvato.beatanalyzer.TestApp.*;
import static org.junit.Assert.*;

import com.solvato.beatanalyzer.StartBEATAnalyzer;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJScrollPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.gui.table.MyTable;
import com.solvato.beatanalyzer.gui.table.MyTableMenu;
import com.solvato.beatanalyzer.gui.table.MyTableModel.Cols_File;
import com.solvato.beatanalyzer.gui.tree.MyTree;
import com.solvato.beatanalyzer.gui.tree.MyTreeNode;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.model.TagManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.decorator.SortOrder;
import org.jdesktop.swingx.table.TableColumnExt;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the main window: start, browsing, address bar, table, delete, check boxes, quit and
 * logging.
 */
public class ProgramTest {

	private static BEATAnalyzerPanel panel;
	private static MyTable table;

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
		panel = panel();
		table = panel.getMyTable();
	}

	/**
	 * getColumns(true) includes hidden columns, so the genre column is found by its model index
	 * even while hidden.
	 */
	private static TableColumnExt genre() {
		return (TableColumnExt) table.getColumns(true).get(Cols_File.COL_GENRE.colIndex);
	}

	@Test
	public void startShowsTheMainWindowAsTheDemo() {
		assertTrue(BEATAnalyzer.getInstance().isShowing());
		assertTrue(StartBEATAnalyzer.getInstance().isDemoVersion());
		assertEquals("BEATAnalyzer 1.0.0 Demo", StartBEATAnalyzer.getInstance().getVersionString());
		// logos and the demo badge
		assertEquals(3, find(panel, TopPanel.class).get(0).getComponentCount());
		// The tree is rooted at "/", which the path splitting in the next test relies on.
		assertTrue(((MyTreeNode) find(panel, MyTree.class).get(0).getModel().getRoot()).getFile().equals(new File("/")));
	}

	@Test
	public void selectingAFolderInTheTreeListsItsFilesWithTheirTags() throws Exception {
		// Two MP3 copies plus notes.txt: the table lists only the two audio files, while the
		// status counts all three entries as "3 object(s)".
		final File dir = music("beat120.mp3", "tagged.mp3", "beat90.mp3", "Some Artist - Some Song.mp3");
		new File(dir, "notes.txt").createNewFile();
		// Only tagged.mp3 gets ID3 tags; the other file's artist and title come from its name
		// split at " - ".
		tag(new File(dir, "tagged.mp3"), "Art", "Song", "Techno", 99);
		final MyTree tree = find(panel, MyTree.class).get(0);
		edt(new Runnable() {
			public void run() {
				// expand folder by folder, as a user does, and select the last one
				MyTreeNode node = (MyTreeNode) tree.getModel().getRoot();
				// The absolute path, say "/a/target/test-music/5", loses its leading slash and
				// splits into a, target, test-music, 5. Each node is expanded before its children
				// are searched, because a MyTreeNode holds no subfolder nodes until it has been
				// explored.
				for (String name : dir.getPath().substring(1).split("/")) {
					tree.expandPath(new TreePath(node.getPath()));
					for (int i = 0; i < node.getChildCount(); i++) {
						if (((MyTreeNode) node.getChildAt(i)).getFile().getName().equals(name)) {
							node = (MyTreeNode) node.getChildAt(i);
						}
					}
				}
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows and no folder still opening mean the folder has finished loading.
				return table.getRowCount() == 2 && panel.getOpeningTreeNode() == null;
			}
		});
		edt(new Runnable() {
			public void run() {
				table.setSortOrder(table.convertColumnIndexToView(Cols_File.COL_ARTIST.colIndex), SortOrder.ASCENDING);
			}
		});
		assertEquals("Art", cell(0, Cols_File.COL_ARTIST));
		assertEquals("Song", cell(0, Cols_File.COL_TITLE));
		// A BPM of 99 shows as "99.0"; the untagged file has none and shows an empty cell.
		assertEquals("99.0", cell(0, Cols_File.COL_BPM));
		assertEquals("Techno", cell(0, Cols_File.COL_GENRE));
		assertEquals("MP3", cell(0, Cols_File.COL_MEDIA_TYPE));
		assertEquals("Some Artist", cell(1, Cols_File.COL_ARTIST));
		assertEquals("Some Song", cell(1, Cols_File.COL_TITLE));
		assertEquals("", cell(1, Cols_File.COL_BPM));
		assertEquals("3 object(s)", statusText());
	}

	@Test
	public void theAddressBarShowsAFolderAndRefusesAWrongAddress() throws Exception {
		// music() makes the nested folders for "deeper/still/x.mp3"; the inner folder is shown,
		// and its one file's title is its name without the extension.
		File dir = new File(music("beat90.mp3", "deeper/still/x.mp3"), "deeper/still");
		showFolder(dir, 1);
		assertEquals("x", cell(0, Cols_File.COL_TITLE));

		// The error dialog is answered from another thread, started before Enter is posted, and
		// its message is returned for the check.
		java.util.concurrent.Future<String> error = answer("OK");
		edt(new Runnable() {
			public void run() {
				address().setText("/no/such/folder");
				address().postActionEvent();
			}
		});
		assertEquals("The address /no/such/folder doesn't exist.", error.get());
		assertEquals(new java.net.URL("http://www.example.org"), BEATAnalyzerPanel.address2URL("www.example.org"));
	}

	@Test
	public void selectingARowShowsItsPathAndSizeAndAHeaderSorts() throws Exception {
		final File dir = music("beat90.mp3", "b.mp3", "beat120.mp3", "a.mp3");
		// Only a.mp3 gets an artist; b.mp3's name has no " - ", so its artist is empty and a
		// descending sort on artist puts "Zed" in row 0.
		tag(new File(dir, "a.mp3"), "Zed", "", "", 0);
		showFolder(dir, 2);
		edt(new Runnable() {
			public void run() {
				table.setSortOrder(table.convertColumnIndexToView(Cols_File.COL_ARTIST.colIndex), SortOrder.DESCENDING);
				table.setRowSelectionInterval(0, 0);
			}
		});
		assertEquals("Zed", cell(0, Cols_File.COL_ARTIST));
		assertEquals(new File(dir, "a.mp3").getPath(), address().getText());
		assertEquals("1 object selected", statusText());
		edt(new Runnable() {
			public void run() {
				genre().setVisible(false);
			}
		});
		// With genre hidden, five columns stay visible.
		assertEquals(5, table.getColumnCount());
		edt(new Runnable() {
			public void run() {
				genre().setVisible(true);
			}
		});
	}

	/**
	 * Calls the component's drop target directly with a copy drag at (1, 1), as a drag passing
	 * over it would.
	 */
	private static void dragOver(Component component) {
		DropTarget target = component.getDropTarget();
		target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY,
				DnDConstants.ACTION_COPY));
	}

	@Test
	public void draggingOverAScrollArrowScrollsThatWay() throws Exception {
		final int[] y = new int[2];
		edt(new Runnable() {
			public void run() {
				JPanel view = new JPanel();
				view.setPreferredSize(new Dimension(100, 1000));
				UMJScrollPane pane = new UMJScrollPane(view);
				pane.setSize(120, 300);
				pane.doLayout();
				pane.getViewport().doLayout();
				// The scroll bar's children here are its arrow buttons. The asserts show arrows[0]
				// moves the view down and arrows[1] up by 5 pixels per drag-over: two over
				// arrows[0] take y from 0 to 10, one over arrows[1] brings it to 5.
				Component[] arrows = pane.getVerticalScrollBar().getComponents();
				dragOver(arrows[0]);
				dragOver(arrows[0]);
				y[0] = pane.getViewport().getViewPosition().y;
				dragOver(arrows[1]);
				y[1] = pane.getViewport().getViewPosition().y;
			}
		});
		assertEquals(10, y[0]);
		assertEquals(5, y[1]);
	}

	@Test
	public void deletingMovesTheConfirmedFileToTheTrashAndReloads() throws Exception {
		final File dir = music("beat90.mp3", "a.mp3", "beat120.mp3", "b.mp3");
		// With this setting on, delete moves the file to the trash instead of erasing it.
		SystemPreferences.getInstance().setDeleteFilesToTrash(true);
		showFolder(dir, 2);
		edt(new Runnable() {
			public void run() {
				table.setSortOrder(table.convertColumnIndexToView(Cols_File.COL_FILENAME.colIndex), SortOrder.ASCENDING);
				table.setRowSelectionInterval(0, 0);
			}
		});
		java.util.concurrent.Future<String> confirm = answer("Yes");
		edt(new Runnable() {
			public void run() {
				UMSwingFactory_HC.getUMInstance().getMenuItem(MyTableMenu.getInstance(panel, table), "delete").doClick();
			}
		});
		assertTrue(confirm.get().contains(new File(dir, "a.mp3").getPath()));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return table.getRowCount() == 1;
			}
		});
		assertFalse(new File(dir, "a.mp3").exists());
		File trash = new File(System.getProperty("user.home"), ".local/share/Trash");
		// Either name under the trash's files folder is accepted.
		assertTrue(new File(trash, "files/a.mp3").exists() || new File(trash, "files/a.mp3.2").exists());
		assertEquals("b.mp3", cell(0, Cols_File.COL_FILENAME));

		// a file that is gone can't be deleted: the error shows and the table reloads
		new File(dir, "b.mp3").delete();
		// b.mp3 was removed outside the program, so the table still lists it and select all picks
		// that single row.
		edt(new Runnable() {
			public void run() {
				UMSwingFactory_HC.getUMInstance().getMenuItem(MyTableMenu.getInstance(panel, table), "select_all").doClick();
			}
		});
		assertEquals(1, table.getSelectedRowCount());
		confirm = answer("Yes");
		java.util.concurrent.Future<String> error = answer("OK");
		edt(new Runnable() {
			public void run() {
				// deleteSelectedFiles runs on a thread of its own, started from the event thread,
				// so its confirmation and error dialogs can show while the two answer tasks click
				// Yes and then OK.
				new Thread(new Runnable() {
					public void run() {
						table.deleteSelectedFiles();
					}
				}).start();
			}
		});
		confirm.get();
		assertEquals("The file " + new File(dir, "b.mp3").getPath() + " couldn't be deleted.", error.get());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return table.getRowCount() == 0;
			}
		});
	}

	@Test
	public void quittingStoresTheStateThatTheNextStartRestores() throws Exception {
		final BottomPanel bottom = panel.getBottomPanel();
		final JCheckBox skip = find(bottom, JCheckBox.class).get(0);
		final JCheckBox write = find(bottom, JCheckBox.class).get(1);
		final JSplitPane split = find(panel, JSplitPane.class).get(0);
		final Rectangle bounds = new Rectangle(40, 30, 900, 640);
		// The changes and the close run in one event-thread task; the close stores the state and
		// exits with 0, which trapExit catches so the JVM goes on.
		Integer status = trapExit(new Runnable() {
			public void run() {
				skip.setSelected(false);
				write.setSelected(true);
				split.setDividerLocation(222);
				genre().setVisible(false);
				BEATAnalyzer.getInstance().setBounds(bounds);
				BEATAnalyzer.getInstance().dispatchEvent(new WindowEvent(BEATAnalyzer.getInstance(), WindowEvent.WINDOW_CLOSING));
			}
		}, 0);
		assertEquals(Integer.valueOf(0), status);
		SystemPreferences prefs = SystemPreferences.getInstance();
		assertFalse(prefs.isBPMCalculationSkipAnalysedTracks());
		assertTrue(prefs.isWriteBPMToFilename());
		assertEquals(222, prefs.getDividerLocation());
		// Hidden columns are stored by model index, and genre is the only one hidden.
		assertEquals(Cols_File.COL_GENRE.colIndex, prefs.getMyTableHiddenTableColumns()[0]);
		Properties props = new Properties();
		props.load(new FileInputStream(new File(prefs.getUMDataDirectory(), "swing.properties")));
		assertEquals("900", props.getProperty("beatanalyzer.bounds.w"));

		// what the next start reads back
		edt(new Runnable() {
			public void run() {
				skip.setSelected(true);
				write.setSelected(false);
				genre().setVisible(true);
				// readState loads what quitting stored, replacing the values just changed: skip
				// off, write on, divider 222 and genre hidden, leaving five columns.
				BEATAnalyzer.getInstance().readState();
			}
		});
		assertFalse(skip.isSelected());
		assertTrue(write.isSelected());
		assertEquals(222, split.getDividerLocation());
		assertEquals(5, table.getColumnCount());
		edt(new Runnable() {
			// The check boxes and column are set back and the bottom panel's state is saved again,
			// so later tests don't inherit the quit values.
			public void run() {
				genre().setVisible(true);
				skip.setSelected(true);
				write.setSelected(false);
				panel.getBottomPanel().saveState();
			}
		});
	}

	@Test
	public void everyTagTheProgramWritesComesBackFromANewRead() throws Exception {
		File file = new File(music("beat90.mp3", "a.mp3"), "a.mp3");
		FileArchiveFile written = new FileArchiveFile(file);
		written.setArtist("Artist");
		written.setTitle("Title");
		written.setAlbum("Album");
		written.setYear("1999");
		written.setComments("Comment");
		written.setGenreName("House");
		written.setTrack(7);
		written.setBPM(123.45);
		// Every field goes through TagManager.writeTags and a fresh FileArchiveFile's readTags;
		// the list compares all eight at once, with track 7 and BPM 123.45 printed as numbers.
		assertTrue(TagManager.getInstance().writeTags(written));
		FileArchiveFile read = new FileArchiveFile(file);
		assertTrue(TagManager.getInstance().readTags(read));
		assertEquals("[Artist, Title, Album, 1999, Comment, House, 7, 123.45]", java.util.Arrays.asList(read.getArtist(),
				read.getTitle(), read.getAlbum(), read.getYear(), read.getComments(), read.getGenreName(), read.getTrack(),
				read.getBPM()).toString());
	}

	@Test
	public void theLogAndTheErrorLogAreWrittenInTheUserDirectory() {
		File dir = new File(SystemPreferences.getUMUserDirectory());
		// The log file must hold records, while the error log need only exist.
		assertTrue(new File(dir, "beatanalyzer.log").length() > 0);
		assertTrue(new File(dir, "error.log").exists());
	}
}
