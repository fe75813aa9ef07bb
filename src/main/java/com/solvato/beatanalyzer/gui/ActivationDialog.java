/*
 * Builds and runs a modal licence activation dialog. It has an image column on the left, and on
 * the right a content area and a button strip. Both are CardLayouts with matching card names
 * (enter, valid, invalid, licenceInfo), so they always switch together. The stored activation and
 * purchase IDs are checked with PlayerFmod4.skk: a result of 1 opens the licence info card, and
 * anything else opens the entry card. Each content card is built lazily by an UMLoadingPanel whose
 * initGUI returns a SwingWorker, and the card is shown only after that task reports done.
 */
package com.solvato.beatanalyzer.gui;

import com.bley.javax.swing.Swing_HC;
import com.solvato.beatanalyzer.gui.swingcomponents.AbstractButtonPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTextField;
import com.solvato.beatanalyzer.gui.swingcomponents.UMLoadingPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.jdesktop.swingworker.SwingWorker;

public class ActivationDialog extends JDialog {

    private UMJTextField tf_activationID;

    /**
     * Single shared dialog, created on the first getInstance call and reused afterwards.
     */
    private static ActivationDialog instance;

    private Logger logger = Logger.getLogger(getClass().getName());

    private JPanel buttonPanel;

    private JPanel contentPanel;

    private CardLayout cl_content;

    private CardLayout cl_buttons;

    private UMJButton b_activate;

    private UMJTextField tf_purchase_id;



    /**
     * Set true only after a successful activation; the window-closing handler reads it to choose
     * between quitting the application and just closing the dialog.
     */
    private boolean isActivated = false;

    /**
     * Starts true, is cleared when skk returns -11 and is set again when it returns 1; any other
     * result leaves it as it was, and refreshInvalidContentPanel reads it to add the wrong
     * purchase ID line.
     */
    private boolean validPUID = true;

    private UMLoadingPanel generalPanel;

    /**
     * The four content cards stay null until first shown, which is how each show method knows
     * whether it must build its card first.
     */
    private UMLoadingPanel enterKeyContentPanel;

    private UMLoadingPanel licenceInfoContentPanel;

    private UMLoadingPanel invalidContentPanel;

    private UMLoadingPanel validContentPanel;

    /**
     * Created inside the invalid card's setupUI; refreshInvalidContentPanel rewrites its text each
     * time the invalid card is shown.
     */
    private JTextPane invalidContentPanelTextPane;

    private UMSwingFactory_HC sf;

    private JFrame frame;

    /**
     * Only the frame passed on the first call becomes the owner; later arguments are ignored
     * because the existing dialog is returned.
     */
    public static ActivationDialog getInstance(JFrame frame) {
	if (instance == null)
	    instance = new ActivationDialog(frame);
	return instance;
    }

