/*
 * Tests the preferences, activation, purchase and trial dialogs of the program that TestApp.start
 * launches once per JVM, so these tests share its state with other test classes. Each test drives
 * Swing through edt or invokeLater, then polls with waitFor until the expected window shows. It
 * calls settle before reading a page built in the background. Question dialogs are answered from
 * other threads by the answer helper, and the trial calls run on executor threads, while the test
 * thread waits on a Future.
 */
package com.solvato.beatanalyzer.gui;

import static com.solvato.beatanalyzer.TestApp.*;
import static org.junit.Assert.*;

import com.solvato.beatanalyzer.Demo30MDialog;
import com.solvato.beatanalyzer.Demo60MDialog;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJComboBox;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJSpinner;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTextField;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJToggleButton;
import com.solvato.beatanalyzer.preferences.I18nValidator;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import model.PlayerNative;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preferences, activation, purchase and demo dialogs.
 */
public class DialogsTest {

	private static SystemPreferences prefs;

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
		prefs = SystemPreferences.getInstance();
	}

	/**
	 * Types the text into the field as a user does: the field's key listeners see the release.
	 */
	private static void type(JTextField field, String text) {
		// The text is set directly and then one KEY_RELEASED event is dispatched, so listeners
		// that act on key release run as if the user had typed; VK_0 only fills the event, the
		// field's text is what counts.
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
	}

	/**
	 * Opens or closes the preferences window with the bottom panel's first toggle button. It
	 * clicks only when the toggle differs from the wanted state, since a click flips it. It then
	 * waits until window and toggle agree, and returns the window that holds the dialog.
	 */
	private static Window togglePreferences(final boolean open) throws Exception {
		final Window window = SwingUtilities.getWindowAncestor(PreferencesDialog.getInstance());
		final UMJToggleButton toggle = find(panel().getBottomPanel(), UMJToggleButton.class).get(0);
		if (toggle.isSelected() != open) {
			edt(new Runnable() {
				public void run() {
					toggle.doClick();
				}
			});
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.isShowing() == open && toggle.isSelected() == open;
			}
		});
		return window;
	}

	/**
	 * When no button has exactly this text, button() gives null and the click fails, which
	 * invokeAndWait reports as an exception.
	 */
	private static void press(final Window window, final String button) throws Exception {
		edt(new Runnable() {
			public void run() {
				button(window, button).doClick();
			}
		});
	}

	@Test
	public void aBrokenLanguageFileIsNotSupportedAfterAGoodOne() throws Exception {
		File broken = new File("target/i18n_xx.xml");
		FileWriter writer = new FileWriter(broken);
		writer.write("<i18n><meta><languageType>1</languageType>");
		writer.close();
		I18nValidator validator = I18nValidator.getInstance();
		// The bundled file is checked first and the broken one second, showing that a supported
		// locale found before doesn't make the next URL pass.
		assertTrue(validator.isLocaleSupported(getClass().getResource("/res/i18n/i18n.xml")));
		assertFalse(validator.isLocaleSupported(broken.toURI().toURL()));
	}

	@Test
	public void preferencesApplyStoresWhatWasTypedAndCancelStoresNothing() throws Exception {
		final Window window = togglePreferences(true);
		final List<UMJSpinner> spinners = find(window, UMJSpinner.class);
		final List<UMJTextField> fields = find(window, UMJTextField.class);
		edt(new Runnable() {
			public void run() {
				// Spinner 0 is the minimum BPM and is typed, spinner 1 the maximum, combo box 1
				// the analysis precision and field 0 the file name pattern, as the asserts after
				// Apply show.
				type(spinners.get(0).getTextField(), "85");
				spinners.get(1).setValue(180);
				find(window, UMJComboBox.class).get(1).setSelectedIndex(2);
				type(fields.get(0), " [BPM]");
			}
		});
		// Field 1 previews the pattern on a sample name: " [BPM]" with the sample BPM 123.5 gives
		// "test [123.5].mp3".
		assertEquals("test [123.5].mp3", fields.get(1).getText());
		press(window, "Apply");
		togglePreferences(false);
		assertEquals(85, prefs.getMinBPM());
		assertEquals(180, prefs.getMaxBPM());
		assertEquals(2, prefs.getBPMAnalysisPrecision());
		assertEquals(" [BPM]", prefs.getBpmToFilenamePattern());
		assertEquals("en", prefs.getLocale().getLanguage());

		togglePreferences(true);
		edt(new Runnable() {
			public void run() {
				type(spinners.get(0).getTextField(), "60");
				type(fields.get(0), "_BPM");
			}
		});
		// Cancel must keep what Apply stored: the 60 and "_BPM" typed after reopening are dropped.
		press(window, "Cancel");
		togglePreferences(false);
		assertEquals(85, prefs.getMinBPM());
		assertEquals(" [BPM]", prefs.getBpmToFilenamePattern());

		// Fixed values are stored again and readState loads them into the dialog, so later tests
		// start from known settings.
		prefs.setMinBPM(70);
		prefs.setMaxBPM(190);
		prefs.setBpmToFilenamePattern("(BPM)");
		prefs.setBPMAnalysisPrecision(5);
		edt(new Runnable() {
			public void run() {
				PreferencesDialog.getInstance().readState();
			}
		});
	}

	@Test
	public void activationIsRefusedAndStoresNothing() throws Exception {
		final ActivationDialog dialog = ActivationDialog.getInstance(BEATAnalyzer.getInstance());
		// invokeLater returns at once, so this thread can poll for the dialog while setVisible
		// runs on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window("Activate") == dialog;
			}
		});
		// the page is built in the background, and shown when it is ready
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<UMJTextField> fields = find(dialog, UMJTextField.class);
				return fields.size() == 2 && fields.get(1).isShowing();
			}
		});
		settle();
		final List<UMJTextField> fields = find(dialog, UMJTextField.class);
		// Activate stays off while a field is empty: still off after the first field is filled, on
		// only when both hold text.
		assertFalse(button(dialog, "Activate").isEnabled());
		edt(new Runnable() {
			public void run() {
				type(fields.get(0), "12345");
			}
		});
		assertFalse(button(dialog, "Activate").isEnabled());
		edt(new Runnable() {
			public void run() {
				type(fields.get(1), "ABCD-EFGH");
			}
		});
		assertTrue(button(dialog, "Activate").isEnabled());
		press(dialog, "Activate");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window("Back") == dialog;
			}
		});
		settle();
		boolean refused = false;
		for (JTextPane pane : find(dialog, JTextPane.class)) {
			refused |= pane.isShowing() && pane.getText().contains("are not valid");
		}
		assertTrue(refused);
		// A refused activation stores nothing: the activation ID stays empty and the purchase ID
		// stays "0".
		assertEquals("", prefs.getActivationID());
		assertEquals("0", prefs.getPurchaseID());

		press(dialog, "Back");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window("Activate") == dialog;
			}
		});
		press(dialog, "Close");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	@Test
	public void purchaseAsksBeforeTheBrowserOpensThePage() throws Exception {
		// The answering task starts before purchase so it is already polling when the question
		// appears; it clicks Yes and returns the question text.
		Future<String> question = answer("Yes");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				BottomPanel.purchase();
			}
		});
		assertEquals("Do you want to open the purchase page in your browser?", question.get());
		// the program goes on, with or without a browser
		edt(new Runnable() {
			public void run() {
				BEATAnalyzerPanel.gotoBPMAnalyzerWebsite();
				BEATAnalyzerPanel.gotoSolvaToWebsite();
			}
		});
		assertTrue(BEATAnalyzer.getInstance().isShowing());
	}

	/**
	 * @return the showing window with the demo panel of the type, once its two buttons are laid out
	 */
	private static Window demoWindowNow(Class<?> type) {
		// A window counts only when it shows, holds a component of the type, and has exactly two
		// UMJButtons whose second one shows with a width above zero, that is, laid out.
		for (Window w : Window.getWindows()) {
			List<UMJButton> buttons = find(w, UMJButton.class);
			if (w.isShowing() && !find(w, type).isEmpty() && buttons.size() == 2 && buttons.get(1).isShowing()
					&& buttons.get(1).getWidth() > 0) {
				return w;
			}
		}
		return null;
	}

	private static Window demoWindow(final Class<?> type) throws Exception {
		// the content is built in the background
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return demoWindowNow(type) != null;
			}
		});
		settle();
		return demoWindowNow(type);
	}

	@Test
	public void theTrialDialogsLetTheDemoGoOnAfter30MinutesAndQuitAfter60() throws Exception {
		// The call runs on its own thread so this thread can find and answer the dialog; its
		// result is read only after the first button is clicked.
		Future<Integer> after30 = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
			public Integer call() {
				return PlayerNative.f49578495(1);
			}
		});
		final Window dialog30 = demoWindow(Demo30MDialog.class);
		// continue, then purchase
		edt(new Runnable() {
			public void run() {
				find(dialog30, UMJButton.class).get(0).doClick();
			}
		});
		assertEquals(Integer.valueOf(1), after30.get());
		assertFalse(dialog30.isShowing());

		Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
			public Integer call() {
				return PlayerNative.f49578495(2);
			}
		});
		final Window dialog60 = demoWindow(Demo60MDialog.class);
		// A wait of 0 is enough because the exit happens inside the click on the event thread, so
		// trapExit has the status before it waits. The first button quits with status 0, and so
		// does closing the window.
		assertEquals(Integer.valueOf(0), trapExit(new Runnable() {
			public void run() {
				find(dialog60, UMJButton.class).get(0).doClick();
			}
		}, 0));
		assertEquals(Integer.valueOf(0), trapExit(new Runnable() {
			public void run() {
				dialog60.dispatchEvent(new WindowEvent(dialog60, WindowEvent.WINDOW_CLOSING));
			}
		}, 0));
		// nobody answers: it quits by itself after 30 seconds
		assertEquals(Integer.valueOf(0), trapExit(new Runnable() {
			public void run() {
			}
		}, 35000));
		// The 60-minute dialog is hidden so later window look-ups don't find it showing.
		edt(new Runnable() {
			public void run() {
				Demo60MDialog.getInstance(null).showIt(false);
			}
		});
	}
}
