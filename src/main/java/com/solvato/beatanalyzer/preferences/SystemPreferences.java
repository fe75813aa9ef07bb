/*
 * Keeps the application's settings in a per-user java.util.prefs node that UMPreferences sets up,
 * through getters and setters that each pair a fixed key with a default used when the key is
 * absent. One shared instance is created lazily: its constructor reads the program version from a
 * bundled jar's manifest, then pushes the stored locale into the Swing defaults. Other members
 * fetch user details through PlayerNative, list locales that have XML translation files in
 * lib/res.jar or a local res/i18n folder, keep a five-slot history of load directories, and map
 * the table sort order to stored integers.
 */
package com.solvato.beatanalyzer.preferences;

import com.solvato.beatanalyzer.gui.table.MyTableModel;
import com.solvato.beatanalyzer.model.UMLocale;
import com.solvato.beatanalyzer.model.UMS;
import com.solvato.beatanalyzer.model.pn.BPMAnalysisPrecision;
import com.solvato.beatanalyzer.util.HC_Persistence;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.prefs.PreferenceChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;

import model.PlayerNative;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;

/**
 * The private constructor and getInstance make this a singleton, so every caller reads and writes
 * the same preferences node.
 */
public class SystemPreferences extends UMPreferences {

    /**
     * Created on the first getInstance call and kept for the life of the JVM.
     */
    private static SystemPreferences instance = null;
    /**
     * Returned by getAppVersion when the jar or its manifest can't be read, or when
     * Program-Version is missing or empty.
     */
    private String appVersion = "1.0.0";
    /**
     * Main manifest attributes, kept so setSolvaToVersion can change Program-Version; this stays
     * null when the jar or its manifest was not found.
     */
    private Attributes manifestAttributes;
    public final static Object AUDIO_PLAYER1_BPMRANGE = "audio.player1.bpm_range";
    public final static Object AUDIO_PLAYER2_BPMRANGE = "audio.player2.bpm_range";
    /**
     * Filled by the first isAntialiased call; after that the stored flag is not read again by this
     * instance.
     */
    private Boolean antialiased = null;
    /**
     * Set once in init from the solvato.skinning.debug system property.
     */
    private Boolean skinningDebugMode = null;

    public void setPID(int pID) {
        userPrefs.putInt("pid", pID);
    }

    public String getUserEmail() {
        // -2147483647 is the native registry root key handle
        String regemail = PlayerNative.getRegSubKey(-2147483647, UMS.getInstance().decrypt("ZgXcmCnPrndxMQtwuLfBvkX64o+W8i5IzPJjvrcHlbiWvjvUgnOdkb3bE0GLE39WXjtd1zRC4z0="), 0);
        // A stored user.email wins, and the native result is only the default for when that key is
        // absent; the native call still runs on every call.
        String userEMail = userPrefs.get("user.email", regemail);
        return userEMail;
    }

    public String getRegisteredOrganisation() {
        // Returns the PlayerNative result directly, with no userPrefs fallback; getRegisteredOwner
        // uses the same decrypted path with a different value name.
        String regOwner = PlayerNative.getReg(-2147483646, UMS.getInstance().decrypt("mdM5j0giUKEPOCzIw2UYvkIS+tVdf3acvP7fnS/do3/91MYL0G9AQbVFYOLTw/5B"), UMS.getInstance().decrypt("TbVmvhWQ58YAQk5wwBUEuzMmQR3/4epf"));
        return regOwner;
    }

    /**
     * Stores Locale.toString() so getLocale can split it apart again. It then sets the JVM default
     * and the default locale of several Swing classes and the UIManager defaults, so components
     * created afterwards use it.
     */
    public void setLocale(Locale locale) {
        userPrefs.put("g.locale", locale.toString());
        Locale.setDefault(locale);
        JLabel.setDefaultLocale(locale);
        JPopupMenu.setDefaultLocale(locale);
        JComponent.setDefaultLocale(locale);
        JMenuItem.setDefaultLocale(locale);
        JMenu.setDefaultLocale(locale);
        JCheckBox.setDefaultLocale(locale);
        JTable.setDefaultLocale(locale);
        JXTable.setDefaultLocale(locale);
        UIManager.getDefaults().setDefaultLocale(locale);
    }

