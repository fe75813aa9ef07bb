/*
 * Builds a modal demo dialog with a gloss-painted header, a localized text image, a quit button
 * and a buy button. getInstance lazily creates one instance whose constructor builds the dialog
 * without showing it. showIt shows it and arms a one-shot 30-second timer; the timer, the quit
 * button and closing the window all call BEATAnalyzer's quit(true). Because the dialog is modal,
 * showIt(true) blocks until the dialog closes.
 */
package com.solvato.beatanalyzer;

import com.solvato.beatanalyzer.gui.ActivationDialog;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMLoadingPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.gui.ui.UMButtonUI;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

public class Demo60MDialog extends UMLoadingPanel {

	private static Logger logger = Logger.getLogger(Demo60MDialog.class.getName());

	public static Demo60MDialog instance;

	private UMSwingFactory_HC sf;
	private JDialog frame;
	private JFrame parent;
	private String locale;
	/**
	 * Null until the first showIt(true), then created once and reused.
	 */
	private Timer closeTimer;
	private JXPanel header;

	/**
	 * getInstance Methode
	 * Singleton, liefert eine Referenz auf die Instanz der Klasse zurück.
	 *
	 * @return Instanz von Demo60MDialog
	 *
	 */
	public static synchronized Demo60MDialog getInstance(JFrame parent) {
		// Later calls return the existing instance and ignore their parent argument.
		if (instance == null) {
			instance = new Demo60MDialog(parent);
		}
		return instance;
	}

