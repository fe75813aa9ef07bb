/*
 * Builds the bottom action bar of the analyzer window: two option check boxes, a toggle that opens
 * the preferences dialog, clickable register and purchase images, and a button that starts BPM
 * calculation on the table's selected files. The constructor stores the owning panel and the
 * shared SystemPreferences instance, then setupUI lays the widgets out on one TableLayout row and
 * setupPainters installs the layered background. The check boxes have no link of their own to the
 * preferences: readState copies stored values into them and saveState writes them back, so callers
 * must invoke these around editing.
 */
package com.solvato.beatanalyzer.gui;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJCheckBox;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJToggleButton;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

public class BottomPanel extends JXPanel {

	private UMJButton b_calcBPM;
	private UMJCheckBox cb_skipFilesWithBPM;
	private SystemPreferences prefs;
	private BEATAnalyzerPanel beatAnalyzerPanel;
	private UMJCheckBox cb_writeBPMToFileName;
	private UMJToggleButton b_config;
	private PreferencesDialog dialog;
	private SwingFactory_HC sf = SwingFactory_HC.getInstance();
	private static Logger	logger = Logger.getLogger(BottomPanel.class.getName());

	public BottomPanel(BEATAnalyzerPanel beatAnalyzerPanel) {
		super();
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		prefs = SystemPreferences.getInstance();
		setupUI();
	}

