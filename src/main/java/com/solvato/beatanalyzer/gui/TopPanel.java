/*
 * Draws the application's header bar: a product logo on the left, a vendor logo on the right and,
 * only when PlayerFmod4 reports the demo build, a localized demo badge in the middle. Clicking
 * either logo opens the matching website through static BEATAnalyzerPanel helpers, and pressing
 * the badge shows the activation dialog. The background uses a matte, pinstripe and gloss painter
 * stack.
 */
package com.solvato.beatanalyzer.gui;

import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

public class TopPanel extends JXPanel

{
	private SystemPreferences prefs;

	// ui
	private UMJLabel l_logoBPMA;
	private UMJLabel l_logoUM;
	private BEATAnalyzerPanel beatAnalyzerPanel;
	private UMJLabel l_demo;

	// c'tor and init
	public TopPanel( BEATAnalyzerPanel beatAnalyzerPanel )
	{
		this.beatAnalyzerPanel = beatAnalyzerPanel;
		prefs = SystemPreferences.getInstance();

		setupUI();
	}

	private void setupUI()
	{
		// Logo images are loaded from the classpath, and the icon is built directly from the
		// lookup result, so the resource has to exist.
		l_logoBPMA = new UMJLabel( new ImageIcon( getClass().getResource( "/res/pics/main/beatanalyzer_logo.png" ) ) );

		l_logoBPMA.setToolTipText( "Visit www.product.example" );
		l_logoBPMA.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		l_logoBPMA.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				BEATAnalyzerPanel.gotoBPMAnalyzerWebsite();
			}
		} );

		l_logoUM = new UMJLabel( new ImageIcon( getClass().getResource( "/res/pics/main/um_logo.png" ) ) );
		l_logoUM.setToolTipText( "Visit www.vendor.example" );
		l_logoUM.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		l_logoUM.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				BEATAnalyzerPanel.gotoSolvaToWebsite();
			}
		} );

		// The badge image is chosen by the current locale's language code, so language "de" loads
		// demoversion_de.png, and each selectable language needs its own image.
		l_demo = new UMJLabel( new ImageIcon( getClass().getResource( "/res/i18n/demoversion_" + SystemPreferences.getInstance().getLocale().getLanguage() + ".png" ) ) );
		l_demo.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		l_demo.addMouseListener( new MouseAdapter()
		{

			// Reacts on press rather than click, so the dialog opens even if the mouse moves
			// before it is released.
			public void mousePressed( MouseEvent e )
			{
				ActivationDialog.getInstance( BEATAnalyzer.getInstance() ).setVisible( true );
			}
		} );

		setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		setOpaque ( true );
		// Five columns: preferred, fill, preferred, fill, preferred. The two fill columns share
		// the spare width, which centres the badge in column 2 and pushes the logos to the edges;
		// without the badge, column 2 stays empty.
		double size[][] =
				{
						{ TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED },
						{ TableLayout.FILL
						}
				};

		TableLayout layout = new TableLayout ( size );
		setLayout ( layout );

		add ( l_logoBPMA, "0,0" );

		if( PlayerFmod4.isUMProfessionalDemo() )
		{
			add ( l_demo, "2,0" );

		}
		add ( l_logoUM, "4,0" );

		setupPainters();
	}

	/**
	 * Same stack as the preferences title bar, painted from the bottom up, but without
	 * antialiasing set.
	 */
	private void setupPainters()
	{
		GlossPainter glossPainter = new GlossPainter();

		PinstripePainter stripesPainter = new PinstripePainter();
		stripesPainter.setPaint( new Color( 1.0f, 1.0f, 1.0f, 0.17f ) );
		stripesPainter.setSpacing( 5 );

		MattePainter mattePainter = new MattePainter( UMUIManager.c_bar_bg );
		CompoundPainter compoundPainter = new CompoundPainter( new Painter[]{ mattePainter, stripesPainter, glossPainter } );
		setBackgroundPainter( compoundPainter );
	}

	public void readState()
	{
	}

	public void saveState()
	{
	}
}
