/*
 * Runs BPM detection in the background for rows taken from the track table. For each row it shows
 * the file in a BPMCalculatorDialog and passes the dialog's per-file bar and cancel buffer to
 * PlayerFmod4.calcBPM. It folds the result into the preferred BPM range and stores it on the
 * FileArchiveFile. It then writes the tags and may rename the file. Progress goes through process,
 * which doInBackground calls directly instead of using publish. A static counter, shared with
 * Task_BPMCalculator2, limits how many tracks demo mode analyses.
 */
package com.solvato.beatanalyzer.tasks;

import com.bley.java.lang.Lang_HC;
import com.bley.javax.swing.SwingFactory_HC;
import com.bley.profiling.ProfilerX;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.TableDataObject;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.model.TagManager;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.jdesktop.swingworker.SwingWorker;

public class Task_BPMCalculator extends SwingWorker {
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private BEATAnalyzerPanel beatAnalyzerPanel;
    private ArrayList<TableDataObject> files;
    private BPMCalculatorDialog progressMonitor;
    private int filesCount;
    private SystemPreferences prefs;
    private boolean isDemo;
    /**
     * Static and never reset in the code shown, so the count carries across runs and across both
     * task classes. With maxTracks 5 the check "> maxTracks" first fires when the count is 6, so
     * six tracks are processed before the limit message appears.
     */
    static int analyzedTracks = 0;
    static int maxTracks = 5;

    public Task_BPMCalculator(BEATAnalyzerPanel beatAnalyzerPanel, ArrayList<TableDataObject> files) {
        super();
        this.beatAnalyzerPanel = beatAnalyzerPanel;
        this.files = files;
        this.filesCount = 0;
        this.prefs = SystemPreferences.getInstance();

        if (files != null) {
            filesCount = files.size();
        }

        // The dialog is built here, so a null or empty list gives a count of 0 and a dialog that
        // has already cancelled itself.
        progressMonitor = new BPMCalculatorDialog(BEATAnalyzer.getInstance(), filesCount);
        // Read once, so the demo check stays fixed for this run.
        isDemo = PlayerFmod4.isUMProfessionalDemo();
    }

    @Override
    protected Object doInBackground() throws Exception {
        boolean success = true;
        logger.info("Calculating BPM...");
        ProfilerX pX = new ProfilerX(true);
        pX.start();

        progressMonitor.setVisible(true);
        // Starts at 1 because it is reported after a file is done: finishing the first of 4 files
        // shows 1/4 and 25%.
        int processedFiles = 1;

        for (TableDataObject tdo : files) {
            FileArchiveFile faf = tdo.getFaf();

            if (isDemo && analyzedTracks > maxTracks) {
                SwingFactory_HC sf = SwingFactory_HC.getInstance();
                String diaTitle = sf.createMessageNew("general/dialogs/jdialog[@id='bpm_calculator_limitation']/title");
                String msg = sf.createMessageNew("general/dialogs/jdialog[@id='bpm_calculator_limitation']/message");
                UMJOptionPane.showHTMLMessageDialog(BEATAnalyzer.getInstance(), 360, msg, diaTitle);
                // Reporting filesCount moves the dialog to 100%, which makes setProgress dispose
                // it.
                process(1, filesCount);
                return "done";
            }

            process(0, faf);

            // Calculates when the track has no stored BPM (0), or when the preference to skip
            // already analysed tracks is off.
            if (faf.getBPM() == 0 || !SystemPreferences.getInstance().isBPMCalculationSkipAnalysedTracks()) {
                double calculatedBPM = PlayerFmod4.calcBPM(faf.getPathStr(), progressMonitor.getPb_analyzingFile(), progressMonitor.getTaskCanceledBuffer());

                // On cancel the task returns true, so a cancel is not reported as a write failure.
                // Tracks finished earlier keep what was written.
                if (this.isCanceled()) {
                    return true;
                }

                // A result of 0 or less (no engine, or its failure -1) is kept out of the loops
                // because doubling it never reaches a positive minimum. Example: 280 with a max of
                // 200 becomes 140, and 50 with a min of 70 becomes 100.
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

                // A result of 0 or less leaves the tags and file name untouched, and the file
                // still counts as processed.
                if (calculatedBPM > 0.0) {
                    faf.setBPM(calculatedBPM);
                    logger.info("Write bpm (" + calculatedBPM + ") to file (" + faf.getPathStr() + ")");

                    boolean written = TagManager.getInstance().writeTags(faf);
                    // A failed write makes the final result false but does not stop the loop.
                    success = success & written;
                    if(!written)
                        logger.info("Failed writing bpm to file " + faf.getPathStr());

                    if ( prefs.isWriteBPMToFilename() ) {
                        logger.info("Rename file (" + faf.getPathStr() + ")");
                        // A failed rename is only logged and does not change the result.
                        boolean rename = beatAnalyzerPanel.renameFileByPattern(faf.getPath(), calculatedBPM);
                        if(!rename){
                           logger.info("Failed renaming file (" + faf.getPathStr() + ")");
                        }
                    }
                }
            }

            process(1, processedFiles);
            // Incremented for skipped tracks too, so they also count toward the demo limit.
            analyzedTracks++;
            processedFiles++;
        }

        return success;
    }

    /**
     * Type 0 carries the FileArchiveFile now being analysed; any other type carries an Integer
     * count for setProgress. It runs on the thread that calls it.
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
        // True if the dialog was cancelled or the SwingWorker itself was cancelled.
        return progressMonitor.isCanceled() || isCancelled();
    }
}
