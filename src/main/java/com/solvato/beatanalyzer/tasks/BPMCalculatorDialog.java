/*
 * Shows a progress dialog for a BPM run over a known number of files. It has a header with the
 * file count, labels for the current directory and file, a per-file progress bar that callers hand
 * to the analysis, and an overall bar. Cancelling by button or window close is recorded twice: a
 * one-int buffer set to 1, which callers pass along with the bar, and a plain boolean. isCanceled
 * reports either one. The constructor must create that buffer before init runs, and setProgress
 * closes the dialog once every file is counted.
 */
package com.solvato.beatanalyzer.tasks;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJButton;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJLabel;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.model.pn.UMBufferUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.IntBuffer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class BPMCalculatorDialog extends JDialog {
    /**
     * Slot 0 holds 0 while running and 1 once cancelled; the same buffer object is handed out by
     * getTaskCanceledBuffer.
     */
    private IntBuffer taskCanceledPN = null;
    private boolean  taskCanceled = false;
    private JProgressBar pb_analyzingFile;
    private int fileCount;
    private UMJLabel l_analyzingFile, l_analyzingDir;
    private JProgressBar pb_filesAnalyzed;
    /**
     * The templates are loaded at the end of createGUI, and the "$1" in txtPBFilesAnalyzed is
     * filled in by setProgress.
     */
    private String txtPBFilesAnalyzed;
    private String txtAnalyzingFile;
    private String txtAnalyzingDir;

    /**
     * Returns null when init skipped createGUI because the file count was zero or less.
     */
    public JProgressBar getPb_analyzingFile() {
        return pb_analyzingFile;
    }

    public IntBuffer getTaskCanceledBuffer() {
        return taskCanceledPN;
    }

    /**
     * Both flags are set before dispose, so isCanceled still answers true after the window has
     * gone.
     */
    private void cancelTask() {
        taskCanceledPN.put(0, 1);
        taskCanceled = true;
        dispose();
    }

    private void createGUI() {
        SwingFactory_HC sf = SwingFactory_HC.getInstance();
        setTitle(sf.createMessageNew("general/dialogs/dialog[@id='bpm_calculator_dialog']/title"));
        this.setLayout(new BorderLayout());
        
        JPanel progressBarPanel = new JPanel();
        // One filling column; the rows are header, a 10 px gap, directory label, file label, two
        // 22 px bars and a 10 px bottom margin. Their indices 0 to 6 are the cell strings used
        // below.
        double size[][] = { { TableLayout.FILL }, 
                            { TableLayout.PREFERRED, 10, TableLayout.PREFERRED, TableLayout.PREFERRED, 22, 22, 10 }};

        TableLayout layout = new TableLayout(size);
        layout.setVGap(2);
        progressBarPanel.setLayout(layout);

        // Add components to panel
        String msg_bpm_calculator = sf.createMessageNew("general/dialogs/dialog[@id='bpm_calculator_dialog']/jlabel[@id='analyzing_x_files']");
        // With 12 files, "$1" in the header template becomes "12".
        msg_bpm_calculator = msg_bpm_calculator.replace("$1", String.valueOf(fileCount));
        progressBarPanel.add(new UMJLabel(msg_bpm_calculator), "0,0");
        l_analyzingDir = new UMJLabel();
        progressBarPanel.add(l_analyzingDir, "0,2");
        l_analyzingFile = new UMJLabel();
        progressBarPanel.add(l_analyzingFile, "0,3");
        pb_analyzingFile = new JProgressBar(JProgressBar.HORIZONTAL,0,100);
        pb_analyzingFile.setStringPainted(true);
        progressBarPanel.add(pb_analyzingFile, "0,4");
        pb_filesAnalyzed = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
        pb_filesAnalyzed.setStringPainted(true);
        progressBarPanel.add(pb_filesAnalyzed, "0,5");

        progressBarPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(progressBarPanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        this.setSize(500, 190);
        // These templates must be loaded before setProgress(0) below, which reads
        // txtPBFilesAnalyzed.
        txtPBFilesAnalyzed = sf.createMessageNew("general/dialogs/dialog[@id='bpm_calculator_dialog']/jlabel[@id='x_files_analyzed']");
        txtAnalyzingFile = sf.createMessageNew("general/dialogs/dialog[@id='bpm_calculator_dialog']/jlabel[@id='analyzing_file']");
        txtAnalyzingDir = sf.createMessageNew("general/dialogs/dialog[@id='bpm_calculator_dialog']/jlabel[@id='analyzing_dir']");
        // Starts the overall bar at 0 with the text "0/N".
        setProgress(0);
    }

    public BPMCalculatorDialog(JFrame frame, int filesCount) {
        super(frame);
        
        taskCanceledPN = UMBufferUtils.newIntBuffer(1);
        // Slot 0 is cleared before init, because init may call cancelTask and set it to 1.
        taskCanceledPN.put(0, 0);
        taskCanceled = false;
        this.fileCount = filesCount;
        init();
            
        this.setLocationRelativeTo(frame);
    }

    /**
     * With no files, the dialog cancels and disposes itself at once and builds no components, so
     * the labels and bars stay null.
     */
    private void init() {
        if (fileCount <= 0) {
            cancelTask();
            return;
        }
        
        createGUI();
        
        // Closing the window through its frame counts as a cancel, the same as the button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelTask();
            }
        });

    }

    public JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        UMJButton button_cancel = new UMJButton();
        SwingFactory_HC.getInstance().updateJButtonNew(button_cancel, "general/jbutton[@id='cancel']");

        button_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelTask();
            }
        });

        buttonPanel.add(button_cancel);

        return buttonPanel;
    }

    public boolean isCanceled() {
        return taskCanceledPN.get(0) == 1 || taskCanceled;
    }

    /**
     * The directory label changes only when the parent is a directory, so otherwise the previous
     * directory stays shown. Each tooltip repeats the full text.
     */
    public void setAnalyzingFile(FileArchiveFile faf) {
        File analyzingDir = faf.getPath().getParentFile();
        if (analyzingDir.isDirectory()) {
            l_analyzingDir.setText(txtAnalyzingDir.concat(" ").concat(analyzingDir.getAbsolutePath()));
            l_analyzingDir.setToolTipText(l_analyzingDir.getText());
        }

        l_analyzingFile.setText(txtAnalyzingFile.concat(" ").concat(faf.getPath().getName()));
        l_analyzingFile.setToolTipText(l_analyzingFile.getText());
    }

    public void setProgress(int analyzedFiles) {
        // Integer percentage: 3 of 8 files gives 300 / 8 = 37.
        int progress = (analyzedFiles * 100) / fileCount;

        pb_filesAnalyzed.setValue(progress);
        String progressText = txtPBFilesAnalyzed.replace("$1", String.valueOf(analyzedFiles).concat("/").concat(String.valueOf(fileCount)));
        pb_filesAnalyzed.setString(progressText);

        // Reached when analyzedFiles equals fileCount; the dialog then closes itself.
        if (progress >= 100) {
            dispose();
        }
    }
}
