/*
 * Builds a preferences panel for BPM range, analysis precision, locale and the BPM-to-filename
 * pattern, puts it in a borderless window owned by the main application frame, and slides that
 * window open and closed. The single instance is created lazily by getInstance, and its
 * constructor lays out the controls, loads current values from SystemPreferences through readState
 * and packs the window. Callers open it with showIt(true, point). Apply writes the controls back
 * through saveState and then closes, while Cancel only closes, and both reuse the last reference
 * point. Two animators drive inner timing targets that resize and move the window and fire
 * "opened" or "closed" property changes when they finish.
 */
package com.solvato.beatanalyzer.gui;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJComboBox;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJSpinner;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTextField;
import com.solvato.beatanalyzer.model.UMLocale;
import com.solvato.beatanalyzer.model.pn.BPMAnalysisPrecision;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

/**
 * PreferencesDialog
 *
 * Preferences panel shown in its own window with animated opening
 * and closing. Implemented as singleton, so there can be only one
 * instance of this class.
 */
public class PreferencesDialog extends JXPanel
{
	/**
	 * Holds the one instance created by getInstance and stays null until the first call.
	 */
	private static PreferencesDialog instance = null;

	/**
	 * Borderless window that carries this panel; the animation targets resize, move, show and hide
	 * it.
	 */
	private JWindow frame;
	private Animator dialogOpenAnimator;
	private Animator dialogCloseAnimator;
	/**
	 * Point that the window's bottom edge is anchored to during both animations; each showIt call
	 * sets it, and apply and cancel reuse it.
	 */
	private Point referencePoint;

    private SystemPreferences prefs = SystemPreferences.getInstance();

	private UMJTextField tf_pattern;
	private UMJTextField  tf_preview;

	private UMJSpinner sp_min;
	private UMJComboBox cb_bpmAnalysisPrecision;
	private SwingFactory_HC sf = SwingFactory_HC.getInstance();
	private UMJSpinner sp_max;

	private UMJComboBox cb_locale;

	/**
	 * Private so that instances come only from getInstance. It builds the UI first, then creates
	 * two 250 ms animators that run one cycle each and hold their final value when done; neither
	 * is started here.
	 */
	private PreferencesDialog()
	{
		setupUI();

		// setup animatiors
		int animationTime = 250;

		dialogOpenAnimator = new Animator ( animationTime, 1.0, Animator.RepeatBehavior.LOOP, new DialogOpenAnimation() );
		dialogOpenAnimator.setEndBehavior ( Animator.EndBehavior.HOLD );

		dialogCloseAnimator = new Animator ( animationTime, 1.0, Animator.RepeatBehavior.LOOP, new DialogCloseAnimation() );
		dialogCloseAnimator.setEndBehavior ( Animator.EndBehavior.HOLD );
	}

	/**
	 * Builds the title bar background. CompoundPainter paints its array in order, so the solid bar
	 * colour goes first, then white pinstripes at 17% alpha every 5 pixels, then the gloss
	 * highlight on top.
	 */
	private Painter createPainters()
	{
		GlossPainter glossPainter = new GlossPainter();
		glossPainter.setAntialiasing ( true );

		PinstripePainter stripesPainter = new PinstripePainter();
		stripesPainter.setPaint ( new Color ( 1.0f, 1.0f, 1.0f, 0.17f ) );
		stripesPainter.setSpacing ( 5 );

		MattePainter mattePainter = new MattePainter ( UMUIManager.c_bar_bg );
		CompoundPainter compoundPainter = new CompoundPainter ( new Painter[] { mattePainter, stripesPainter, glossPainter } );
		compoundPainter.setAntialiasing ( true );

		return compoundPainter;
	}

	/**
	 * Two-by-two grid of captions and the stored purchase and activation identifiers; the values
	 * are read once, when the panel is built.
	 */
	private JPanel createLicencePanel()
	{
        JXPanel p = new JXPanel();

		double size[][] = {{TableLayout.PREFERRED, TableLayout.PREFERRED},   // Columns
			{TableLayout.PREFERRED, TableLayout.PREFERRED}}; // Rows

		TableLayout layout = new TableLayout ( size );
		layout.setHGap ( 5 );
		layout.setVGap ( 5 );

		p.setLayout ( layout );
		p.setBorder ( BorderFactory.createTitledBorder ( "Licence Information" ) );

		p.add ( new UMJLabel ( "Order Number" ), "0,0");

		p.add ( new UMJLabel ( prefs.getPurchaseID() ), "1,0");
		p.add ( new UMJLabel ( "Action ID" ), "0,1");
		p.add ( new UMJLabel ( prefs.getActivationID() ), "1,1");

		return p;
	}

