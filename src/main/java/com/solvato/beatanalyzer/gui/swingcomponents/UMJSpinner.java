package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * Spinner to be used instead of javax.swing.JSpinner. Provides automatic antialiasing.
 */
public class UMJSpinner extends JSpinner{

    /**
     * Adds a key listener to the editor's text field which commits the typed number on every key release.
     */
    public void init(){

        // Called again from setModel, so every call adds one more key listener to the current
        // editor's field.
        final JFormattedTextField tf = getTextField();

        tf.addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e){

                String value = tf.getText();
                double number = 0;

                try{

                    // if the keyevent triggers a change of the formatted value we must save the caret position,
                    // so we don't get the whole value selected on entering a decimal point or a digit
                    int caretPos = tf.getCaretPosition();
                    // Parsing uses the default locale, so in a German locale "1,5" gives 1.5. Text
                    // that does not start with a number throws and leaves the value unchanged.
                    // Only a leading numeric prefix is read, so "12x" gives 12.
                    number = NumberFormat.getNumberInstance().parse(value).doubleValue();
                    // Always passes a Double, so the model must accept Double values.
                    setValue(number);

                    try{
                        // might be thrown if caretPos is greater than length of tf.getText()
                        tf.setCaretPosition(caretPos);
                    }catch(Exception ex){}

                }catch(ParseException pex){}
            }

        });
    }

    public UMJSpinner(){

        super();
        init();
    }

    @Override
    public void setModel(SpinnerModel model){

        super.setModel(model);
        init();
    }

    @Override
    protected void paintComponent(Graphics g){

        Graphics2D g2 = (Graphics2D)g;
        // The preference is read on every paint, so toggling it takes effect on the next repaint.
        if(SystemPreferences.getInstance().isAntialiased()){
            g2.addRenderingHints(UMUIManager.getInstance().renderingHints);
        }
        super.paintComponent(g2);
    }

    public JFormattedTextField getTextField(){

        final JComponent c = getEditor();
        if(c instanceof JSpinner.DefaultEditor){

            return ((JSpinner.DefaultEditor)c).getTextField();
        }else{
            // Editors other than DefaultEditor have no formatted field to expose.
            return null;
        }
    }

}
