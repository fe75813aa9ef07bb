package com.solvato.beatanalyzer.gui.swingcomponents;

import com.solvato.beatanalyzer.gui.UMUIManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Used for handling the loading indication of JComponents
 */
public abstract class UMLoadingPanel extends JPanel{

    private boolean showLoadingPane = true;
    /**
     * A single image is shared by every loading panel.
     */
    public static Image loaderImage = new ImageIcon(UMLoadingPanel.class.getResource(
            "/res/pics/stuff/ajax-loader.gif")).getImage();

    static{
        // One is the highest value of this hint's 0 to 1 range.
        loaderImage.setAccelerationPriority(1);
    }

    public boolean useLoaderImage = true;
    public String loaderText = "Loading...";

    /**
     * Named after the runtime subclass, so log entries show the concrete panel.
     */
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    public void showLoadingPane(boolean show){

        showLoadingPane = show;

        repaint();

        if(!show){
            // spinner isn't needed any longer
            loaderImage.flush(); // release the resources
        }
    }

    /**
     * Shows a loading pane while making the slow UI init in a worker thread. Access all slow UI
     * components e.g. JTable in setupUI.
     */
    public SwingWorker initGUI(){

        setDoubleBuffered(true);
        showLoadingPane(true);

        SwingWorker worker = new SwingWorker(){

            protected Object doInBackground() throws Exception{

                try{

                    setupUI();

                }catch(Exception ex){
                    // A failing setupUI is only logged; done() still hides the pane and refreshes
                    // the panel.
                    logger.log(Level.WARNING, "", ex);
                }

                return null;
            }

            // done() runs on the EDT once setupUI has finished
            protected void done(){

                showLoadingPane(false);
                refreshGUI();
            }

        };

        worker.execute();

        // Returned so callers can wait on or query the background init.
        return worker;
    }

    /**
     * General UI initializing
     */
    protected abstract void setupUI();

    /**
     * Checks loading pane state and paints it to screen
     */
    @Override
    protected void paintComponent(Graphics g){

        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        double dx = 0.0f, dy = 0.0f;

        if(showLoadingPane){

            if(useLoaderImage && loaderImage != null){

                // Integer division: a width of 101 and an image 15 wide give 50 - 7 = 43. An image
                // that is not yet loaded reports -1.
                dx = getWidth() / 2 - loaderImage.getWidth(null) / 2;
                dy = getHeight() / 2 - loaderImage.getHeight(null) / 2;
                g2.translate(dx, dy);
                g2.drawImage(loaderImage, 0, 0, this);
                g2.translate(-dx, -dy);

            }else{

                g2.setFont(UMUIManager.getInstance().font_std_13bold.deriveFont(20.0f));

                Rectangle2D r = g2.getFontMetrics().getStringBounds(loaderText, g2);
                // The text bounds are doubles, so a width of 300 and text 120 wide give dx 90.0.
                dx = getWidth() / 2 - r.getWidth() / 2;
                dy = getHeight() / 2 - r.getHeight() / 2;

                g2.translate(dx, dy);
                // The bounds start at the ascent above the baseline, so the text fills the box.
                g2.drawString(loaderText, 0, (float)-r.getY());
                g2.translate(-dx, -dy);
            }
        }
    }

    /**
     * Refreshes the component after initialization in a swingworker.
     */
    protected void refreshGUI(){

        validate();
        repaint();
    }

}