	/**
	 * Two rows: the min and max BPM spinners, then a precision combo box filled with the modes
	 * from PlayerFmod4. The spinner and combo fields are assigned here and must exist before
	 * readState runs.
	 */
	private JPanel createBPMAnalysisPanel()
	{
		JXPanel p = new JXPanel();

		double size[][] = {{TableLayout.PREFERRED},   // Columns
			{TableLayout.PREFERRED, TableLayout.PREFERRED}}; // Rows

		TableLayout mainLayout = new TableLayout ( size );
		p.setLayout ( mainLayout );
		p.setOpaque ( false );
		p.setBorder(BorderFactory.createTitledBorder( sf.createMessageNew( "preferences/section[@id='bpm_analysis']/title" ) ) );

		JXPanel p2 = new JXPanel();

		UMJLabel l_min = new UMJLabel( "min" );
		sf.updateJLabelNew (  l_min, "preferences/section[@id='bpm_analysis']/jlabel[@id='min']" );
		p2.add ( l_min );

		sp_min = new UMJSpinner();
		p2.add ( sp_min );


		UMJLabel l_max = new UMJLabel( "max" );
		sf.updateJLabelNew (  l_max, "preferences/section[@id='bpm_analysis']/jlabel[@id='max']" );
		p2.add ( l_max );


		sp_max = new UMJSpinner();
		p2.add ( sp_max );

		p.add ( p2, "0,0");


		p2 = new JXPanel();

		UMJLabel l_precision = new UMJLabel();
		sf.updateJLabelNew ( l_precision, "preferences/section[@id='bpm_analysis']/jlabel[@id='precision']" );
		p2.add ( l_precision );

		// list items
		Object[] values = PlayerFmod4.getBPMAnalysisModes(  );



		cb_bpmAnalysisPrecision = new UMJComboBox ( values );
		// Index 1 is only a default; readState replaces it with the stored precision index right
		// after construction.
		cb_bpmAnalysisPrecision.setSelectedIndex( 1 );
		cb_bpmAnalysisPrecision.setOpaque( false );
		p2.add ( cb_bpmAnalysisPrecision );

		p.add ( p2, "0,1");

		add( p, "1,3");
		return p;
	}

	/**
	 * Puts the caption in the preferred-width column and the locale combo box in the fill column;
	 * the items are whatever SystemPreferences reports as available locales.
	 */
	private JPanel createUserInterfacePanel()
	{
		JXPanel p = new JXPanel();
		double size[][] = {{TableLayout.PREFERRED, TableLayout.FILL},   // Columns
			{TableLayout.PREFERRED}}; // Rows

		TableLayout layout = new TableLayout ( size );
		layout.setHGap ( 5 );

		p.setLayout ( layout );
		p.setOpaque ( false );
		p.setBorder(BorderFactory.createTitledBorder( sf.createMessageNew( "preferences/section[@id='userinterface']/title" ) ) );

		UMJLabel l_locale = new UMJLabel();
        sf.updateJLabelNew ( l_locale, "preferences/section[@id='userinterface']/jlabel[@id='locale']" );
		p.add (  l_locale, "0,0" );

		cb_locale = new UMJComboBox( prefs.getAvailableLocales() );
		p.add ( cb_locale, "1,0" );

		return p;
	}