    /**
     * sf must be assigned before the title lookup and createGUI, since both fetch labels, buttons
     * and messages from it.
     */
    private ActivationDialog(JFrame frame) throws HeadlessException {
	super(frame);
	this.frame = frame;
	sf = UMSwingFactory_HC.getUMInstance();
	setModal(true);
	setTitle(sf.createUMJLabelNew(
		"activation/jdialog/jlabel[@id='dialog_title']").getText());
	setSize(600, 348);
	setResizable(false);
	createGUI();
	setLocationRelativeTo(frame);
	// After a successful activation, closing the window quits the whole application with
	// quit(true); otherwise the dialog is reset to its first card and disposed.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		if (isActivated)
		    BEATAnalyzer.getInstance().quit(true);
		else
		    closeActivationDialog();
	    }
	});
    }

    /**
     * The outer panel is a 163-pixel image column next to a filling column, with a filling row
     * above a minimum-height row. The left panel spans both rows ("0,0,0,1"), content sits at 1,0
     * and buttons at 1,1.
     */
    private void createGUI() {
	generalPanel = new UMLoadingPanel() {

	    protected void setupUI() {
		double[][] tableSize = { { 163, TableLayout.FILL },
			{ TableLayout.FILL, TableLayout.MINIMUM } };
		TableLayout layout = new TableLayout(tableSize);
		generalPanel.setLayout(layout);
		JPanel leftPanel = createLeftPanel();
		generalPanel.add(leftPanel, "0,0,0,1");
		contentPanel = createContentPanel();
		contentPanel.setBorder(BorderFactory
			.createEmptyBorder(15, 15, 15, 15));
		generalPanel.add(contentPanel, "1,0");
		buttonPanel = createButtonPanel();
		generalPanel.add(buttonPanel, "1,1");
		// Must run after contentPanel and buttonPanel exist, because the show methods add cards to
		// them and switch both layouts.
		showFirstDialogPanel();
	    }
	};
	getContentPane().add(generalPanel);
	// Runs setupUI, after the panel has been placed in the dialog's content pane.
	generalPanel.initGUI();
    }

    /**
     * The panel paints a white1 background and then the activation image at its origin, clipped to
     * the panel size. Its table layout has an 80-pixel row followed by seven 30-pixel rows.
     */
    private JPanel createLeftPanel() {
	final Image img = Toolkit.getDefaultToolkit().createImage(
		getClass().getResource("/res/pics/main/activation.png"));
	JPanel leftPanel = new JPanel() {
	    public void paintComponent(Graphics g) {
		g.setColor(UMUIManager.c_white1);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (img != null)
		    g.drawImage(img, 0, 0, null);
	    }
	};
	double rowHeight = 30;
	double[][] tableSize = { { TableLayout.FILL },
		{ 80, rowHeight, rowHeight, rowHeight, rowHeight, rowHeight,
			rowHeight, rowHeight } };
	leftPanel.setLayout(new TableLayout(tableSize));

	// wait until the image is loaded
	MediaTracker mt = new MediaTracker(leftPanel);
	mt.addImage(img, 0);
	try {
	    // Blocks the calling thread until image 0 has finished loading or failed, so the first
	    // paint already has the image; an interrupt is only logged.
	    mt.waitForID(0);
	} catch (InterruptedException ex) {
	    logger.log(Level.WARNING, "", ex);
	}

	return leftPanel;
    }

    private JPanel createContentPanel() {
	JPanel panel = new JPanel();
	panel.setBackground(Color.white);
	cl_content = new CardLayout();
	panel.setLayout(cl_content);
	// The content cards are added later by the show methods, under the same names the button cards
	// use.
	cl_content.first(panel);
	return panel;
    }

    /**
     * Holds one button card per content card, using matching names; first() shows "enter" until a
     * show method switches the strip.
     */
    private JPanel createButtonPanel() {
	JPanel panel = new AbstractButtonPanel();
	panel.setSize(370, 40);
	cl_buttons = new CardLayout();
	panel.setLayout(cl_buttons);
	panel.add("enter", createEnterKeyButtonPanel());
	panel.add("valid", createValidButtonPanel());
	panel.add("invalid", createInvalidButtonPanel());
	panel.add("licenceInfo", createLicenceInfoButtonPanel());
	cl_buttons.first(panel);
	return panel;
    }

    private JPanel createEnterKeyButtonPanel() {

	JPanel panel = new JPanel();
	b_activate = sf
		.createUMJButtonNew("activation/jdialog[@id='activation']/jbutton[@id='activate']");
	b_activate.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		activateBEATAnalyzer();
	    }
	});
	// Stays disabled until the key listener on the entry card sees both trimmed IDs non-empty.
	b_activate.setEnabled(false);
	panel.add(b_activate);
	UMJButton b_redirect = sf
		.createUMJButtonNew("activation/jdialog[@id='activation']/jbutton[@id='purchase']");
	b_redirect.setEnabled(true);
	b_redirect.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		BottomPanel.purchase();
	    }
	});
	panel.add(b_redirect);
	UMJButton b_close = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='close']");
	b_close.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		closeActivationDialog();
	    }
	});
	panel.add(b_close);
	return panel;
    }

    /**
     * Passes the trimmed field values to skk. A result of 1 sets both valid and validPUID; -11
     * clears validPUID; other results leave valid false. The success branch is therefore taken
     * only when skk returned 1. For example, a result of -11 leads to the invalid card with the
     * red wrong purchase ID line.
     */
    private void activateBEATAnalyzer() {
	boolean valid = false;
	isActivated = false;

	    int ret = PlayerFmod4.skk(
		    getActivationID(), getPurchaseID());
	    if (ret== 1) {
		valid = true;
		validPUID = true;
	    }
	    else if (ret==-11) {
		validPUID = false;
	    }

	if (valid && validPUID) {
	    // Persisting both IDs here is what later makes showFirstDialogPanel open the licence info
	    // card.
	    SystemPreferences.getInstance().setActivationID(getActivationID());
	    SystemPreferences.getInstance().setPurchaseID(getPurchaseID());
	    showValidPanel();
	    isActivated = true;
	    showValidPanel();
	} else {
	    // re-check the stored licence
	    ret = PlayerFmod4.skk(
		    SystemPreferences.getInstance().getActivationID(),
		    SystemPreferences.getInstance().getPurchaseID());
	    showInvalidPanel();
	}
    }

    /**
           * @return The given purchase id
           */
    private String getPurchaseID() {
	// Trimming means a field containing only spaces counts as empty for the Activate check.
	return tf_purchase_id.getText().trim();
    }

    /**
           * @return The given activation id
           */
    private String getActivationID() {
	return tf_activationID.getText().trim();
    }

    /**
     * On first use the card is created and added, and the switch waits until its loading task is
     * done; later calls switch both layouts immediately.
     */
    private void showValidPanel() {
	if (validContentPanel == null) {
	    createValidContentPanel().addPropertyChangeListener(
		    new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
			    // Showing the card only after the task finishes avoids displaying it before
			    // setupUI has filled it.
			    if (Swing_HC.isTaskDone(evt)) {
				cl_content.show(contentPanel, "valid");
				cl_buttons.show(buttonPanel, "valid");
			    }
			}
		    });
	    contentPanel.add("valid", validContentPanel);
	} else {
	    cl_content.show(contentPanel, "valid");
	    cl_buttons.show(buttonPanel, "valid");
	}
    }

    /**
           * @return a swing worker task which loads the components of the
           *         validContentPanel
           */
    private SwingWorker createValidContentPanel() {
	// A single filling cell holds a read-only HTML pane with the success message followed by a
	// bold restart line.
	validContentPanel = new UMLoadingPanel() {
	    protected void setupUI() {
		setBackground(Color.white);
		double[][] tableSize = { { TableLayout.FILL },
			{ TableLayout.FILL } };
		setLayout(new TableLayout(tableSize));
		// create text pane

		String validMessage = sf
			.createMessageNew("activation/messages/message[@id='valid_message_professional']");
		String s = "";

		s += "<div style=\"font-family:sans-serif;font-size:11pt;\">"
			+ validMessage + "</div>";
		s += "<br><div style=\"font-family:sans-serif;font-size:11pt;\"><b>"
			+ sf
				.createMessageNew("activation/messages/message[@id='restart']")
			+ "</b></div>";
		JTextPane tp = new JTextPane();
		tp.setEditable(false);
		tp.setContentType("text/html");
		tp.setText(s);
		add(tp, "0,0");
	    }
	};
	return validContentPanel.initGUI();

    }

    /**
     * Unlike the other show methods, the card is added to contentPanel inside
     * createInvalidContentPanel. The text is refreshed on every showing so it reflects validPUID
     * from the latest attempt.
     */
    private void showInvalidPanel() {
	if (invalidContentPanel == null) {
	    createInvalidContentPanel().addPropertyChangeListener(
		    new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
			    if (Swing_HC.isTaskDone(evt)) {
				refreshInvalidContentPanel();
				cl_content.show(contentPanel, "invalid");
				cl_buttons.show(buttonPanel, "invalid");
			    }
			}
		    });
	} else {
	    refreshInvalidContentPanel();
	    cl_content.show(contentPanel, "invalid");
	    cl_buttons.show(buttonPanel, "invalid");
	}
    }

    /**
           * @return a swing worker task which loads the components of the
           *         invalidContentPanel
           */
    private SwingWorker createInvalidContentPanel() {
	invalidContentPanel = new UMLoadingPanel() {
	    protected void setupUI() {
		setBackground(Color.white);
		double[][] tableSize = { { TableLayout.FILL },
			{ TableLayout.FILL } };
		setLayout(new TableLayout(tableSize));
		// create text pane
		invalidContentPanelTextPane = new JTextPane();
		invalidContentPanelTextPane.setEditable(false);
		invalidContentPanelTextPane.setContentType("text/html");
		add(invalidContentPanelTextPane, "0,0");
		// Revalidates the content area after the text pane is added while the card is being built.
		contentPanel.validate();
	    }
	};
	contentPanel.add("invalid", invalidContentPanel);
	return invalidContentPanel.initGUI();
    }

    /**
     * Builds the HTML for the invalid card: always the non-valid message, plus a red bold wrong
     * purchase ID line only when validPUID is false.
     */
    private void refreshInvalidContentPanel() {
	String invalidMessage = sf
		.createMessageNew("activation/messages/message[@id='nonvalid_message']");
	String s = "";

	s += "<div style=\"font-family:sans-serif;font-size:11pt;\">"
		+ invalidMessage + "</div><br>";
	if (!validPUID) {
	    s += "<div style=\"font-family:sans-serif;font-size:11pt;color:red;\"><b>"
		    + sf
			    .createMessageNew("activation/messages/message[@id='wrong_puid']")
		    + "</b></div>";
	}
	invalidContentPanelTextPane.setText(s);
    }

    /**
     * The valid card's only button calls quit(false), which saves state and exits the application.
     */
    private JPanel createValidButtonPanel() {
	JPanel panel = new JPanel();
	UMJButton b_close = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='close_um']");
	b_close.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		BEATAnalyzer.getInstance().quit(false);
	    }
	});
	panel.add(b_close);
	return panel;
    }

    /**
     * Back returns to the entry card; the existing entry card is reused, so the fields keep what
     * was typed.
     */
    private JPanel createInvalidButtonPanel() {
	JPanel panel = new JPanel();
	UMJButton b_back = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='back']");
	b_back.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		showEnterKeyPanel();
	    }
	});
	panel.add(b_back);
	UMJButton b_close = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='close']");
	b_close.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		closeActivationDialog();
	    }
	});
	panel.add(b_close);
	return panel;
    }

    /**
     * The licence info card's change button opens the entry card, so new IDs can be entered over
     * the stored ones.
     */
    private JPanel createLicenceInfoButtonPanel() {
	JPanel panel = new JPanel();
	UMJButton b_back = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='change']");
	b_back.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		showEnterKeyPanel();
	    }
	});
	panel.add(b_back);
	UMJButton b_close = sf
		.createUMJButtonNew("activation/jdialog/jbutton[@id='close']");
	b_close.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		closeActivationDialog();
	    }
	});
	panel.add(b_close);
	return panel;
    }

    /**
     * Makes Activate the root pane's default button each time the entry card is shown; the null
     * check avoids a failure when there is no root pane.
     */
    private void showEnterKeyPanel() {

	if (enterKeyContentPanel == null) {
	    createEnterKeyContentPanel().addPropertyChangeListener(
		    new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
			    if (Swing_HC.isTaskDone(evt)) {
				cl_content.show(contentPanel, "enter");
				cl_buttons.show(buttonPanel, "enter");
				if (getRootPane() != null)
				    getRootPane().setDefaultButton(b_activate);
			    }
			}
		    });
	    
	    contentPanel.add("enter", enterKeyContentPanel);
	} else {
	    cl_content.show(contentPanel, "enter");
	    cl_buttons.show(buttonPanel, "enter");
	    if (getRootPane() != null)
		getRootPane().setDefaultButton(b_activate);
	}
    }

    /**
     * @return a swing worker task which loads the components of the
     *         enterKeyContentPanel
     */
    private SwingWorker createEnterKeyContentPanel() {
	// The grid has columns for label, a 200-pixel field, a 5-pixel gap, a preferred column and
	// fill. Its rows are message, a 10-pixel spacer, purchase ID, activation ID and fill. The
	// message spans all five columns ("0,0,4,0").
	enterKeyContentPanel = new UMLoadingPanel() {
	    protected void setupUI() {
		setBackground(Color.white);
		double[][] tableSize = {
			{ TableLayout.PREFERRED, 200, 5, TableLayout.PREFERRED,
				TableLayout.FILL },
			{ TableLayout.PREFERRED, 10, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.FILL } };
		TableLayout layout = new TableLayout(tableSize);
		layout.setVGap(5);
		layout.setHGap(5);
		setLayout(layout);
		// create text pane
		String activationMessage = sf
			.createMessageNew("activation/messages/message[@id='activation_message']");

		String s = "<div style=\"font-family:sans-serif;font-size:11pt;\">"
			+ activationMessage
			+ "</div>";

		JTextPane tp = new JTextPane();
		tp.setEditable(false);
		tp.setContentType("text/html");

		tp.setText(s);
		add(tp, "0,0,4,0");

		add(
			sf
				.createUMJLabelNew("activation/jdialog[@id='activation']/jlabel[@id='purchase_id']"),
			"0,2");
		tf_purchase_id = new UMJTextField();
		add(tf_purchase_id, "1,2");
		add(
			sf
				.createUMJLabelNew("activation/jdialog[@id='activation']/jlabel[@id='activation_id']"),
			"0,3");
		tf_activationID = new UMJTextField();
		add(tf_activationID, "1,3");
		// activation is only possible with both ids entered
		KeyAdapter adapter = new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			if (!getPurchaseID().equals("")
				&& !getActivationID().equals("")) {
			    b_activate.setEnabled(true);
			} else
			    b_activate.setEnabled(false);
		    }
		};
		tf_purchase_id.addKeyListener(adapter);
		tf_activationID.addKeyListener(adapter);
	    }
	};

	return enterKeyContentPanel.initGUI();
    }

    /**
     * Any skk result other than 1 for the stored IDs opens the entry card. This runs both when the
     * dialog is built and on every close.
     */
    private void showFirstDialogPanel() {
	if (
	PlayerFmod4.skk(
		    SystemPreferences.getInstance().getActivationID(), SystemPreferences.getInstance().getPurchaseID())!= 1) {
	    showEnterKeyPanel();
	} else {
	    showLicenceInfoPanel();
	}
    }

    private void showLicenceInfoPanel() {
	if (licenceInfoContentPanel == null) {
	    createLicenceInfoContentPanel().addPropertyChangeListener(
		    new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
			    if (Swing_HC.isTaskDone(evt)) {
				cl_content.show(contentPanel, "licenceInfo");
				cl_buttons.show(buttonPanel, "licenceInfo");
			    }
			}
		    });
	    contentPanel.add("licenceInfo", licenceInfoContentPanel);
	} else {
	    cl_content.show(contentPanel, "licenceInfo");
	    cl_buttons.show(buttonPanel, "licenceInfo");
	}
    }

    /**
           * @return a swing worker task which loads the components of the
           *         licenceInfoContentPanel
           */
    private SwingWorker createLicenceInfoContentPanel() {
	// The grid has a zero-width last column and a zero-height first row. The message spans columns
	// 1–2 of row 1, and the labels show the stored purchase and activation IDs as read from
	// SystemPreferences when the card is built.
	licenceInfoContentPanel = new UMLoadingPanel() {
	    protected void setupUI() {
		setBackground(Color.white);
		double[][] tableSize = {
			{ TableLayout.PREFERRED, 100, TableLayout.FILL, 20,
				0 },
			{ 0, TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.FILL } };
		TableLayout layout = new TableLayout(tableSize);
		layout.setVGap(5);
		layout.setHGap(5);
		setLayout(layout);
		// create text pane
		String isActivatedText = sf
			.createMessageNew("activation/messages/message[@id='is_activated_message']");

		String s = "<div style=\"font-family:sans-serif;font-size:11pt;\">"
			+ isActivatedText
			+ "</div>";

		JTextPane tp = new JTextPane();
		tp.setEditable(false);
		tp.setContentType("text/html");

		tp.setText(s);
		add(tp, "1,1,2,1");
		add(
			sf
				.createUMJLabelNew("activation/jdialog[@id='activation']/jlabel[@id='purchase_id']"),
			"1,2");
		add(
			new UMJLabel(SystemPreferences.getInstance()
				.getPurchaseID()), "2,2");
		add(
			sf
				.createUMJLabelNew("activation/jdialog[@id='activation']/jlabel[@id='activation_id']"),
			"1,3");
		add(
			new UMJLabel(SystemPreferences.getInstance()
				.getActivationID()), "2,3");
	    }
	};
	return licenceInfoContentPanel.initGUI();
    }



    /**
     * Resetting the card before dispose means the next getInstance display of the shared dialog
     * starts on the card that matches the stored licence.
     */
    private void closeActivationDialog() {
	showFirstDialogPanel();
	dispose();
    }

}