	private void setupUI() {
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setOpaque(true);
		// Eleven columns on one row: widgets sit in columns 0, 2, 4, 6, 8 and 10, columns 1 and 3
		// are 20-pixel spacers and 7 a 5-pixel spacer, while the FILL columns 5 and 9 share the
		// leftover width, pushing the register/purchase pair toward the middle and the BPM button
		// to the right edge.
		double[][] size = { { TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 20,
				TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, 5,
				TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED } };
		TableLayout layout = new TableLayout(size);
		// Adds 5 pixels between every pair of columns, on top of the explicit spacer columns.
		layout.setHGap(5);
		setLayout(layout);
		setupPainters();
		
		//Skip already scanned Tracks?
		cb_skipFilesWithBPM = new UMJCheckBox("Skip scanned tracks");
		sf.updateJCheckBoxNew(cb_skipFilesWithBPM, "components/jcheckbox[@id='skip_scanned_tracks']");
		cb_skipFilesWithBPM.setForeground(UMUIManager.c_bar_fg);
		cb_skipFilesWithBPM.setOpaque(false);
		add(cb_skipFilesWithBPM, "0,0");

		cb_writeBPMToFileName = new UMJCheckBox("Write BPM to Filename");
		sf.updateJCheckBoxNew(cb_writeBPMToFileName, "components/jcheckbox[@id='write_bpm_to_filename']");
		cb_writeBPMToFileName.setForeground(UMUIManager.c_bar_fg);
		cb_writeBPMToFileName.setOpaque(false);
		add(cb_writeBPMToFileName, "2,0");
		
		b_config = new UMJToggleButton(sf.createMessageNew("preferences/title"));
		// Selecting the toggle shows the preferences dialog and deselecting it hides it, both
		// through showPreferencesDialog.
		b_config.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				showPreferencesDialog(b_config.isSelected());
			}
		});
		add(b_config, "4,0");
		
		// The image name carries the locale's language code, so language "de" loads
		// /res/i18n/register_de.png; the purchase image below uses the same scheme.
		UMJLabel l_register = new UMJLabel(new ImageIcon(this.getClass().getResource("/res/i18n/register_"+SystemPreferences.getInstance().getLocale().getLanguage()+".png")));
		sf.updateJLabelNew(l_register, "components/jlabel[@id='register']");
		l_register.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		l_register.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
		         ActivationDialog.getInstance(BEATAnalyzer.getInstance()).setVisible(true);
			}
		});
		add(l_register, "6,0");

		UMJLabel l_purchase = new UMJLabel(new ImageIcon(this.getClass().getResource("/res/i18n/purchase_"+SystemPreferences.getInstance().getLocale().getLanguage()+".png")));
		sf.updateJLabelNew(l_purchase, "components/jlabel[@id='purchase']");
		l_purchase.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		l_purchase.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				purchase();
			}
		});
		add(l_purchase, "8,0");
		b_calcBPM = new UMJButton("Get BPM(s)");
		sf.updateJButtonNew(b_calcBPM, "components/jbutton[@id='calc_bpm']");
		// Delegates to the owning panel's table, which works on whatever files are selected there.
		b_calcBPM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				beatAnalyzerPanel.getMyTable().calcBPMForSelectedFiles();
			}
		});
		add(b_calcBPM, "10,0");

	}
	
	/**
	 * Static so it can be called without a panel instance; it asks for confirmation and opens the
	 * configured purchase URL in the system browser only on a Yes answer.
	 */
	public static void purchase(){
		SwingFactory_HC sf = SwingFactory_HC.getInstance();

		String title = sf.createMessageNew("activation/jdialog[@id='activation']/jbutton[@id='purchase']");
		String message = sf.createMessageNew("activation/messages/message[@id='open_website']");
		
		// YES_OPTION and OK_OPTION share the value 0, so this comparison accepts the Yes answer of
		// the yes/no dialog.
		if (UMJOptionPane.showConfirmDialog(BEATAnalyzer.getInstance(), message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION){
			try {
				 // A malformed URL string or a browser launch failure is only logged as a warning;
				 // the user sees no message.
				 Desktop.browse(new URL(SystemPreferences.getInstance().getPurchaseURL()));
			} catch (DesktopException e) {
				logger.log(Level.WARNING, "", e);
			} catch (MalformedURLException e) {
				logger.log(Level.WARNING, "", e);
			} 
		}
	}

	/**
	 * The dialog is fetched and wired on first use only, so the listener is registered once; later
	 * calls reuse the same instance and just pass the requested visibility and an anchor point.
	 */
	private void showPreferencesDialog(boolean showOrHide){
        if (dialog == null) {
            dialog = PreferencesDialog.getInstance();

            // keep the toggle button in sync with the dialog's visibility
            dialog.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(final PropertyChangeEvent evt) {
                    if(evt.getPropertyName().equals("opened")) {

                        b_config.setSelected(true, true);
                    }
                    else if(evt.getPropertyName().equals("closed")) {

                        b_config.setSelected(false, true);
                    }
                }
            });
        }
        //Get the position for the dialog
        Point loc = b_config.getLocationOnScreen();

        dialog.showIt(showOrHide, loc);

	}
	/**
	 * Copies the stored preference flags into the two check boxes; the constructor does not call
	 * it, so the boxes keep their defaults until it runs.
	 */
	public void readState() {
		cb_skipFilesWithBPM.setSelected(prefs.isBPMCalculationSkipAnalysedTracks());
		cb_writeBPMToFileName.setSelected(prefs.isWriteBPMToFilename());
	}

	/**
	 * Reverse of readState: writes the current check-box states into the shared preferences
	 * object.
	 */
	public void saveState() {
		prefs.setBPMCalculationSkipAnalysedTracks(cb_skipFilesWithBPM.isSelected());
		prefs.setWriteBPMToFilename(cb_writeBPMToFileName.isSelected());
	}

	private void setupPainters() {
		// create a glossy painter
		final GlossPainter glossPainter = new GlossPainter();
		glossPainter.setAntialiasing(true);

		final PinstripePainter topStripePainter = new PinstripePainter();
		// Translucent white at 17% alpha tints the matte color beneath instead of hiding it;
		// spacing sets the gap between stripes.
		topStripePainter.setPaint(new Color(1f, 1f, 1f, 0.17f));
		topStripePainter.setSpacing(5.0);

		// This will be our clear-screen painter, which colors the background.
		final MattePainter myMattePainter = new MattePainter(UMUIManager.c_bar_bg);

		// create a compound painter that paints the matte background first,
		// then the pinstripes, then the gloss on top
		final CompoundPainter compoundPainter = new CompoundPainter(new Painter[] { myMattePainter, topStripePainter,
				glossPainter });

		// set the compound painter on the panel
		compoundPainter.setAntialiasing(true);

		setBackgroundPainter(compoundPainter);
	}

}
