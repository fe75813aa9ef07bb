/*
 * Runs background BPM detection over plain File objects. Each File is wrapped in a new
 * FileArchiveFile and its tags are read before deciding whether to analyse it. After that the
 * steps match the table-row task: show the file, call PlayerFmod4.calcBPM with the dialog's bar
 * and cancel buffer, fold the result into the min and max range, then write tags and possibly
 * rename. The demo limit uses Task_BPMCalculator's static counter, so tracks from both tasks count
 * toward one total. Progress goes through process, which doInBackground calls directly.
 */
package com.solvato.beatanalyzer.tasks;

import com.bley.java.lang.Lang_HC;
import com.bley.javax.swing.SwingFactory_HC;
import com.bley.profiling.ProfilerX;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.model.TagManager;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.jdesktop.swingworker.SwingWorker;

public class Task_BPMCalculator2 extends SwingWorker {
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private BEATAnalyzerPanel beatAnalyzerPanel;
    private ArrayList<File> files;
    private BPMCalculatorDialog progressMonitor;
    private int filesCount;
    private SystemPreferences prefs;
    private boolean isDemo;

    public Task_BPMCalculator2(BEATAnalyzerPanel beatAnalyzerPanel, ArrayList<File> files) {
        super();
        this.beatAnalyzerPanel = beatAnalyzerPanel;
        this.files = files;
        this.filesCount = 0;
        this.prefs = SystemPreferences.getInstance();

        if (files != null) {
            filesCount = files.size();
        }

        // A null or empty list gives a count of 0, so the dialog cancels and disposes itself
        // during construction.
        progressMonitor = new BPMCalculatorDialog(BEATAnalyzer.getInstance(), filesCount);
        isDemo = PlayerFmod4.isUMProfessionalDemo();
    }

    @Override
    protected Object doInBackground() throws Exception {
        boolean success = true;
        logger.info("Calculating BPM...");
        ProfilerX pX = new ProfilerX(true);
        pX.start();

        progressMonitor.setVisible(true);
        // Counted after each file finishes, so the dialog shows 1/N once the first file is done.
        int processedFiles = 1;

        for (File f : files) {
            // Uses the other task's static counter and limit, so six analysed tracks in either
            // task trigger the message here.
            if (isDemo && Task_BPMCalculator.analyzedTracks > Task_BPMCalculator.maxTracks) {
                SwingFactory_HC sf = SwingFactory_HC.getInstance();
                String diaTitle = sf.createMessageNew("general/dialogs/jdialog[@id='bpm_calculator_limitation']/title");
                String msg = sf.createMessageNew("general/dialogs/jdialog[@id='bpm_calculator_limitation']/message");
                UMJOptionPane.showHTMLMessageDialog(BEATAnalyzer.getInstance(), 360, msg, diaTitle);
                // Sends the full count so that setProgress reaches 100% and closes the dialog.
                process(1, filesCount);
                return "done";
            }

            // A new wrapper is made for each file, so nothing from a previous run is cached on it.
            FileArchiveFile faf = new FileArchiveFile(f);

            process(0, faf);
            // Tags are read after the file is shown and before the BPM check, so getBPM reflects
            // any value already stored in the file.
            TagManager.getInstance().readTags(faf);

            // A file keeps its stored BPM only when it has one and the skip preference is on.
            if (faf.getBPM() == 0 || !SystemPreferences.getInstance().isBPMCalculationSkipAnalysedTracks()) {
                double calculatedBPM = PlayerFmod4.calcBPM(faf.getPathStr(), progressMonitor.getPb_analyzingFile(), progressMonitor.getTaskCanceledBuffer());

                // Returns true on cancel; files already handled keep their new tags.
                if (this.isCanceled()) {
                    return true;
                }

                // A result of 0 or less (no engine, or its failure -1) is kept out of the loops
                // because doubling it never reaches a positive minimum. Example: 280 with a max of
                // 200 becomes 140.
                if (calculatedBPM > 0) {
                    // aply min/max bpm setting
                    while (calculatedBPM > prefs.getMaxBPM()) {
                        calculatedBPM = calculatedBPM / 2.0;
                    }
                    while (calculatedBPM < prefs.getMinBPM()) {
                        calculatedBPM = calculatedBPM * 2.0;
                    }
                }

                calculatedBPM = Lang_HC.round(calculatedBPM, 2);

                // Only positive results are stored. Other results leave the file alone, but it
                // still counts toward progress.
                if (calculatedBPM > 0.0) {
                    faf.setBPM(calculatedBPM);
                    logger.info("Write bpm (" + calculatedBPM + ") to file (" + faf.getPathStr() + ")");

                    boolean written = TagManager.getInstance().writeTags(faf);
                    // The non-short-circuit & keeps the running result; one failed write makes the
                    // whole run report false.
                    success = success & written;
                    if(!written)
                        logger.info("Failed writing bpm to file " + faf.getPathStr());

                    if ( prefs.isWriteBPMToFilename() ) {
                        logger.info("Rename file (" + faf.getPathStr() + ")");
                        // A rename failure is logged and does not affect the result.
                        boolean rename = beatAnalyzerPanel.renameFileByPattern(faf.getPath(), calculatedBPM);
                        if(!rename){
                           logger.info("Failed renaming file (" + faf.getPathStr() + ")");
                        }
                    }
                }
            }

            process(1, processedFiles);
            // Also incremented for files whose stored BPM was kept.
            Task_BPMCalculator.analyzedTracks++;
            processedFiles++;
        }

        return success;
    }

    /**
     * Type 0 passes the FileArchiveFile for the label; any other type passes the Integer count of
     * finished files.
     */
    protected void process(Object... chunks) {
        int msgType = (Integer) chunks[0];

        if (msgType == 0) {
            progressMonitor.setAnalyzingFile((FileArchiveFile) chunks[1]);
        } else {
            int value = (Integer) chunks[1];
            progressMonitor.setProgress(value);
        }
    }

    public boolean isCanceled() {
        // Either a cancel in the dialog or a SwingWorker cancel stops the loop.
        return progressMonitor.isCanceled() || isCancelled();
    }
}
