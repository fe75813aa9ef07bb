/*
 * Holds the application's shared look: a palette of static colors, a set of fonts, and one
 * rendering-hints map that the custom Swing components merge into their graphics when antialiasing
 * is enabled in the preferences. The object is a lazily created singleton. getInstance runs the
 * constructor, which fills the hints and sets JVM properties, and then init, which builds the
 * fonts and calls initLookAndFeel. initLookAndFeel pushes selected colors and the label font into
 * the Swing UIManager defaults. That order matters, because the UIManager entries read the fonts
 * and the mutable static colors at the moment they are written.
 */
package com.solvato.beatanalyzer.gui;

import com.solvato.beatanalyzer.preferences.SystemPreferences;
import com.solvato.beatanalyzer.util.HC_Persistence;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Singleton class providing central defintion of all solvato gui colors and fonts.
 * <p>
 * Call UMUIManager.getInstance() to access
 *
 */
public class UMUIManager {

  /**
   * UM Colors (c=color)
   */
  
  // blue palette
  public static final Color c_blue1 = new Color(17, 88, 120);
  public static final Color c_blue1b = new Color(115, 126, 142);
  public static final Color c_blue2 = new Color(102, 129, 155);
  public static final Color c_blue2b = new Color(153, 168, 189);
  public static final Color c_blue3 = new Color(164, 180, 195);
  public static final Color c_blue4 = new Color(174, 187, 203);
  public static final Color c_blue5 = new Color(200, 204, 208);
  public static final Color c_blue6 = new Color(224, 229, 234);
  public static final Color c_blue7 = new Color(0x3A579B);

  // grey/black/white palette
  public static final Color c_grey0 = new Color(0, 0, 0);
  public static final Color c_grey1a = new Color(64, 64, 64);
  public static final Color c_grey1b = new Color(92, 92, 92);
  public static final Color c_grey1 = new Color(90, 90, 90);
  public static final Color c_grey2 = new Color(170, 170, 170);
  public static final Color c_grey3 = new Color(209, 215, 218);
  public static final Color c_grey4 = new Color(210, 210, 210);
  public static final Color c_grey5 = new Color(234, 238, 239);
  public static final Color c_grey6 = new Color(0x3E3E3E);

  // orange palette

  
  public static final Color c_orange0 = new Color(170, 88, 10);
  public static final Color c_orange1 = new Color(203, 143, 56);
  public static final Color c_orange2 = new Color(222, 125, 30);
  public static final Color c_orange2b = new Color(0xE3B742);
  public static final Color c_orange3 = new Color(0xFECF42);
  public static final Color c_orange4 = new Color(241, 203, 129);
  public static final Color c_orange4b = new Color(252, 241, 220);
  public static final Color c_orange5 = new Color(255, 247, 231);
  public static final Color c_orange6 = new Color(255, 252, 236);
  public static final Color c_orange7 = new Color(0xD0A358);
  /**
   * Not final, unlike most palette entries. tableHighlightFGC copies this reference when the class
   * is initialized, so assigning a new color here later does not change the table highlight.
   */
  public static Color c_red = new Color(0xDE0000);

  public static final Color c_yellow1 = new Color(213, 167, 75);
  public static final Color c_yellow2 = new Color(250, 214, 138);
  public static final Color c_yellow3 = new Color(255, 247, 231);
  public static final Color c_green1 = new Color(78, 126, 35);

  public static final Color c_white1 = new Color(255, 255, 255);
  public static final Color c_black1 = Color.black;
  
  public static final Color c_red1 = new Color(200, 76, 0);

  
  
  public static final Color c_fileInPlayList = new Color(228, 255, 206); // 228, 255, 206	
  
  // Singleton instance for all GUI matters
  private static UMUIManager instance = null;
   
  // Font definition
  public Font font_std_13bold;
  public Font font_std_12plain;
  public Font font_std_10plain;
  public Font font_std_10bold;
  public Font font_std_11plain;
  public Font font_std_11bold;
  public Font font_std_9bold;
  public Font font_std_8bold;
  public Font font_std_9plain;
  public Font fontLCDScreen;