	/**
	 * Privater Constructor.
	 *
	 */
	private Demo60MDialog(JFrame parent) {

		this.parent = parent;
		sf = UMSwingFactory_HC.getUMInstance();

		locale = SystemPreferences.getInstance().getLocale().getLanguage();
		// Any language but German becomes English, so images load with a de or en suffix, e.g.
		// demo60_en.png on a French system.
		if(locale.equals("de")) {
			// nothing
		} else {
			locale = "en";
		}

		frame = new JDialog(parent);

		frame.setTitle(sf.createMessageNew("general/dialogs/jdialog[@id='demo']/title"));

		frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		frame.setBounds(50,50,600,380);
		frame.setSize(670, 340);
		frame.setResizable(true);
		frame.setModal(true);

		//center the dialog
		frame.setLocationRelativeTo(parent);

		// frame must be assigned first, since setupUI calls frame.pack() on it.
		this.initGUI();
	    frame.getContentPane().add(this);

		// Closing the window calls quit(true) instead of only disposing the dialog.
		frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					closeSetupDialog();
				}
		});

	}

	/**
	 * Beendet die Anwendung
	 */
	private void closeSetupDialog() {
		// Shared by the window-close handler, the quit button and the timer.
		BEATAnalyzer.getInstance().quit(true);
	}

	private Painter createPainters() {
		GlossPainter gp = new GlossPainter();
		gp.setAntialiasing(true);

		PinstripePainter pp = new PinstripePainter();

		pp.setPaint(new Color(1f, 1f, 1f, 0.17f));
		pp.setSpacing(5.0);

		MattePainter mp = new MattePainter(UMUIManager.c_bar_bg);

		// Painted in order: solid background, then white pinstripes at 0.17 alpha (about 43 of
		// 255) 5 pixels apart, then the gloss highlight.
		CompoundPainter cp = new CompoundPainter(mp, pp, gp);
		cp.setAntialiasing(true);


		return cp;
	}

	@Override
	protected void setupUI() {
		// Two PREFERRED columns sit centered between equal FILL gaps; rows are a 50-pixel header,
		// 20-pixel spacer, text image, 20-pixel spacer, buttons and 10-pixel margin, with 5-pixel
		// gaps between rows.
		double[][] ds = {
				{ 10.0, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, 10.0},
				{50, 20.0, TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 10.0}
		};

		TableLayout l = new TableLayout(ds);

		l.setVGap(5);
		this.setLayout(l);
		this.setOpaque(true);
		this.setBackground(UMUIManager.c_bar_bg);

		header = new JXPanel();

		createHeader();

		this.add(header, "0,0,5,0");

		UMJLabel dialogTextLabel = new UMJLabel(new ImageIcon(getClass().getResource("/res/i18n/demo60_"+ locale +".png")));

		this.add(dialogTextLabel, "2,2,3,2");

		JButton demoQuitButton = createDemoQuitButton();
		this.add(demoQuitButton, "2,4");

		JButton buyButton = createBuyButton();
		this.add(buyButton, "3,4");

		frame.pack();
	}
	/**
	 * Columns are a 10-pixel margin, product logo, stretch gap, demo badge, stretch gap, vendor
	 * logo and 10-pixel margin, in one row that fills the header height.
	 */
	public void createHeader() {
		double[][] ds = { { 10, TableLayout.PREFERRED, TableLayout.FILL,
				TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, 10 },
				{ TableLayout.FILL } };
		TableLayout layout = new TableLayout(ds);

		header.setLayout(layout);
		header.setBackgroundPainter(createPainters());

		UMJLabel productLogoLabel = new UMJLabel(new ImageIcon(getClass()
				.getResource("/res/pics/main/beatanalyzer_logo2.png")));

		productLogoLabel.setToolTipText("Visit www.product-site.example");
		productLogoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		productLogoLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				BEATAnalyzerPanel.gotoBPMAnalyzerWebsite();
			}
		});

		header.add(productLogoLabel, "1,0");

		UMJLabel demoVersionLabel = new UMJLabel(new ImageIcon(getClass()
				.getResource("/res/i18n/demoversion_"+ SystemPreferences.getInstance().getLocale().getLanguage() +".png")));

		demoVersionLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Opens the activation dialog on mouse press, with BEATAnalyzer.getInstance() as its
		// parent.
		demoVersionLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				ActivationDialog.getInstance(BEATAnalyzer.getInstance()).setVisible(true);
			}
		});

		header.add(demoVersionLabel, "3,0");

		UMJLabel vendorLogoLabel = new UMJLabel(new ImageIcon(getClass().getResource(
				"/res/pics/main/um_logo.png")));

		vendorLogoLabel.setToolTipText("Visit www.vendor-site.example");
		vendorLogoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		vendorLogoLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				BEATAnalyzerPanel.gotoSolvaToWebsite();
			}
		});

		header.add(vendorLogoLabel, "5,0");
	}

	private UMJButton createDemoQuitButton() {
		UMJButton b = new UMJButton();

		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				closeSetupDialog();
			}
		});

		UMButtonUI sublineButtonUI = new UMButtonUI();
		// Same image for pressed and unpressed, so the button does not change look when pressed.
		sublineButtonUI.setButtonImageNonPressedPath(getClass().getResource("/res/i18n/b_quit_"+ locale +".png"));

		sublineButtonUI.setButtonImagePressedPath(getClass().getResource("/res/i18n/b_quit_"+ locale +".png"));

		b.setUI(sublineButtonUI);

		return b;
	}

	private JButton createBuyButton() {
		UMJButton b = new UMJButton();

		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				BEATAnalyzerPanel.purchaseLicence();
			}
		});

		UMButtonUI sublineButtonUI = new UMButtonUI();
		sublineButtonUI.setButtonImageNonPressedPath(getClass().getResource("/res/i18n/b_purchase_"+ locale +".png"));

		sublineButtonUI.setButtonImagePressedPath(getClass().getResource("/res/i18n/b_purchase_"+ locale +".png"));

		b.setUI(sublineButtonUI);

		return b;
	}

	/**
	 * Passing false only hides the dialog; a timer armed earlier keeps running and still calls
	 * quit(true) when it fires.
	 */
	public void showIt(boolean yesOrNo) {
		if (yesOrNo) {
			if(closeTimer==null) {
				// The zero delay matters only for repeats, which are turned off; the single firing
				// uses the 30000 ms initial delay.
				closeTimer = new Timer(0, new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						closeSetupDialog();
					}
		        });
		        closeTimer.setRepeats(false);
		        closeTimer.setInitialDelay(30000); //30 secs
			}
			// restart drops any pending firing and counts 30 seconds from now, so showing at 0 s
			// and again at 20 s fires at 50 s.
			closeTimer.restart();
		}

		// The timer is armed before this line because showing a modal dialog blocks here until it
		// is hidden or disposed; Swing keeps dispatching events meanwhile, so the timer can still
		// fire.
		frame.setVisible(yesOrNo);
	}
}
