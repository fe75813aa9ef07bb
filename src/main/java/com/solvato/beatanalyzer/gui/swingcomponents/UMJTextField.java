/*
 * A text field with a popup menu of six edit items and antialiased painting when the preferences
 * enable it. The static initializer fills the label map once per class load, German or English,
 * from the system locale. The constructor calls init, which builds a fresh popup for each field.
 * One shared listener per field dispatches on the action command string.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * UMJTextField with predefined popup menu and automatic antialiasing
 */
public class UMJTextField extends JTextField{

    /**
     * Maps action command keys to menu labels. It is filled only once by the static block, so a
     * later locale change in the preferences doesn't change the labels.
     */
    private static HashMap i18nLabels = new HashMap();

    static{
        // Only an exact match with Locale.GERMAN, meaning language de with no country or variant,
        // picks German. A locale such as de_DE falls through to English.
        if(SystemPreferences.getInstance().getLocale().equals(Locale.GERMAN)){
            i18nLabels.put("undo", "Rückgängig");
            i18nLabels.put("copy", "Kopieren");
            i18nLabels.put("cut", "Ausschneiden");
            i18nLabels.put("insert", "Einfügen");
            i18nLabels.put("delete", "Löschen");
            i18nLabels.put("select_all", "Alles markieren");
        }else{
            i18nLabels.put("undo", "Undo");
            i18nLabels.put("copy", "Copy");
            i18nLabels.put("cut", "Cut");
            i18nLabels.put("insert", "Insert");
            i18nLabels.put("delete", "Delete");
            i18nLabels.put("select_all", "Select All");
        }
    }

    public UMJTextField(){

        super();
        init();
    }

    private void init(){

        createDefaultPopupMenu();
    }

    /**
     * Called by init
     */
    private void createDefaultPopupMenu(){

        JPopupMenu popup = null;

        JMenuItem mnu_undo = null, mnu_copy = null, mnu_cut = null, mnu_insert = null, mnu_delete = null,
                mnu_selectall = null;
        
        ActionListener menuClickListener = new ActionListener(){

            public void actionPerformed(ActionEvent e){

                // Dispatch uses the command set on each item, not its label, so it works with
                // either language.
                String actCom = e.getActionCommand();

                if(actCom.equals("undo")){
                }else
                if(actCom.equals("copy")){
                    copy();
                }else
                if(actCom.equals("cut")){
                    cut();
                }else
                if(actCom.equals("delete")){
                    // Delete replaces the selection with an empty string, which removes the text
                    // without putting it on the clipboard.
                    replaceSelection("");
                }else
                if(actCom.equals("insert")){
                    paste();
                }else
                if(actCom.equals("select_all")){
                    selectAll();
                }

            }
        };
        
        popup = new JPopupMenu();
        mnu_undo = new JMenuItem((String)i18nLabels.get("undo"));
        mnu_undo.setActionCommand("undo");
        mnu_undo.addActionListener(menuClickListener);
        mnu_cut = new JMenuItem((String)i18nLabels.get("cut"));
        mnu_cut.setActionCommand("cut");
        mnu_cut.addActionListener(menuClickListener);
        mnu_copy = new JMenuItem((String)i18nLabels.get("copy"));
        mnu_copy.setActionCommand("copy");
        mnu_copy.addActionListener(menuClickListener);
        mnu_insert = new JMenuItem((String)i18nLabels.get("insert"));
        mnu_insert.setActionCommand("insert");
        mnu_insert.addActionListener(menuClickListener);
        mnu_delete = new JMenuItem((String)i18nLabels.get("delete"));
        mnu_delete.setActionCommand("delete");
        mnu_delete.addActionListener(menuClickListener);
        mnu_selectall = new JMenuItem((String)i18nLabels.get("select_all"));
        mnu_selectall.setActionCommand("select_all");
        mnu_selectall.addActionListener(menuClickListener);

        // These add calls set the menu order, not the order in which the items are created above.
        popup.add(mnu_undo);
        popup.add(mnu_cut);
        popup.add(mnu_copy);
        popup.add(mnu_insert);
        popup.add(mnu_delete);
        popup.add(mnu_selectall);

        popup.setInheritsPopupMenu(true);
        // Swing then shows the popup on the platform's popup trigger, so no mouse listener is
        // needed.
        setComponentPopupMenu(popup);
    }

    @Override
    protected void paintComponent(Graphics g){

        Graphics2D g2 = (Graphics2D)g;
        // The preference is read on every paint, so switching antialiasing takes effect at the
        // next repaint.
        if(SystemPreferences.getInstance().isAntialiased()){
            g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
        }
        super.paintComponent(g2);
    }

}
