/*
 * Main application window, kept as a lazily created singleton. The constructor applies the system
 * look and feel, makes sure the data directory exists and sets the title. createGUI must then be
 * called to build the main panel and install the close handler; readState and saveState both rely
 * on that panel. Quitting saves the Swing properties and the panel state, cleans up PlayerFmod4
 * and ends the JVM.
 */
package com.solvato.beatanalyzer.gui;

import com.bley.javax.swing.SwingProperties;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJFrame;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.UIManager;

public class BEATAnalyzer extends UMJFrame{
    
    /**
     * The singleton instance
     */
    private static BEATAnalyzer instance;


    public static long applicationstartTime = 0;
    
    private BEATAnalyzerPanel beatAnalyzerPanel;
    

    private Logger logger = Logger.getLogger( this.getClass().getName() );
    
    
    /**
     * @return The singleton instance
     */
    public static BEATAnalyzer getInstance () {
    	if (instance == null)
    		instance = new BEATAnalyzer();
    	return instance;
    }
    
    /**
     * This class represents the main application window.
     */
    public BEATAnalyzer() throws HeadlessException {
    	
        try {
            // If the system look and feel cannot be applied, the exception is swallowed and the
            // default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exception) {
            // nothing
        }
        
        prepareDirectories();
        UMUIManager.getInstance();
        this.setName("beatanalyzer");
        setTitle(SystemPreferences.getInstance().getAppNameAndVersion());
    }
    
    
    /**
     * Does some cleanup before exiting the frame.
     */
    public void quit(boolean dispose) {
        // State is saved before cleanup, because System.exit ends the JVM and nothing after it
        // runs. The activation dialog calls quit(true), and the window handler and valid-card
        // button call quit(false).
        saveState();
        PlayerFmod4.cleanUpStatic();
        
        System.exit(0);
    }


    public void refreshTitle() {

    }


    public void createGUI () {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridLayout(1,1));
        beatAnalyzerPanel = new BEATAnalyzerPanel();
        
         contentPane.add(beatAnalyzerPanel);
         // Closing the main window runs quit, so state is saved and the JVM exits.
         this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	quit(false);
            }
        });
        
        this.pack();
        setLocationRelativeTo(null);
        
        // add this frame to swing properties
        SwingProperties.getInstance().addJFrame(this);
        
    }



    public void runStuffAfterUMStart() {

    }


    /**
     * Restores the state of the main panel
     */
	public void readState() {
       beatAnalyzerPanel.readState();
	}
	
	
	/**
	 * Saves the State into the swingproperties file
	 */
	public void saveState () {
		// Requires createGUI to have run, since beatAnalyzerPanel is only assigned there.
		SwingProperties.getInstance().saveSwingProperties();
		beatAnalyzerPanel.saveState();
	}
	
	private void prepareDirectories() {
		File dirData = SystemPreferences.getInstance().getUMDataDirectory();
		// mkdirs also creates missing parent directories; its result is only logged at finest
		// level.
		if( !dirData.exists() ) {
			boolean success = dirData.mkdirs();
			logger.finest( "Create dirData /data: " + success );
		}
	}
}
