/*
 * Base for preference holders: binds each subclass to the user preferences node of its own
 * package, registers it as that node's change listener, and exports to or imports from XML files.
 * The constructor only logs when the node's key count differs from getKeyCount. preferencesChanged
 * builds an event and hands it straight to the subclass's preferenceChange.
 */
package com.solvato.beatanalyzer.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Diese Klasse verwaltet die Benutzereinstellungen
 *
 */
public abstract class UMPreferences implements PreferenceChangeListener {

    protected Preferences userPrefs;
    protected Logger logger;

    /**
     * This runs before subclass field initialisers, so the getKeyCount override called here sees
     * those fields at their default values.
     */
    protected UMPreferences() {
        logger = Logger.getLogger(this.getClass().getName());
        // The node follows the runtime class's package, so classes in the same package share it.
        userPrefs = Preferences.userNodeForPackage(this.getClass());
        userPrefs.addPreferenceChangeListener(this);
        int keysCount = 0;
        try {
            keysCount = userPrefs.keys().length;
        } catch (BackingStoreException ex) {
            logger.log(Level.WARNING, "", ex);
        }
        // A mismatch is only logged; nothing is reset or created.
        if (keysCount != getKeyCount()) {
            logger.info("Different key size...");
        }
    }

    protected abstract int getKeyCount();

    protected abstract void createDefaultPreferences();

    public Preferences getUserPrefs() {
        return userPrefs;
    }

    public abstract void preferenceChange(java.util.prefs.PreferenceChangeEvent pce);

    public void addPreferencesChangeListener(PreferenceChangeListener preferenceChangeListener) {
        userPrefs.addPreferenceChangeListener(preferenceChangeListener);
    }

    public void exportPreferences(File file) {
        // exportNode writes this node's own keys as XML, without child nodes; errors are logged
        // and the stream is always closed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            userPrefs.exportNode(out);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "", ex);
        } catch (BackingStoreException ex) {
            logger.log(Level.WARNING, "", ex);
        }

    }

    public void importPreferences(File file) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // The static import writes to whatever nodes the XML names, which need not be
            // userPrefs.
            Preferences.importPreferences(fileInputStream);
        } catch (FileNotFoundException ex) {
            logger.log(Level.WARNING, "", ex);
        } catch (InvalidPreferencesFormatException ex) {
            logger.log(Level.WARNING, "", ex);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "", ex);
        }
    }

    /**
     * Calling to indicate that the preferences have changed.
     */
    public void preferencesChanged() {
        // Calls the subclass directly, on the caller's thread; other listeners on the node are not
        // notified.
        preferenceChange(new PreferenceChangeEvent(this.userPrefs, "preferences_changed", "true"));
    }
}
