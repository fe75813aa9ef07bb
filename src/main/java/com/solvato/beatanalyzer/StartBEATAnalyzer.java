/*
 * Shows a splash panel in an undecorated frame and drives the whole application start-up from it
 * on the thread that calls start(). The constructor builds the frame, makes sure the user
 * directory exists and sends stderr to the error log. start() then lays out the splash, shows it
 * and runs initApplication, which goes through logging, locale, shutdown hook, directories, the
 * manipulation and licence checks, the audio engine and creation of the main GUI, then hides and
 * disposes the splash. setMessage and paintComponent share the progress value and status text, and
 * demoVersion, set during the licence check, decides which splash image and licence lines appear.
 */
package com.solvato.beatanalyzer;

import com.bley.java.lang.RunTime_HC;
import com.bley.javax.swing.SwingProperties;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJFrame;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.gui.ui.UMPanelUI;
import com.solvato.beatanalyzer.gui.ui.UMProgressBarUI;
import com.solvato.beatanalyzer.model.UMErrorPrintStream;
import com.solvato.beatanalyzer.model.UMLogger;
import com.solvato.beatanalyzer.model.UMS;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.I18nValidator;
import com.solvato.beatanalyzer.preferences.SystemPreferences;
import com.solvato.beatanalyzer.util.HC_Persistence;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import model.PlayerNative;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.swingx.JXPanel;

public class StartBEATAnalyzer extends JXPanel {
	public static String PROPERTY_APP_INIT = "app.init";

	// Instance
	private static StartBEATAnalyzer instance = null;

	/**
	 * Set when the singleton is constructed and read by initReady, so the reported start-up time
	 * also covers start() and all of initApplication.
	 */
	private static long startTime;

	// Version-Texts
	private String umVersion = "corrupt";
	private String vmVersion = "Java: " + System.getProperty("java.version");
	private String playerNativeVersion = "";
	/**
	 * This field and the two below are filled by showLicenceValues and painted only when
	 * demoVersion is false.
	 */
	private String versionType = "Version: " + "unknown";
	private String orderNumber = "Registered to: " + "unregistered";
	private String activationID = "";

	// Panel, Frame, SwingFactory
	private UMSwingFactory_HC sf;
	/**
	 * Obtained in continueToStartSolvaTo and needed by initReady, so initReady must not run before
	 * it.
	 */
	private BEATAnalyzer solvaTo_panel;
	/**
	 * Status line from the last setMessage call, painted at the text coordinates while mode is 0.
	 */
	private String txt = "";
	private int coordXText, coordYText;
	// Logging
	private Logger logger = Logger.getLogger(StartBEATAnalyzer.class.getName());
	// Fonts
	private Font fontUMVersion;
	private Font fontVMVersion;
	private Font fontDemoValues;
	public static long applicationstartTime = 0;
	public static long startuptime;
	/**
	 * Clickable link area in panel coordinates, covering x 350 to 504 and y 383 to 439.
	 */
	private Rectangle boundsURL = new Rectangle(350, 383, 155, 57);
	private JProgressBar progressBar;
	/**
	 * While 0, the status text is painted and a click outside the link area does nothing; with 1,
	 * such a click closes the splash.
	 */
	private int mode = 0;
	/**
	 * Created in initApplication; closeSolvaTo(false) removes it before exiting.
	 */
	private Thread shutdownHook;

	private static final Color c_black = Color.black;
	private static final Color c_red = new Color(0xAB0303);
	private static final Color c_splashBG = new Color(0xD0A358);
	private UMJFrame frame;
	/**
	 * Starts as true, so the licence lines stay hidden until checkLicenceAndContinue reads the
	 * real state.
	 */
	private boolean demoVersion = true;

	/**
	 * @return the demoVersion
	 */
	public boolean isDemoVersion() {
		return demoVersion;
	}

	/**
	 * Lazy and synchronized, so concurrent first calls still create only one splash and one frame.
	 */
	public static synchronized StartBEATAnalyzer getInstance() {
		if (instance == null)
			instance = new StartBEATAnalyzer();
		return instance;
	}