	/**
	 * Order matters here. Every create method assigns its control fields, readState then fills
	 * them from preferences, and pack runs last so the window takes its full preferred size, which
	 * the open animation later reads as its target height.
	 */
	private void setupUI()
	{
		frame = new JWindow ( BEATAnalyzer.getInstance() );
		frame.toFront();

		setBorder ( BorderFactory.createLineBorder ( UMUIManager.tableSelectionBGC, 2 ) );


		// Columns are a 10-pixel margin, the content and another 10-pixel margin; six rows hold
		// the title and then the five sections in order.
		double size[][] = {{10, TableLayout.PREFERRED, 10},   // Columns
			{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}; // Rows

		TableLayout layout = new TableLayout ( size );
		layout.setVGap ( 5 );

		setLayout ( layout );

		JXPanel contentPanel = new JXPanel();
		contentPanel.setLayout ( new TableLayout ( new double[][] {{TableLayout.FILL}, {TableLayout.FILL}} ) );
		contentPanel.setBackgroundPainter ( createPainters() );
		UMJLabel l_title = new UMJLabel ( sf.createMessageNew( "preferences/title" ) );
		l_title.setHorizontalAlignment ( JLabel.CENTER );
		l_title.setForeground ( UMUIManager.tableSelectionFGC );
		contentPanel.add ( l_title, "0,0" );

		// The title spans all three columns, so the painted bar reaches both window edges.
		add ( contentPanel, "0,0,2,0");
		add ( createUserInterfacePanel(), "1,1" );
		add ( createLicencePanel(), "1,2");
		add ( createBPMAnalysisPanel(), "1,3");
		add ( createBPMToFilenamePanel(), "1,4");
		add ( createButtonPanel(), "1,5");

		readState();

		frame.getContentPane().add ( this );
		frame.pack();
	}

	/**
	 * Apply saves and closes. Cancel only closes, so edited controls keep their values until
	 * readState is called again.
	 */
	private JPanel createButtonPanel()
	{
		JPanel p = new JPanel();
		p.setOpaque( false );

		UMJButton ok = new UMJButton();

		sf.updateJButtonNew ( ok, "general/jbutton[@id='apply']" );

        ok.setOpaque(false);
		ok.addActionListener (  new ActionListener()
		{
			public void actionPerformed ( ActionEvent ae )
			{
				apply();
			}
		} );
		p.add ( ok );

		UMJButton cancel = new UMJButton();
		sf.updateJButtonNew ( cancel, "general/jbutton[@id='cancel']" );
        cancel.setOpaque(false);
		cancel.addActionListener (  new ActionListener()
		{
			public void actionPerformed ( ActionEvent ae )
			{
				cancel();
			}
		} );
		p.add ( cancel );

		return p;
	}

	/**
	 * Pattern field and preview field; every key release in the pattern field rebuilds the
	 * preview, so the preview follows typing.
	 */
	private JPanel createBPMToFilenamePanel()
	{
		JXPanel p = new JXPanel();
		p.setOpaque( false );
		p.setBorder(BorderFactory.createTitledBorder( sf.createMessageNew( "preferences/section[@id='bpm_to_filename']/title" ) ) );

		double size[][] = {{TableLayout.PREFERRED, TableLayout.FILL}, // Columns
			{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}; // Rows

		TableLayout layout = new TableLayout ( size );
		layout.setVGap ( 5 );
		layout.setHGap ( 5 );
		p.setLayout ( layout );

		UMJLabel l_pattern = new UMJLabel();
		SwingFactory_HC.getInstance().updateJLabelNew ( l_pattern, "general/dialogs/dialog[@id='write_bpm']/jlabel[@id='pattern']" );
		p.add ( l_pattern, "0,0");

		tf_pattern = new UMJTextField();
		tf_pattern.addKeyListener( new KeyAdapter()
		{
			 public void keyReleased(KeyEvent e)
			 {
				 refreshPreview();
			 }
		});

		p.add ( tf_pattern, "1,0" );

		UMJLabel l_preview = new UMJLabel();
		SwingFactory_HC.getInstance().updateJLabelNew (   l_preview, "general/dialogs/dialog[@id='write_bpm']/jlabel[@id='preview']" );
		p.add ( l_preview, "0,1" );

		tf_preview = new UMJTextField();
		p.add ( tf_preview, "1,1" );

		return p;
	}


	private void apply()
	{
		saveState();
		showIt ( false, referencePoint );
	}

	/**
	 * Returns the live text of the pattern field rather than the saved preference, so it includes
	 * unsaved edits.
	 */
	public String getPattern()
	{
		return this.tf_pattern.getText();
	}

	/**
	 * Builds a sample name from a fixed base and extension and replaces every BPM token with a
	 * sample tempo. For example, pattern "_BPM" gives "test_123.5.mp3"; a pattern without BPM
	 * appears unchanged between base and extension.
	 */
	public void refreshPreview()
	{
		String previewFilename = "test" + getPattern() + ".mp3";
		previewFilename = previewFilename.replace( "BPM", "123.5" );
		tf_preview.setText( previewFilename );
	}

	/**
	 * Copies each control into SystemPreferences. The precision is stored by the mode's id. The
	 * locale is written only when a combo item is selected, so an empty selection leaves the
	 * stored locale unchanged.
	 */
	private void saveState()
	{
		// A typed value arrives as a Double, an arrowed one as an Integer.
		prefs.setMinBPM ( ((Number) sp_min.getValue()).intValue() );
		prefs.setMaxBPM ( ((Number) sp_max.getValue()).intValue() );

		BPMAnalysisPrecision bpmAnalysisModeSelected = (BPMAnalysisPrecision) cb_bpmAnalysisPrecision.getSelectedItem();
		prefs.setBPMAnalysisPrecision( bpmAnalysisModeSelected.id );


		prefs.setBpmToFilenamePattern(tf_pattern.getText());

		UMLocale l = (UMLocale) cb_locale.getSelectedItem();
		if ( l != null ){
			prefs.setLocale( l.getLocale() );
		}
	}

	/**
	 * Inverse of saveState. The stored precision is applied as a list index, so it round-trips
	 * only when each mode's id equals its position in getBPMAnalysisModes. The preview is
	 * refreshed at the end because setting the pattern text from code fires no key event.
	 */
	public void readState()
	{
		cb_locale.setSelectedItem( new UMLocale(prefs.getLocale()) );

		cb_bpmAnalysisPrecision.setSelectedIndex ( prefs.getBPMAnalysisPrecision() );
		sp_min.setValue ( prefs.getMinBPM() );
		sp_max.setValue ( prefs.getMaxBPM() );

		tf_pattern.setText( prefs.getBpmToFilenamePattern() );
		this.refreshPreview();

	}

	private void cancel()
	{
		showIt ( false, referencePoint );
	}

	/**
	 * Stores the reference point before starting because the animation's begin callback reads and
	 * clones it, so the point must not be null. A start request is ignored while that same
	 * animator is still running.
	 */
	public void showIt ( boolean show, Point referencePoint )
	{
		this.referencePoint = referencePoint;
		if ( show ){
			if ( !dialogOpenAnimator.isRunning() ){
				dialogOpenAnimator.start();
			}
		}
		else
		{
			if ( !dialogCloseAnimator.isRunning() ){
				dialogCloseAnimator.start();
			}
		}
	}

	/**
	 * Creates the one instance on the first call; that call builds the whole window, with
	 * BEATAnalyzer's instance as its owner.
	 */
	public static PreferencesDialog getInstance()
	{
		if ( instance == null )
		{
			instance = new PreferencesDialog();
		}
		return instance;
	}

	/**
	 * Collapses the window downward onto the reference point. With height 300 and reference y 500,
	 * it starts at y 200, is 150 tall at y 350 at fraction 0.5, and ends as a zero-height strip at
	 * y 500.
	 */
	class DialogCloseAnimation extends TimingTargetAdapter
	{
		int endHeight;
		int endWidth;
		Point locFrom, locTo;
		int fromToDistanceY = 0;

		public void end()
		{
			setAlpha ( 1.0f );
			frame.setVisible ( false );
			// Restores the full size after hiding, so the next open animation's begin reads the
			// real height rather than the collapsed one.
			frame.setSize ( endWidth, endHeight );
			// Tells listeners registered on this panel that the close has finished.
			firePropertyChange ( "closed", false, true );
		}

		public void begin()
		{
			endHeight = frame.getHeight();
			endWidth = frame.getWidth();

			// Cloned so that the shifts below do not change the stored reference point.
			locFrom = ( Point ) referencePoint.clone();
			locFrom.y -= endHeight;

			locTo = ( Point ) referencePoint.clone();
			fromToDistanceY = locTo.y - locFrom.y;

			setAlpha ( 1.0f );
			frame.setLocation ( locFrom );
			frame.setVisible ( true );
		}

		public void timingEvent ( float fraction )
		{
			// size
			int currentH = ( int ) ( endHeight * ( 1.0f - fraction ) );
			frame.setSize ( endWidth, currentH );

			// loc
			int y = locFrom.y + ( int ) ( fromToDistanceY * fraction );
			frame.setLocation ( locFrom.x, y );
		}
	}

	/**
	 * Mirror of the close animation: the window starts as a strip at the reference point and grows
	 * upward until its bottom edge sits on that point. With height 300 and reference y 500, it is
	 * 150 tall at y 350 halfway and 300 tall at y 200 at the end.
	 */
	class DialogOpenAnimation extends TimingTargetAdapter
	{
		int endHeight;
		int endWidth;
		Point locFrom, locTo;
		int fromToDistanceY = 0;

		public void end()
		{
			setAlpha ( 1.0f );

			firePropertyChange ( "opened", false, true );

			// Raises and focuses the window only once it is fully open, then puts the caret in the
			// pattern field.
			frame.toFront();
			frame.requestFocus();

			tf_pattern.requestFocus();

		}

		public void begin()
		{
			// Relies on the window being at full size here, which pack and the close animation's
			// end both ensure.
			endHeight = frame.getHeight();
			endWidth = frame.getWidth();

			locFrom = ( Point ) referencePoint.clone();
			locTo = ( Point ) referencePoint.clone();
			locTo.y -= endHeight;

			fromToDistanceY = locFrom.y - locTo.y;

			setAlpha ( 1.0f );
			frame.setLocation ( locFrom );
			frame.setVisible ( true );
		}

		public void timingEvent ( final float fraction )
		{
			// Size and location updates are posted to the Swing event thread, so each step is
			// applied after this timing callback returns.
			SwingUtilities.invokeLater ( new Runnable()
			{
				public void run()
				{
					// size
					int currentH = ( int ) ( endHeight * fraction );
					frame.setSize ( endWidth, currentH );

					// loc
					int y = locFrom.y - ( int ) ( fromToDistanceY * fraction );
					frame.setLocation ( locFrom.x, y );
				}
			} );
		}
	}
}