  /**
   * Starts as an empty map and is filled once in the constructor. Components merge this single
   * shared instance into their Graphics2D on every paint, so a change made to it reaches every
   * component that paints afterwards.
   */
  public RenderingHints renderingHints = new RenderingHints(null);

  private String path;
  private Logger logger = Logger.getLogger(this.getClass().getName());

  /**
   * These role colors and the ones below copy a palette color when the class is initialized.
   * Reassigning the palette entry later does not change them. createUMLookAndFeel reads their
   * current values only when it runs, so a role color changed before that call is the one the
   * UIManager receives.
   */
  public static Color headlineBGC = c_grey1b;
  public static Color headlineFGC = c_white1;

  public static Color c_bar_bg = new Color(0x333333);
  public static Paint c_dialog_bg = new Color(0x333333);
  public static Paint c_dialog_border = new Color(0x888888);
  public static Color c_bar_fg = new Color(0xFFFFFF);
  
  public static Color tableHeaderBGC = c_grey1b;
  public static Color tableHeaderFGC = c_white1;
  public static Color tableHighlightFGC = c_red;
  public static Color tableBGC = c_orange5;
  public static Color tableFGC = c_grey0;
  public static Color tableBGC2 = c_orange4b;
  public static Color tableSelectionFGC = c_white1;
  public static Color tableSelectionBGC = new Color(0x444444);

  public static Color labelFGC = c_white1;
  public static Color labelFGC_on = c_yellow1;
  public static Color labelFGC_focus = c_yellow1;
  
  public static Color toggleButtonBGC_on = c_orange2b;
  public static Color toggleButtonBGC = c_grey1a;
  public static Color toggleButtonFGC = c_white1;
  public static Color toggleButtonFGC_on = c_white1;
  public static Color toggleButtonFGC_focus = c_yellow1;

  public static Color tableFileInPlayListFGC = c_orange0;
  /**
   * Takes tableBGC's value at class initialization, which is c_orange5. A later reassignment of
   * tableBGC does not reach this field. The UIManager's Table.gridColor entry is set separately
   * from c_orange5.
   */
  public static Color tableGridColor = tableBGC;
  public static Color tableFileLoadedFGC = new Color(0x00CC00);
  public static Color tableFilePlayedFGC = c_grey1;
  public static boolean tableVerticalLines = true;
  public static boolean tableHorizontalLines = true;
  public static Color tableBorderColor = null;
  public static Color treeGridColor = tableFGC;
  public static Color treeSpecialGroupColor = c_blue1;
  public static Color dndOverColor = Color.red;

  public static Color c_fadingdisplay_cf_line = new Color(0xBE9040);
  public static Color c_fadingdisplay_fadingtime = new Color(0xF0B001);
  public static Color c_silence_markers = new Color(0xD29900);

  /**
   * Private constructor
   */
  private UMUIManager() {
    logger = Logger.getLogger(this.getClass().getName());
    // initialize all the rendering hints
    renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
    renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
    renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);

    // The Swing text-antialiasing property is written only when the preference is on. When it is
    // off, the property keeps whatever value the JVM already had.
    if (SystemPreferences.getInstance().isAntialiased()) {
      System.getProperties().put("swing.aatext", "true");
      System.setProperty("swing.aatext", "true");
    }

    System.setProperty("sun.swing.enableImprovedDragGesture", "true");
    
