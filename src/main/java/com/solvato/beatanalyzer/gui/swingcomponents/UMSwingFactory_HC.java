/*
 * Lazily creates one shared factory and builds UMJButton and UMJLabel instances, each finished by
 * the matching inherited update method.
 */
package com.solvato.beatanalyzer.gui.swingcomponents;

import com.bley.javax.swing.SwingFactory_HC;

import javax.swing.UIManager;

/**
 * Delivers instances of adapted versions of UI components
 */
public class UMSwingFactory_HC extends SwingFactory_HC{

    protected static UMSwingFactory_HC instance;

    public static UMSwingFactory_HC getUMInstance(){

        if(instance == null){
            UIManager.getDefaults().getDefaultLocale();
            instance = new UMSwingFactory_HC();
        }
        return instance;
    }
    
    
    public UMJButton createUMJButtonNew(String txt){
        
        UMJButton ret = new UMJButton();
        // The button is created empty, then passed with the text to the inherited
        // updateJButtonNew.
        updateJButtonNew(ret, txt);
        return ret;
    }
    
    public UMJLabel createUMJLabelNew(String txt){
        
        UMJLabel ret = new UMJLabel();
        updateJLabelNew(ret, txt);
        return ret;
    }

}
