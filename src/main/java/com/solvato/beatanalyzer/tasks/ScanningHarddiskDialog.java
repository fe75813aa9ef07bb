/*
 * Shows a dialog while a folder is scanned. It holds a message naming the folder, an indeterminate
 * bar, counters for directories and files, and a cancel button. A scanning task pushes counts
 * through setDirsFound and setFilesFound, and it polls isCanceled. The cancel button and the
 * window's close button both set the flag and dispose the dialog. The window is sized with pack
 * and centred on the screen.
 */
package com.solvato.beatanalyzer.tasks;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ScanningHarddiskDialog extends JDialog {
    /**
     * Set to true only by cancelTask; nothing resets it.
     */
    private boolean taskCanceled = false;
    private UMJLabel l_filesFoundValue;
    private UMJLabel l_dirsFoundValue;
    /**
     * Read only while building the message. It may be null.
     */
    private File folder;

    public ScanningHarddiskDialog(JFrame owner, File folder) {
        super(owner);
        this.folder = folder;

        createGUI();
        
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelTask();
            }
        });
        
        // A null argument centres the dialog on the screen, not on the owner frame.
        setLocationRelativeTo(null);
    }
    
    private void createGUI() {
        SwingFactory_HC sf = SwingFactory_HC.getInstance();
        setTitle(sf.createMessageNew("general/dialogs/dialog[@id='harddisk_scanning']/title"));
        
        JPanel mainPanel = new JPanel();
        // One filling column; the rows are message, 20 px gap, progress bar, 20 px gap, directory
        // count, file count, 20 px gap and button. Their indices 0 to 7 match the cell strings
        // below.
        double size[][] = { { TableLayout.FILL }, 
                            { TableLayout.PREFERRED, 20, TableLayout.PREFERRED,
                               20, TableLayout.PREFERRED, TableLayout.PREFERRED, 20, TableLayout.PREFERRED }};

        TableLayout layout = new TableLayout(size);
        mainPanel.setLayout(layout);
        
        String msg = sf.createMessageNew("general/dialogs/dialog[@id='harddisk_scanning']/message[@id='main_message']");
        String folderName;
        // A null folder shows "?" in place of the "{folder}" placeholder.
        if (folder == null) {
            folderName = "?";
            msg = msg.replace("{folder}", folderName);
        } else {
            folderName = folder.getAbsolutePath();
            msg = msg.replace("{folder}", folderName);
        }
        
        UMJLabel l_main = new UMJLabel(msg);
        mainPanel.add(l_main, "0,0");
        
        // Indeterminate, because the total number of entries is not known while the scan runs.
        JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        progressBar.setIndeterminate(true);
        mainPanel.add(progressBar, "0,2");
        
        // Each count row has a label, a 10 px gap and a value cell that takes the remaining width.
        // Both rows share this size array.
        double countRowSize[][] = { { TableLayout.PREFERRED, 10, TableLayout.FILL }, 
                             { TableLayout.PREFERRED } };
        JPanel dirsFound = new JPanel(new TableLayout(countRowSize));
        UMJLabel l_dirsFound = new UMJLabel(sf.createMessageNew("general/dialogs/dialog[@id='harddisk_scanning']/jlabel[@id='dirs_scanned']"));
        // The value labels stay empty until the first count arrives.
        l_dirsFoundValue = new UMJLabel("");
        dirsFound.add(l_dirsFound, "0,0");
        dirsFound.add(l_dirsFoundValue, "2,0");
        mainPanel.add(dirsFound, "0,4");

        JPanel filesFound = new JPanel(new TableLayout(countRowSize));
        UMJLabel l_filesFound = new UMJLabel(sf.createMessageNew("general/dialogs/dialog[@id='harddisk_scanning']/jlabel[@id='files_found']"));
        l_filesFoundValue = new UMJLabel("");
        filesFound.add(l_filesFound, "0,0");
        filesFound.add(l_filesFoundValue, "2,0");
        mainPanel.add(filesFound, "0,5");

        UMJButton button_cancel = new UMJButton();
        SwingFactory_HC.getInstance().updateJButtonNew(button_cancel, "general/jbutton[@id='cancel']");
        button_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cancelTask();
            }
        });
        mainPanel.add(button_cancel, "0,7");
        
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        add(mainPanel);

        // Sizes the dialog to its components' preferred sizes.
        pack();
    }
    
    /**
     * The flag is set before dispose so that a poll after closing still sees the cancel.
     */
    private void cancelTask() {
        taskCanceled = true;
        dispose();
    }

    public boolean isCanceled() {
        return taskCanceled;
    }
    
    /**
     * Only replaces the label text; the caller decides when and how often to send counts.
     */
    public void setFilesFound(int filesFound) {
        l_filesFoundValue.setText(String.valueOf(filesFound));
    }

    public void setDirsFound(int dirsFound) {
        l_dirsFoundValue.setText(String.valueOf(dirsFound));
    }
    
}