	private StartBEATAnalyzer() {
		final String appName = SystemPreferences.getInstance().getAppName();

		frame = new UMJFrame(appName);
		frame.setUndecorated(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);

		// mkdir creates only the last path level, so if a parent is missing dirReady stays false
		// and stderr is not redirected.
		boolean dirReady = false;

		// init directories
		final File file = new File(SystemPreferences.getUMUserDirectory());
		if (file.exists()) {
			dirReady = true;
		} else {
			dirReady = file.mkdir();
		}
		if (dirReady) {
			try {
				// If the error log cannot be opened, the stack trace still goes to the original
				// stderr.
				System.setErr(new UMErrorPrintStream(UMLogger
						.getUMErrorLogfile()));
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		startTime = System.currentTimeMillis();
	}

	public void start() {
		setBackground(c_splashBG);
		setOpaque(true);
		// A null layout means the progress bar keeps the location and size set by hand below.
		setLayout(null);

		fontUMVersion = UMUIManager.getInstance().font_std_11bold;
		fontVMVersion = UMUIManager.getInstance().font_std_10plain;
		fontDemoValues = UMUIManager.getInstance().font_std_11bold;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Browser or URL failures are only logged; the splash keeps running.
				if (boundsURL.contains(event.getPoint())) {
					try {
						Desktop.browse(new URL("http://www.vendor.example/index.php?uma=1"));

					} catch (DesktopException e) {
						logger.log(Level.WARNING, "", e);
					} catch (MalformedURLException e) {
						logger.log(Level.WARNING, "", e);
					}
				} else if (mode == 1) {
					closeIt();
				}
			}

		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent event) {
				if (boundsURL.contains(event.getPoint())) {
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		// Width and height are read only after this splash UI is installed, and the frame takes
		// that size.
		setSplashImage(getClass().getResource("/res/pics/main/splash_start.png"));

		final int width = getWidth();
		final int height = getHeight();
		frame.setSize(width, height);
		frame.setLocationRelativeTo(null);

		coordXText = 23;
		// Text sits 124 pixels above the bottom; for a height of 450 the baseline is at 326 and
		// the bar's top-left corner at (24, 330).
		coordYText = height - 124;
		// A range of 0..100, so setMessage values are percentages.
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		progressBar.setOpaque(true);
		progressBar.setLocation(coordXText + 1, coordYText + 4);

		progressBar.setSize(451, 11);
		add(progressBar);

		// If the custom bar UI fails, the bar keeps its default look and start-up continues.
		try {
			final UMProgressBarUI ui = new UMProgressBarUI();
			ui.leftToRight = true;
			ui.setBarImageInactiveURL(getClass().getResource(
					"/res/pics/stuff/start_progressbar_inactive.png"));
			ui.setBarImageActiveURL(getClass()
					.getResource("/res/pics/stuff/start_progressbar_active.png"));
			progressBar.setUI(ui);
		} catch (Exception e) {
			logger.log(Level.WARNING, "", e);
		}

		// The frame is shown before the version strings are set, so repaint is needed to draw
		// them.
		frame.setVisible(true);

		umVersion = "V. " + SystemPreferences.getInstance().getAppVersion();
		playerNativeVersion = "AudioEngine: " + PlayerFmod4.getVersion();
		repaint();

		// Runs the whole start-up synchronously; start() returns only after initReady.
		initApplication();

	}

	/**
	 * English and German are accepted as they are; any other locale needs
	 * /res/i18n/i18n_<locale>.xml to exist and pass the validator, otherwise the preference is
	 * reset to English. A malformed URL only logs and leaves the locale as it was.
	 */
	private void configI18n() {

		setMessage(5, "Loading Preferences...");

		final Locale locale = SystemPreferences.getInstance().getLocale();
		if (!locale.equals(Locale.ENGLISH) && !locale.equals(Locale.GERMAN)) {
			final File localFile = HC_Persistence.getLocalFile("/res/i18n/i18n_"
					+ SystemPreferences.getInstance().getLocale() + ".xml");
			if (localFile != null && localFile.exists()) {
				try {
					if (!I18nValidator.getInstance().isLocaleSupported(localFile.toURL())) {
						// reset to ENGLISH if something is wrong with the sup.
						// locale
						SystemPreferences.getInstance().setLocale(Locale.ENGLISH);
					}
				} catch (MalformedURLException e) {
					logger.log(Level.WARNING, "Error while reading i18n-file", e);
				}
			} else {
				// reset to ENGLISH if something is wrong with the sup. locale
				SystemPreferences.getInstance().setLocale(Locale.ENGLISH);
			}
		}

	}

	public void initApplication() {

		setMessage(1, "Init Logging...");
		UMLogger.getInstance().initLogging();
		// Fetched again after initLogging so the logger picks up the logging setup that call
		// makes.
		this.logger = Logger.getLogger(StartBEATAnalyzer.this.getClass().getName());

		sf = UMSwingFactory_HC.getUMInstance();

		// Check for I18n-Stuff
		configI18n();

		// Marks the stored PID as -1 at VM shutdown; initReady stores the real PID once start-up
		// finishes.
		shutdownHook = new Thread(new Runnable() {
			public void run() {
				SystemPreferences.getInstance().setPID(-1);
			}
		});
		// Reset the stored PID when the VM shuts down
		Runtime.getRuntime().addShutdownHook(shutdownHook);

		// Check directories, create if needed
		setMessage(10, "Prepare Directories...");
		prepareDirectories();

		setMessage(20, "Initializing Look and Feel...");

		setMessage(25, "Loading Presets...");
		// Runs after prepareDirectories, which creates the data directory it is given.
		SwingProperties.getInstance(SystemPreferences.getInstance().getUMDataDirectory());

		setMessage(30, "Initializing AudioEngine...");
		// closeSolvaTo ends the VM through System.exit, so the licence check below is never
		// reached in that case.
		if (UMS.checkForManipulation()) {
			// closeSolvaTo() keeps the shutdown hook, so the PID is still reset while the VM
			// exits.
			UMJOptionPane.showMessageDialog(this, sf.createMessageNew("activation/messages/"
					+ "message[@id='version_manipulated']"));
			closeSolvaTo();
		}
		checkLicenceAndContinue();
	}

	/**
	 * True only when getIK(true) returns exactly the fixed string below; null gives false.
	 */
	private boolean firstStartAfterInstallation() {
		final String ik = UMS.getInstance().getIK(true);
		if (ik != null && ik.equals("fs3q5dfgoe!4do&")) {
			return true;
		}
		return false;
	}

	private void checkLicenceAndContinue() {

		// The stored activation and purchase IDs are passed before the demo status is queried on
		// the next line.
		PlayerFmod4.skk(SystemPreferences.getInstance().getActivationID(),
				SystemPreferences.getInstance().getPurchaseID());

		demoVersion = PlayerFmod4.isUMProfessionalDemo();

		long ddr = PlayerFmod4.ddn("f49578495");
		// Any result other than 1 is only logged; start-up continues.
		if (ddr != 1) {
			logger.warning("Couldn't call ddn...ret=" + ddr);
		}

		logger.info("--------------------------------------");
		logger.info("uml=" + getVersionString());
		logger.info("--------------------------------------");

		if (firstStartAfterInstallation()) {
			this.initAudioSettings();
		}

		final UMS ums = UMS.getInstance();
		// Runs after firstStartAfterInstallation, which reads the IK value these flags concern.
		ums.removeIKFlags();

		this.continueToStartSolvaTo();

	}

	/**
	 * Initializes the audio engine and creates the main user interface.
	 */
	public void continueToStartSolvaTo() {
		requestFocus();

		final long ret = PlayerNative.InitPlayer();
		// -10 ends the VM after a dialog, 0 shows an error dialog but carries on, and any other
		// value that is not 1 carries on silently.
		if (ret != 1) {
			if (ret == -10) {
				UMJOptionPane.showMessageDialog(this, sf.createMessageNew("activation/messages/"
						+ "message[@id='version_manipulated']"));
				closeSolvaTo();
			} else if (ret == 0) {
				final String title = sf.createMessageNew("errors/jdialog[@id='unspecified_audio_engine_error']/title");
				UMJOptionPane.showMessageDialog(this, sf
						.createMessageNew("errors/jdialog[@id='unspecified_audio_engine_error']/message"), title);
				logger
						.warning("Unspecified error while initializing audioengine...");
			}
		}

		// Switches to the demo splash image when demoVersion is true and updates the licence
		// texts.
		showLicenceValues(false);

		setMessage(50, "Creating User Interface...");
		solvaTo_panel = BEATAnalyzer.getInstance();
		frame.toFront();

		solvaTo_panel.refreshTitle();

		// ------------- Create the GUI...-------------
		solvaTo_panel.createGUI();
		// ---------------------------------------------

		setMessage(92, "Initializing User Interface...");
		solvaTo_panel.readState();

		setMessage(99, "Initialization ready.");
		initReady();

	}

	/**
	 * Rebuilds the three licence strings from the preferences and picks the splash image from
	 * demoVersion.
	 */
	public void showLicenceValues(boolean showDemoInfo) {
		versionType = "Version: " + getVersionString();
		orderNumber = "Order Number: " + SystemPreferences.getInstance().getPurchaseID();
		activationID = "Activation ID: " + SystemPreferences.getInstance().getActivationID();

		String imageName = "";

		if (demoVersion) {
			imageName = "/res/pics/main/splash_start_demo.png";
		} else {
			imageName = "/res/pics/main/splash_start.png";
		}

		setSplashImage(getClass().getResource(imageName));

	}

	/**
	 * Installs a new UMPanelUI with url as its background, uninstalling the current UI first.
	 */
	private void setSplashImage(URL url) {

		final UMPanelUI ui = new UMPanelUI();

		ui.setBgPath(url);
		if (getUI() != null) {
			getUI().uninstallUI(StartBEATAnalyzer.this);
		}

		setUI(ui);
		repaint();
	}

	private void prepareDirectories() {

		final File dirData = SystemPreferences.getInstance().getUMDataDirectory();

		if (!dirData.exists()) {
			// mkdirs also creates missing parents; its result is only logged at FINEST.
			final boolean ret = dirData.mkdirs();
			logger.finest("Create dirData /data: " + ret);
		}

	}

	public void initReady() {
		// For example, 4321 ms yields the message "StartUp-Time: 4.321s".
		startuptime = System.currentTimeMillis() - startTime;
		setMessage(100, "StartUp-Time: " + startuptime / 1000D + "s");
		logger.info("----StartUp-time: " + (startuptime / 1000D) + "s");

		SystemPreferences.getInstance().setPID(RunTime_HC.getPID());
		solvaTo_panel.toFront();
		solvaTo_panel.setVisible(true);
		applicationstartTime = System.currentTimeMillis();

		BEATAnalyzer.getInstance().runStuffAfterUMStart();

		// The splash frame is hidden and then disposed once the main panel is visible.
		hideIt();
		closeIt();
	}

	public void setMessage(int value, String txt) {

		// The bar's range is 0 to 100, so value is a percentage.
		progressBar.setValue(value);
		this.txt = txt;

		repaint();

	}

	public void hideIt() {
		frame.setVisible(false);
	}

	public void closeIt() {
		frame.dispose();
	}

	public void paintComponent(Graphics g) {
		// The UI paints the splash image first; text is drawn on top.
		super.paintComponent(g);
		// a copy, so disposing it leaves the caller's graphics for the border and the children
		Graphics2D g2 = (Graphics2D) g.create();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(fontDemoValues);

		if (mode == 0) {

			progressBar.repaint();

			g2.setColor(Color.white);

			g2.drawString(txt, coordXText, coordYText);
		}

		int xVersionCentre = 103;
		int yVersion = 310;
		int xDemoValues = 205;
		int yDemoValues = 310;

		g2.setColor(Color.white);
		g2.setFont(fontUMVersion);
		// Centres each version line on x 103: a string 60 pixels wide starts at 73. The three
		// lines have baselines at y 324, 339 and 354.
		int balance = xVersionCentre
				- (int) fontUMVersion.getStringBounds(umVersion, g2.getFontRenderContext())
						.getWidth()
				/ 2;
		g2.drawString(umVersion, balance, yVersion + 14);
		g2.setFont(fontVMVersion);
		balance = xVersionCentre
				- (int) fontVMVersion
						.getStringBounds(playerNativeVersion, g2.getFontRenderContext()).getWidth()
				/ 2;
		g2.drawString(playerNativeVersion, balance, yVersion + 29);
		balance = xVersionCentre
				- (int) fontVMVersion.getStringBounds(vmVersion, g2.getFontRenderContext())
						.getWidth()
				/ 2;
		g2.drawString(vmVersion, balance, yVersion + 44);

		// Licence lines are left-aligned at x 205 on the same three baselines, and only for a
		// licensed version.
		if (!demoVersion) {
			g2.drawString(versionType, xDemoValues, yDemoValues + 14);
			g2.setFont(fontVMVersion);
			g2.drawString(orderNumber, xDemoValues, yDemoValues + 29);
			g2.drawString(activationID, xDemoValues, yDemoValues + 44);
		}

		g2.dispose();
	}

	/**
	 * With keepShutdownHook false the hook is removed, so the stored PID is not reset to -1 at
	 * exit. The audio engine is cleaned up before System.exit(0) ends the VM.
	 */
	public void closeSolvaTo(boolean keepShutdownHook) {
		if (!keepShutdownHook) {
			Runtime.getRuntime().removeShutdownHook(shutdownHook); // Shutdown-Hook entfernen
		}

		PlayerFmod4.cleanUpStatic();

		System.exit(0);
	}

	public void closeSolvaTo() {
		closeSolvaTo(true);
	}

	/**
	 * Stores, for each of the three audio buffer settings, the value its getter returns when
	 * called with true.
	 */
	private void initAudioSettings() {
		final SystemPreferences sp = SystemPreferences.getInstance();
		sp.setAudioStreamBufferSize(sp.getAudioStreamBufferSize(true));
		sp.setAudioDSPBufferSize(sp.getAudioDSPBufferSize(true));
		sp.setAudioDSPBufferCount(sp.getAudioDSPBufferCount(true));
	}

	/**
	 * Appends " Demo" to the application name and version while demoVersion is true.
	 */
	public String getVersionString() {
		if (this.isDemoVersion()) {
			return SystemPreferences.getInstance().getAppNameAndVersion() + " Demo";
		}

		return SystemPreferences.getInstance().getAppNameAndVersion();
	}

}
