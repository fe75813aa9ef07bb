package com.solvato.beatanalyzer;

import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMLoadingPanel;
import com.solvato.beatanalyzer.gui.table.MyTable;
import com.solvato.beatanalyzer.gui.table.MyTableModel.Cols_File;
import com.solvato.beatanalyzer.model.TagManager;
import com.solvato.beatanalyzer.model.UMID3Tag_IF;
import com.solvato.beatanalyzer.model.UMID3Tag_entagged;
import com.solvato.beatanalyzer.model.pn.Player_IF;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests, as Start.main does, and acts as its user.
 */
public class TestApp {

	private static boolean started;
	private static int folders;
	private static ExecutorService answering = Executors.newCachedThreadPool();

	public static synchronized void start() throws IOException {
		if (!started) {
			started = true;
			File home = new File(System.getProperty("user.home"));
			File[] old = home.getPath().endsWith("target" + File.separator + "home") ? home.listFiles() : null;
			for (int i = 0; old != null && i < old.length; i++) {
				delete(old[i]);
			}
			// a folder is explored once, so the test folders are there before the program starts
			delete(new File("target/test-music"));
			for (int i = 1; i <= 40; i++) {
				new File("target/test-music/" + i).mkdirs();
			}
			Start.main(new String[0]);
		}
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	public static BEATAnalyzerPanel panel() {
		return (BEATAnalyzerPanel) BEATAnalyzer.getInstance().getContentPane().getComponent(0);
	}

	public static JTextField address() {
		return find(panel(), JTextField.class).get(0);
	}

	public static String statusText() {
		for (JLabel label : find(panel(), JLabel.class)) {
			if (label.getText() != null && label.getText().contains("object")) {
				return label.getText();
			}
		}
		return null;
	}

	/**
	 * Enters the folder into the address bar and waits for the table to show its rows.
	 */
	public static void showFolder(final File dir, final int rows) throws Exception {
		edt(new Runnable() {
			public void run() {
				address().setText(dir.getPath());
				address().postActionEvent();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				MyTable table = panel().getMyTable();
				return BEATAnalyzerPanel.getSelectedTreeNode().getFile().equals(dir) && table.getRowCount() == rows
						&& panel().getOpeningTreeNode() == null
						&& (rows == 0 || table.getTableDataObject(0).getFaf().getPath().getParentFile().equals(dir));
			}
		});
	}

	public static String cell(int row, Cols_File col) {
		MyTable table = panel().getMyTable();
		return (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), col.colIndex);
	}

	public static void edt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * Waits until no loading panel is building its page in the background.
	 */
	public static void settle() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
					for (StackTraceElement frame : stack) {
						if (frame.getClassName().startsWith(UMLoadingPanel.class.getName())) {
							return false;
						}
					}
				}
				return true;
			}
		});
	}

	/**
	 * @return the components of the type below the container, in layout order
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container container, String text) {
		for (AbstractButton b : find(container, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * @return the showing window that holds a button with the text, null while there is none
	 */
	public static Window window(String buttonText) {
		for (Window w : Window.getWindows()) {
			AbstractButton b = w.isShowing() ? button(w, buttonText) : null;
			if (b != null && b.isShowing()) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Waits for a window with a button of that text, clicks it, and gives the window's message.
	 */
	public static Future<String> answer(final String buttonText) {
		return answering.submit(new Callable<String>() {
			public String call() throws Exception {
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return window(buttonText) != null;
					}
				});
				final Window w = window(buttonText);
				List<JOptionPane> panes = find(w, JOptionPane.class);
				String message = panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage());
				edt(new Runnable() {
					public void run() {
						button(w, buttonText).doClick();
					}
				});
				return message;
			}
		});
	}

	/**
	 * @return the next folder under target/test-music, with copies of the test audio files, under
	 *         the names (or paths below it) given after each source name
	 */
	public static File music(String... sourceAndName) throws IOException {
		File dir = new File("target/test-music/" + (++folders)).getAbsoluteFile();
		for (int i = 0; i + 1 < sourceAndName.length; i += 2) {
			File target = new File(dir, sourceAndName[i + 1]);
			target.getParentFile().mkdirs();
			Files.copy(new File("src/test/resources/audio/" + sourceAndName[i]).toPath(), target.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	public static void tag(File file, String artist, String title, String genre, double bpm) throws Exception {
		UMID3Tag_entagged tag = new UMID3Tag_entagged(file.getPath());
		tag.setArtist(artist);
		tag.setTitle(title);
		tag.setGenreName(genre);
		tag.setBPM(bpm);
		tag.saveID3Tag();
	}

	/**
	 * @return the BPM in the file's tag, 0 when it has none or can't be read
	 */
	public static double bpm(File file) {
		UMID3Tag_IF tag = TagManager.getInstance().createUMID3Tag(file.getPath());
		return tag == null ? 0 : tag.getBPM();
	}

	/**
	 * Runs the action on the event thread with System.exit trapped, waits at most the given time
	 * for the exit, and gives the exit status (null when it didn't exit). The audio engine,
	 * switched off by quitting, is switched on again.
	 */
	public static Integer trapExit(Runnable action, long waitMillis) throws Exception {
		final Integer[] status = new Integer[1];
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit " + s);
			}
		});
		try {
			edt(action);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// the trapped exit
		}
		try {
			for (long end = System.currentTimeMillis() + waitMillis; status[0] == null
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(100);
			}
		} finally {
			System.setSecurityManager(null);
			Player_IF.MODEL_OFF = false;
		}
		return status[0];
	}
}