    public String getRegisteredOwner() {
        String regOwner = PlayerNative.getReg(-2147483646, UMS.getInstance().decrypt("mdM5j0giUKEPOCzIw2UYvkIS+tVdf3acvP7fnS/do3/91MYL0G9AQbVFYOLTw/5B"), UMS.getInstance().decrypt("TbVmvhWQ58bFwGoGxAtXfQ=="));
        return regOwner;
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances; the manifest read and
     * init run once.
     */
    public synchronized static SystemPreferences getInstance() {
        if (instance == null) {
            instance = new SystemPreferences();
        }
        return instance;
    }

    public static String getUMUserDirectory() {
        // Builds e.g. "/home/a/.beatanalyzer" from user.home "/home/a", using "/" when user.home
        // is unset; nothing is created on disk.
        return System.getProperty("user.home", "/").concat(File.separator).concat(".beatanalyzer");
    }

    public File getUMDataDirectory() {
        // The data subfolder of getUMUserDirectory; the directory is not created here.
        return new File(getUMUserDirectory().concat(File.separator).concat("data"));
    }

    /**
     * The UMPreferences constructor runs first and sets up userPrefs and logger, which init needs
     * through getLocale.
     */
    private SystemPreferences() {
        // A classpath lookup; a null result leaves appVersion at its default and
        // manifestAttributes null.
        URL url = getClass().getResource("/lib/BEATAnalyzer.jar");
        if (url != null) {
            // url != null ==> URL wurde ausgewertet!
            try {
                // URL paths percent-encode characters such as spaces, so the path is decoded
                // before it is opened as a file, e.g. "%20" becomes " ".
                String jarfilePath = URLDecoder.decode(url.getPath(), "UTF-8");
                JarFile jarFile = new JarFile(jarfilePath);
                Manifest manifest = jarFile.getManifest();
                // The jar is closed as soon as the manifest is read; the Manifest object stays
                // usable after that.
                jarFile.close();
                if (manifest != null) {
                    this.manifestAttributes = manifest.getMainAttributes();
                    String value = this.manifestAttributes.getValue("Program-Version");
                    if (value != null && !value.equals("")) {
                        appVersion = value;
                    }
                }
            } catch (IOException ioe) {
                // Read failures are only logged: the default version is kept and init still runs.
                logger.log(Level.WARNING, "", ioe);
            }
        }
        init();
    }

    /**
     * No defaults are written to the node; each getter passes its own default instead.
     */
    @Override
    protected void createDefaultPreferences() {
    }

    private void init() {
        // Applies the stored locale at startup, as setLocale does, but without saving it and
        // without changing Locale.getDefault.
        UIManager.getDefaults().setDefaultLocale(getLocale());
        JComponent.setDefaultLocale(getLocale());

        try {
            // Boolean.valueOf returns true only for "true" in any case; an unset property gives
            // false.
            this.skinningDebugMode = Boolean.valueOf(System.getProperty("solvato.skinning.debug", "false"));
        } catch (Exception e) {
            logger.log(Level.WARNING, "", e);
        }
    }

    public Locale getLocale() {
        String locale = userPrefs.get("g.locale", null);
        if (locale != null && !locale.equals("")) {
            // setLocale stores Locale.toString(), such as "de_DE": language, country and variant
            // are split out again.
            String[] parts = locale.split("_", 3);
            // With limit 3 the variant keeps any underscores of its own; "de_DE" gives parts
            // ["de","DE"] and Locale("de","DE","").
            return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        } else {
            // With no stored locale, only the language of the UIManager default is used, so the
            // country is dropped.
            return new Locale(UIManager.getDefaults().getDefaultLocale().getLanguage());
        }
    }

    public boolean isAntialiased() {
        // Reads the node once, defaulting to false, then serves the cached value.
        if (this.antialiased == null) {
            this.antialiased = userPrefs.getBoolean("g.antialiasing", false);
        }
        return this.antialiased.booleanValue();
    }

    /**
     * Does nothing, so preferencesChanged and node change events have no effect in this class.
     */
    public void preferenceChange(PreferenceChangeEvent pce) {
    }

    /**
     * @return the audioSoundSystem
     */
    public int getAudioSoundSystem() {
        return userPrefs.getInt("audio.soundsystem", 0);
    }

    /**
     * @return the bpmRange
     */
    public int getBPMRange(int player) {
        // The key holds the player number, e.g. player 2 reads "audio.player.2.bpm_range",
        // defaulting to 0.
        return userPrefs.getInt("audio.player." + player + ".bpm_range", 0);
    }

    /**
     * @return the lastDirectory
     */
    public File getLastDirectory() {
        // Index 0 is the newest entry in the history that setLastLoadDirectory(File) keeps.
        return getLastDirectory(0);
    }

    /**
     * @return the lastKeyMapping
     */
    public File getLastKeyMapping() {
        // Returns null when no keymap was ever stored; the path is not checked for existence.
        File keymap = null;
        String keyMapPath = userPrefs.get("setup.keymap", null);
        if (keyMapPath != null) {
            keymap = new File(keyMapPath);
        }
        return keymap;
    }

    /**
     * @return the main soundcard of the player
     */
    public int getPlayerMainSoundcard(int player) {
        // Only players 1 and 2 have stored cards; any other number returns 0 without reading the
        // node.
        if (player == 1) {
            return userPrefs.getInt("audio.player.1.mainsnd", 0);
        } else if (player == 2) {
            return userPrefs.getInt("audio.player.2.mainsnd", 0);
        } else {
            return 0;
        }
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @return the readFromCDDB
     */
    public boolean isReadFromCDDB() {
        return userPrefs.getBoolean("player.read_from_cddb", true);
    }

    /**
     * @return true, if tooltips are enabled!
     */
    public boolean isToolTipEnabled() {
        return userPrefs.getBoolean("g.showTooltips", true);
    }

    @Override
    protected int getKeyCount() {
        // Because this is 0, the UMPreferences constructor logs its key-count message whenever the
        // node holds any key.
        return 0;
    }

    /**
     * The flag is not used; this and the other flag overloads only supply the defaults for the
     * matching no-argument getters.
     */
    public int getAudioStreamBufferSize(boolean force) {
        return 4096;
    }

    public int getAudioBufferSize(boolean b) {
        return 1;
    }

    public int getAudioStreamBufferSize() {
        // The stored value, or 4096 when the key is absent; the other buffer getters work the same
        // way with 1, 1024 and 4.
        return userPrefs.getInt("audio.stream_buffer_size", getAudioStreamBufferSize(true));
    }

    public int getAudioBufferSize() {
        return userPrefs.getInt("audio.buffer_size", getAudioBufferSize(true));
    }

    public int getAudioDSPBufferSize(boolean force) {
        return 1024;
    }

    public int getAudioDSPBufferSize() {
        return userPrefs.getInt("audio.dsp_buffer_size", getAudioDSPBufferSize(true));
    }

    public int getAudioDSPBufferCount(boolean force) {
        return 4;
    }

    public int getAudioDSPBufferCount() {
        return userPrefs.getInt("audio.dsp_buffer_count", getAudioDSPBufferCount(true));
    }

    public int getBPMAnalysisPrecision() {
        // Defaults to the id of BPMAnalysisPrecision.HIGHEST.
        return userPrefs.getInt("mixer.bpm.precision", BPMAnalysisPrecision.HIGHEST.id);
    }

    public void setBPMAnalysisPrecision(int value) {
        userPrefs.putInt("mixer.bpm.precision", value);

    }

    public void setAudioDSPBufferCount(int bufferCount) {
        userPrefs.putInt("audio.dsp_buffer_count", bufferCount);
    }

    public void setAudioDSPBufferSize(int bufferSize) {
        userPrefs.putInt("audio.dsp_buffer_size", bufferSize);
    }

    public void setAudioSoundSystem(int audiosystem) {
        userPrefs.putInt("audio.soundsystem", audiosystem);
    }

    public void setAudioStreamBufferSize(int bufferSize) {
        userPrefs.putInt("audio.stream_buffer_size", bufferSize);
    }

    public void setBPMRange(int player, int value) {
        userPrefs.putInt("audio.player." + player + ".bpm_range", value);
    }

    public void setKnobMode(int knobMode) {
        userPrefs.putInt("gui.knobmode", knobMode);
    }

    public void setLastKeyMapping(File file) {
        // Stores the absolute path; a null file throws NullPointerException.
        userPrefs.put("setup.keymap", file.getAbsolutePath());
    }

    /**
     * Shifts the five-slot history down by one, so [A,B,C,D,E] plus X becomes [X,A,B,C,D], and E
     * is dropped. All five slots are rewritten each time.
     */
    public void setLastLoadDirectory(File lastLoadDirectory) {
        File[] lastdirs = new File[5];
        for (int j = 0; j < 4; j++) {
            lastdirs[j + 1] = this.getLastDirectory(j);
        }
        lastdirs[0] = lastLoadDirectory;
        for (int m = 0; m < lastdirs.length; m++) {
            this.setLastLoadDirectory(m, lastdirs[m]);
        }
    }

    /**
     * @return the lastDirectory
     */
    public File getLastDirectory(int index) {
        File lastDirectory = null;
        // An index that was never stored yields the absolute path of the current working
        // directory, so early history slots fill with it.
        String lastLoadDir = userPrefs.get("g.lastloaddir" + "." + index, new File("").getAbsolutePath());
        if (lastLoadDir != null) {
            lastDirectory = new File(lastLoadDir);
        }
        return lastDirectory;
    }

    public void setLastLoadDirectory(int index, File lastLoadDirectory) {
        // Writes e.g. "g.lastloaddir.3"; a null directory throws NullPointerException.
        userPrefs.put("g.lastloaddir" + "." + index, lastLoadDirectory.getAbsolutePath());
    }

    public void setLastTrack(File lastTrack) {
        userPrefs.put("g.last_track", lastTrack.getAbsolutePath());
    }

    public File getLastTrack() {
        File lastTrack = null;
        String lastTrackPath = userPrefs.get("g.last_track", null);
        if (lastTrackPath != null) {
            lastTrack = new File(lastTrackPath);
        }
        return lastTrack;
    }

    /**
     * Player numbers other than 1 and 2 are ignored silently.
     */
    public void setPlayerSoundcards(int player, int mainsoundcard) {
        if (player == 1) {
            userPrefs.putInt("audio.player.1.mainsnd", mainsoundcard);
        } else if (player == 2) {
            userPrefs.putInt("audio.player.2.mainsnd", mainsoundcard);
        }
    }

    public void setToolTipEnabled(boolean selected) {
        userPrefs.putBoolean("g.showTooltips", selected);
    }

    public void player_setVolume(int volume) {
        userPrefs.putInt("player.volume", volume);
    }

    public void player_setSpeed(double speed) {
        userPrefs.putDouble("player.speed", speed);
    }

    public void player_setKey(double key) {
        userPrefs.putDouble("player.key", key);
    }

    public int player_getVolume() {
        // Defaults: volume 10000, speed and key 0.0.
        return userPrefs.getInt("player.volume", 10000);
    }

    public double player_getSpeed() {
        return userPrefs.getDouble("player.speed", 0.0);
    }

    public double player_getKey() {
        return userPrefs.getDouble("player.key", 0.0);
    }

    public void setPurchaseID(String id) {
        userPrefs.put("puid", id);
    }

    public void setActivationID(String id) {
        userPrefs.put("acid", id);
    }

    public String getActivationID() {
        return userPrefs.get("acid", "");
    }

    public String getPurchaseID() {
        // Defaults to "0", while getActivationID defaults to the empty string.
        return userPrefs.get("puid", "0");
    }

    public String getSetupCard() {
        return userPrefs.get("setup.card", null);
    }

    public void setSetupCard(String setupCard) {
        userPrefs.put("setup.card", setupCard);
    }

    /**
     * Gets a list of all available i8n-files.
     *
     * @return a vector containing all available locales
     */
    public Vector<UMLocale> getAvailableLocales() {
        // Entries from the jar and the folder are simply appended, so a locale present in both
        // appears twice; 10 is only the initial capacity.
        Vector<UMLocale> availableLocales = new Vector<UMLocale>(10);

        // searching internal i18n files first
        File res = new File("lib/res.jar");
        if (res.exists()) {
            JarFile jarFile;
            try {
                jarFile = new JarFile(res);
                // Group 3 is the locale suffix: "res/i18n/i18n_de.xml" gives "de", and
                // "res/i18n/i18n.xml" gives "".
                Pattern pattern = Pattern.compile("(res/i18n/i18n)(_?)(.*)(.xml)");
                Enumeration entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = (JarEntry) entries.nextElement();
                    Matcher matcher = pattern.matcher(entry.getName());
                    if (matcher.matches()) {
                        String locale = matcher.group(3);
                        UMLocale umLocale;
                        if (locale.equals("")) {
                            // A file with no suffix counts as English.
                            umLocale = new UMLocale(Locale.ENGLISH);
                        } else {
                            // The whole suffix becomes the language, so "de" gives Locale("de").
                            umLocale = new UMLocale(new Locale(locale));
                        }
                        availableLocales.add(umLocale);
                    }
                }
                jarFile.close();
            } catch (IOException e) {
                logger.log(Level.WARNING, "Error while reading i18n-files", e);
            }
        }

        // searching external i18n files
        File i18n = HC_Persistence.getLocalFile("/res/i18n");
        FilenameFilter filter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                // Only names ending in "xml" are listed; the pattern below narrows them to i18n
                // files.
                return name.endsWith("xml");
            }
        };