    path = HC_Persistence.getLocalFileString("/res");
    
  }

  /**
   * Returns the singleton instance, creating and initializing it on the
   * first call.
   */
  public static synchronized UMUIManager getInstance() {
    // Synchronized, so only one thread can create the instance. init also runs under this lock
    // before the instance is returned, so every caller receives fonts that are already built and
    // UIManager entries that are already set.
    if (instance == null) {
      // create the instance
      instance = new UMUIManager();
      // initializations
      instance.init();
    }
    return instance;
  }

  /**
   * Configure the main Solvato look and feel parameters.
   */
  private void createUMLookAndFeel() {
    // Each value is read from the static fields at the time of the call. Reassigning a role color
    // and then calling initLookAndFeel again writes the new color into the UIManager.
    UIManager.put("Desktop.background", c_blue4);
    UIManager.put("ScrollBar.background", c_blue5);
    UIManager.put("ScrollBar.thumb", c_blue3);
    UIManager.put("ScrollBar.thumbShadow", c_blue2);
    UIManager.put("ScrollBar.thumbHighlight", c_blue6);
    UIManager.put("Slider.thumb", Color.red);
    UIManager.put("Table.selectionBackground", tableSelectionBGC);
    UIManager.put("Table.selectionForeground", tableSelectionFGC);
    // brighter() divides each channel by 0.7 and caps the result at 255. For (255, 247, 231), the
    // channels become 255, 352 and 330, each capped to 255, so the grid ends up pure white.
    UIManager.put("Table.gridColor", c_orange5.brighter());
    // A one-pixel matte border on all four sides in c_yellow1. The list focus border below uses
    // the same shape.
    UIManager.put("Table.focusCellHighlightBorder", BorderFactory.createMatteBorder(1, 1, 1, 1, c_yellow1));
    UIManager.put("Tree.line", treeGridColor);
    UIManager.put("Tree.hash", treeGridColor);
    UIManager.put("Tree.selectionBackground", tableSelectionBGC);
    UIManager.put("Tree.selectionForeground", tableSelectionFGC);
    UIManager.put("ProgressBar.selectionBackground", tableSelectionBGC);
    UIManager.put("List.focusCellHighlightBorder", BorderFactory.createMatteBorder(1, 1, 1, 1, c_yellow1));
    UIManager.put("List.selectionForeground", tableSelectionFGC);
    UIManager.put("List.selectionBackground", tableSelectionBGC);
    UIManager.put("ComboBox.selectionForeground", tableSelectionFGC);
    UIManager.put("ComboBox.selectionBackground", tableSelectionBGC);
    UIManager.put("MenuItem.selectionForeground", tableSelectionFGC);
    UIManager.put("MenuItem.selectionBackground", tableSelectionBGC);
    UIManager.put("Menu.selectionForeground", tableSelectionFGC);
    UIManager.put("Menu.selectionBackground", tableSelectionBGC);
    UIManager.put("menuText", Color.black);
    UIManager.put("Menu.foreground", Color.black);
    UIManager.put("RadioButtonMenuItem.selectionForeground", tableSelectionFGC);
    UIManager.put("CheckBoxMenuItem.selectionForeground", tableSelectionFGC);
    UIManager.put("RadioButtonMenuItem.selectionBackground", tableSelectionBGC);
    UIManager.put("CheckBoxMenuItem.selectionBackground", tableSelectionBGC);
    // Depends on init having built font_std_11plain before this method runs. Called earlier, the
    // entry would receive null instead of a font.
    UIManager.put("Label.font", font_std_11plain);
    UIManager.put("TitlePane.disableShade", Boolean.TRUE);
  }

  /**
   * Creates the standard fonts and applies the look and feel.
   */
  private void init() {
    // Every other font derives from this one, either directly or through a chain such as 12 → 9
    // bold → 8 bold. Changing the family or base style here therefore changes them all.
    font_std_12plain = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 12);
    font_std_11plain = font_std_12plain.deriveFont(Font.PLAIN, 11);
    font_std_11bold = font_std_11plain.deriveFont(Font.BOLD);
    // deriveFont(style, size) replaces both the style and the size, so the 11-point source makes
    // no difference: the result is 13-point bold.
    font_std_13bold = font_std_11plain.deriveFont(Font.BOLD, 13);
    font_std_10plain = font_std_12plain.deriveFont(Font.PLAIN, 10);
    font_std_9plain = font_std_12plain.deriveFont(Font.PLAIN, 9);
    font_std_9bold = font_std_12plain.deriveFont(Font.BOLD, 9);
    font_std_8bold = font_std_9bold.deriveFont(Font.BOLD, 8);
    font_std_10bold = font_std_10plain.deriveFont(Font.BOLD);
    fontLCDScreen = font_std_12plain.deriveFont(Font.BOLD, 12);
    initLookAndFeel();
  }

  /**
   * Applies the SolvaTo look and feel defaults to the UIManager.
   */
  public void initLookAndFeel() {
    // Public, so the UIManager defaults can be written again after static colors have changed.
    // Each call re-reads the current field values.
    createUMLookAndFeel();
  }
  
}
