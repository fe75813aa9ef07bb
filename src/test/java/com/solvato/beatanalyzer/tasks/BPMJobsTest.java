/*
 * Drives the running program through its GUI to check how BPMs are computed, written into the
 * tags, folded into the range and shown in the table. Each test builds a folder of music, shows
 * it, then clicks buttons or menu items on the event thread, polls until the files' tags carry a
 * BPM, and compares the values with a tolerance. Panel, table and preferences are fetched once in
 * startProgram and shared by all tests. Before each test, freshDemoCounter resets the demo
 * counter, the BPM range and the two checkboxes, so no test depends on the state another one
 * leaves.
 */
package com.solvato.beatanalyzer.tasks;

import static com.solvato.beatanalyzer.TestApp.*;
import static org.junit.Assert.*;

import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.gui.table.MyTable;
import com.solvato.beatanalyzer.gui.table.MyTableModel.Cols_File;
import com.solvato.beatanalyzer.gui.tree.MyTreeMenu;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BPM jobs: the selected files, a whole folder, and a BPM typed into the table.
 */
public class BPMJobsTest {

	/**
	 * Static because startProgram fills them once and every test reuses the same running program.
	 */
	private static BEATAnalyzerPanel panel;
	private static MyTable table;
	private static SystemPreferences prefs;

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
		prefs = SystemPreferences.getInstance();
		panel = panel();
		table = panel.getMyTable();
	}

	@Before
	public void freshDemoCounter() throws Exception {
		// The demo test expects exactly six analyzed tracks, so tracks counted by earlier tests
		// must not count against its limit.
		Task_BPMCalculator.analyzedTracks = 0;
		// A range of 70 to 190 holds 90, 120 and 140, so the first test sees the tempi unfolded.
		prefs.setMinBPM(70);
		prefs.setMaxBPM(190);
		checkBoxes(true, false);
	}

	private static void checkBoxes(final boolean skip, final boolean writeToFilename) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The boxes are picked by position: index 0 gets the skip flag and index 1 the
				// filename flag, so reordering the bottom panel's checkboxes makes the tests set
				// the wrong boxes.
				find(panel.getBottomPanel(), JCheckBox.class).get(0).setSelected(skip);
				find(panel.getBottomPanel(), JCheckBox.class).get(1).setSelected(writeToFilename);
			}
		});
	}

	/**
	 * Selects every row and presses "Get BPM(s)"; waits until the files hold a BPM or the time is
	 * up.
	 */
	private static void getBPMs(final File... expected) throws Exception {
		edt(new Runnable() {
			public void run() {
				table.selectAll();
				button(panel.getBottomPanel(), "Get BPM(s)").doClick();
			}
		});
		// Done once every expected file has a nonzero BPM and no window found by "Cancel" is left;
		// with no files given, only the second condition is waited for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (File f : expected) {
					if (bpm(f) == 0) {
						return false;
					}
				}
				return window("Cancel") == null;
			}
		});
	}

	@Test
	public void getBPMsComputesTheTempoWritesItIntoTheTagAndTheTableShowsIt() throws Exception {
		File dir = music("beat90.mp3", "a.mp3", "beat120.mp3", "b.mp3", "beat140.mp3", "c.mp3");
		showFolder(dir, 3);
		getBPMs(new File(dir, "a.mp3"), new File(dir, "b.mp3"), new File(dir, "c.mp3"));
		assertEquals(90, bpm(new File(dir, "a.mp3")), 1);
		assertEquals(120, bpm(new File(dir, "b.mp3")), 1);
		assertEquals(140, bpm(new File(dir, "c.mp3")), 1);
		// Times 100 must give a whole number, so at most two decimals are kept: for example,
		// 120.37 gives 12037.0 and passes, while 120.375 gives 12037.5 and fails.
		double rounded = bpm(new File(dir, "b.mp3")) * 100;
		assertEquals(Math.round(rounded), rounded, 1e-6);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cell(0, Cols_File.COL_BPM).length() > 0;
			}
		});
		// The BPM cell of row 0 must read exactly as String.valueOf of the tag of the file named
		// in that row.
		assertEquals(String.valueOf(bpm(new File(dir, cell(0, Cols_File.COL_FILENAME)))), cell(0, Cols_File.COL_BPM));
	}

	@Test
	public void theTempoIsFoldedIntoTheRangeScannedTracksAreSkippedAndTheNameTakesThePattern() throws Exception {
		File dir = music("beat140.mp3", "fast.MP3", "beat90.mp3", "known.mp3");
		// known.mp3 carries 99 beforehand; because skipping is on, it must keep that value.
		tag(new File(dir, "known.mp3"), "", "", "", 99);
		// With a maximum of 100, the 140 of fast.MP3 is expected back as 70, its half, inside the
		// range.
		prefs.setMinBPM(50);
		prefs.setMaxBPM(100);
		checkBoxes(true, true);
		showFolder(dir, 2);
		// The renamed file keeps the upper-case extension and gets the BPM in parentheses before
		// it, so the old name must be gone.
		getBPMs(new File(dir, "fast(70).MP3"));
		assertEquals(70, bpm(new File(dir, "fast(70).MP3")), 0.5);
		assertFalse(new File(dir, "fast.MP3").exists());
		assertEquals(99, bpm(new File(dir, "known.mp3")), 0);

		// without skipping, a scanned track is computed again
		checkBoxes(false, false);
		showFolder(dir, 2);
		// No file is passed, so only the dialog's closing is awaited; the wait below checks that
		// known.mp3 was computed again, to about 90.
		getBPMs();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Math.abs(bpm(new File(dir, "known.mp3")) - 90) < 1;
			}
		});
	}

	@Test
	public void theDemoStopsAfterSixTracksWithTheLimitationMessage() throws Exception {
		// Eight pairs: one copy of beat120.mp3 under each of the names t0.mp3 to t7.mp3.
		String[] copies = new String[16];
		for (int i = 0; i < 8; i++) {
			copies[2 * i] = "beat120.mp3";
			copies[2 * i + 1] = "t" + i + ".mp3";
		}
		File dir = music(copies);
		showFolder(dir, 8);
		Future<String> limitation = answer("OK");
		edt(new Runnable() {
			public void run() {
				table.selectAll();
				button(panel.getBottomPanel(), "Get BPM(s)").doClick();
			}
		});
		assertTrue(limitation.get().contains("six tracks"));
		int withBPM = 0;
		for (File f : dir.listFiles()) {
			withBPM += bpm(f) > 0 ? 1 : 0;
		}
		// Six of the eight files hold a BPM, which only holds because freshDemoCounter set the
		// counter to zero.
		assertEquals(6, withBPM);
	}

	@Test
	public void anUnreadableFileGetsNoBPMAndTheRunGoesOn() throws Exception {
		File dir = music("beat120.mp3", "b.mp3");
		// a.mp3 holds plain text instead of audio; the run must still give b.mp3 its 120.
		FileWriter writer = new FileWriter(new File(dir, "a.mp3"));
		writer.write("no audio in here");
		writer.close();
		showFolder(dir, 2);
		getBPMs(new File(dir, "b.mp3"));
		assertEquals(120, bpm(new File(dir, "b.mp3")), 1);
		assertEquals(0, bpm(new File(dir, "a.mp3")), 0);
	}

	@Test
	public void cancelStopsTheRunBeforeAnythingIsWritten() throws Exception {
		File dir = music("beat120.mp3", "a.mp3");
		showFolder(dir, 1);
		ArrayList<com.solvato.beatanalyzer.gui.TableDataObject> rows = new ArrayList<com.solvato.beatanalyzer.gui.TableDataObject>();
		rows.add(table.getTableDataObject(0));
		// The task is built directly so that its dialog can be reached before execute; the private
		// field is read by reflection, so renaming progressMonitor breaks this test.
		Task_BPMCalculator task = new Task_BPMCalculator(panel, rows);
		Field monitor = Task_BPMCalculator.class.getDeclaredField("progressMonitor");
		monitor.setAccessible(true);
		final BPMCalculatorDialog dialog = (BPMCalculatorDialog) monitor.get(task);
		edt(new Runnable() {
			public void run() {
				// Cancel is clicked before execute, so the run finds itself cancelled from the
				// start.
				button(dialog, "Cancel").doClick();
			}
		});
		task.execute();
		// Even when cancelled, get returns TRUE, and the tag of a.mp3 stays at 0.
		assertEquals(Boolean.TRUE, task.get());
		assertEquals(0, bpm(new File(dir, "a.mp3")), 0);
		// cancelled before it ran, the run showed its dialog again
		edt(new Runnable() {
			public void run() {
				// Disposing the dialog keeps it from staying open into later tests.
				dialog.dispose();
			}
		});
	}

	@Test
	public void theTreeMenuScansAFolderRecursivelyAndGetsTheBPMOfEveryFile() throws Exception {
		final File dir = music("beat90.mp3", "a.mp3", "beat140.mp3", "sub/b.mp3");
		showFolder(dir, 1);
		edt(new Runnable() {
			public void run() {
				MyTreeMenu menu = MyTreeMenu.instance;
				UMSwingFactory_HC.getUMInstance().getMenuItem(menu, "calc_bpm").doClick();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return bpm(new File(dir, "a.mp3")) > 0 && bpm(new File(dir, "sub/b.mp3")) > 0;
			}
		});
		assertEquals(140, bpm(new File(dir, "sub/b.mp3")), 1);
		ScanningHarddiskDialog scanning = null;
		// If there are several scanning dialogs, the last one found is kept.
		for (Window w : Window.getWindows()) {
			if (w instanceof ScanningHarddiskDialog) {
				scanning = (ScanningHarddiskDialog) w;
			}
		}
		ArrayList<String> texts = new ArrayList<String>();
		for (JLabel label : find(scanning, JLabel.class)) {
			texts.add(label.getText());
		}
		// Labels 1 to 4 must count two folders, dir and sub, and two files, a.mp3 and sub/b.mp3.
		assertEquals("[Folders scanned:, 2, Files found:, 2]", texts.subList(1, 5).toString());
	}

	@Test
	public void aBPMTypedIntoTheTableIsWrittenIntoTheTag() throws Exception {
		final File dir = music("beat120.mp3", "a.mp3");
		showFolder(dir, 1);
		edt(new Runnable() {
			public void run() {
				// The text goes into the model and updateList is called; the tag must then hold
				// exactly 128.5.
				table.getModel().setValueAt("128.5", 0, Cols_File.COL_BPM.colIndex);
				table.updateList(true);
			}
		});
		assertEquals(128.5, bpm(new File(dir, "a.mp3")), 0);
		assertEquals("128.5", cell(0, Cols_File.COL_BPM));
		edt(new Runnable() {
			public void run() {
				// An empty text clears the BPM, so the tag reads 0 again.
				table.getModel().setValueAt("", 0, Cols_File.COL_BPM.colIndex);
			}
		});
		assertEquals(0, bpm(new File(dir, "a.mp3")), 0);
	}
}