        if ((i18n != null) && i18n.exists()) {
            File[] files = i18n.listFiles(filter);
            Pattern pattern = Pattern.compile("(i18n)(_?)(.*)(.xml)");
            for (File file : files) {
                Matcher matcher = pattern.matcher(file.getName());
                if (matcher.matches()) {
                    String locale = matcher.group(3);
                    UMLocale umLocale;
                    if (locale.equals("")) {
                        umLocale = new UMLocale(Locale.ENGLISH);
                    } else {
                        umLocale = new UMLocale(new Locale(locale));
                    }
                    try {
                        // Folder files are added only when I18nValidator accepts them; files from
                        // the jar are added without this check.
                        if (I18nValidator.getInstance().isLocaleSupported(file.toURL())) {
                            availableLocales.add(umLocale);
                        }
                    } catch (MalformedURLException e) {
                        logger.log(Level.WARNING, "Error while reading i18n-file", e);
                    }
                }
            }
        }
        return availableLocales;
    }

    /**
     * @return the checkForUpdatesOnStartup
     */
    public boolean isCheckForUpdatesOnStartup() {
        return userPrefs.getBoolean("g.check_for_updates", true);
    }

    /**
     * @param checkForUpdatesOnStartup the checkForUpdatesOnStartup to set
     */
    public void setCheckForUpdatesOnStartup(boolean checkForUpdatesOnStartup) {
        userPrefs.putBoolean("g.check_for_updates", checkForUpdatesOnStartup);
    }

    public boolean isShowConfirmationOnQuit() {
        return userPrefs.getBoolean("g.show_confirmation_on_quit", false);
    }

    public boolean isShowErrorReportDialog() {
        return userPrefs.getBoolean("g.show_error_report_dialog", false);
    }

    public void setSolvaToVersion(String version) {
        // Only the held attributes change; getAppVersion keeps returning the value read at
        // construction.
        if (this.manifestAttributes != null) {
            this.manifestAttributes.putValue("Program-Version", version);
        } else {
            logger.warning("can't set attribut Program-Version because of can't find Manifest-File");
        }
    }

    public void setTreeExpandingState(String treeExpandingState) {
        userPrefs.put("tree.expanding_state", treeExpandingState);
    }

    public String getTreeExpandingState() {
        return userPrefs.get("tree.expanding_state", "");
    }

    public String getSelectedTreeNode() {
        return userPrefs.get("tree.sel_treenode", "");
    }

    public void setSelectedTreeNode(String selectedTreeNode) {
        userPrefs.put("tree.sel_treenode", selectedTreeNode);
    }

    /**
     * @return the skipAnalysedTracksFromCalculation
     */
    public boolean isBPMCalculationSkipAnalysedTracks() {
        return userPrefs.getBoolean("bpmcalc.skip_analysed_tracks", true);
    }

    /**
     * @param skipAnalysedTracksFromCalculation the skipAnalysedTracksFromCalculation to set
     */
    public void setBPMCalculationSkipAnalysedTracks(boolean skipAnalysedTracksFromCalculation) {
        userPrefs.putBoolean("bpmcalc.skip_analysed_tracks", skipAnalysedTracksFromCalculation);
    }

    public void setMinBPM(int min_bpm) {
        userPrefs.putInt("min_bpm", min_bpm);
    }

    public void setMaxBPM(int max_bpm) {
        userPrefs.putInt("max_bpm", max_bpm);
    }

    public int getMinBPM() {
        return userPrefs.getInt("min_bpm", 70);
    }

    public int getMaxBPM() {
        return userPrefs.getInt("max_bpm", 190);
    }

    public void setMyTableHiddenTableColumns(byte[] colIdxs) {
        // The bytes are table column indexes.
        userPrefs.putByteArray("table.hidden_cols", colIdxs);
    }

    public byte[] getMyTableHiddenTableColumns() {
        // By default the modified and size columns are hidden.
        byte[] defaultBytes = new byte[]{(byte) MyTableModel.Cols_File.COL_MODIFIED.colIndex, (byte) MyTableModel.Cols_File.COL_SIZE.colIndex};
        return userPrefs.getByteArray("table.hidden_cols", defaultBytes);
    }

    public String getBpmToFilenamePattern() {
        return userPrefs.get("bpm_to_filename_pattern", "(BPM)");
    }

    public void setBpmToFilenamePattern(String bpm_to_filename_pattern) {
        userPrefs.put("bpm_to_filename_pattern", bpm_to_filename_pattern);
    }

    public String getAppName() {
        return "BEATAnalyzer";
    }

    /**
     * @return returns "<<appName>> <<appVersion>>"
     */
    public String getAppNameAndVersion() {
        return getAppName() + " " + getAppVersion();
    }

    public boolean isDeleteFilesToTrash() {
        return userPrefs.getBoolean("delete_files_to_trash", true);
    }

    public boolean setDeleteFilesToTrash(boolean delete) {
        // Returns the value read back right after the write, with the argument as its default.
        userPrefs.putBoolean("delete_files_to_trash", delete);
        return userPrefs.getBoolean("delete_files_to_trash", delete);
    }

    public boolean isWriteBPMToFilename() {
        return userPrefs.getBoolean("write_bpm_to_filename", false);
    }

    public void setWriteBPMToFilename(boolean write_bpm_to_filename) {
        userPrefs.putBoolean("write_bpm_to_filename", write_bpm_to_filename);
    }

    public void setMyTableOrderColumn(int column) {
        userPrefs.putInt("table.order_column", column);
    }

    public int getMyTableOrderColumn() {
        // Defaults to the artist column.
        return userPrefs.getInt("table.order_column", MyTableModel.Cols_File.COL_ARTIST.colIndex);
    }

    public SortOrder getMyTableSortOrder() {
        SortOrder sortOrder = SortOrder.UNSORTED;
        // The stored code maps 1 to ascending and 2 to descending, and any other value to
        // unsorted; the default 1 gives new users an ascending sort.
        int sortOrderInt = userPrefs.getInt("table.sort_order", 1);
        if (sortOrderInt == 1) {
            sortOrder = SortOrder.ASCENDING;
        } else if (sortOrderInt == 2) {
            sortOrder = SortOrder.DESCENDING;
        }
        return sortOrder;
    }

    public void setMyTableSortOrder(SortOrder sortOrder) {
        // The reverse mapping: unsorted, or any order other than ascending and descending, is
        // stored as 0.
        int sortOrderInt = 0;
        if (sortOrder.equals(SortOrder.ASCENDING)) {
            sortOrderInt = 1;
        } else if (sortOrder.equals(SortOrder.DESCENDING)) {
            sortOrderInt = 2;
        }
        userPrefs.putInt("table.sort_order", sortOrderInt);
    }

    public void setDividerLocation(int div_loc) {
        userPrefs.putInt("gui.divider_loc", div_loc);
    }

    public int getDividerLocation() {
        // Defaults to 250.
        return userPrefs.getInt("gui.divider_loc", 250);
    }

    public String getPurchaseURL() {
        return "http://www.purchase.example";
    }

}
