/*
 * Collects files from a folder in the background while a ScanningHarddiskDialog is shown. The
 * listing uses FileFilterAllAccepted, either recursively or as a single level. The recursive walk
 * publishes pairs of type and running count, and process(List) unpacks them onto the dialog
 * counters. The result is filesList: null when no folder was given, or when a cancel from the
 * dialog or the worker is noticed during a recursive walk.
 */
package com.solvato.beatanalyzer.tasks;

import com.bley.java.io.FileOperations_HC;
import com.solvato.beatanalyzer.util.FileFilterAllAccepted;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class Task_HarddiskScanning extends SwingWorker {
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private File dir;
    private boolean recursive;
    private boolean includeM3U;
    
    private ScanningHarddiskDialog progressMonitor;

    /**
     * Stays null when dir is null, and is set back to null when addDirectory notices a cancel.
     */
    private ArrayList<File> filesList = null;
    
    private int filesFound = 0;
    private int dirsFound = 0;

    /**
     * First element of each published pair; the second element is the running count.
     */
    public final int PUBLISH_DIRS_FOUND = 0;
    public final int PUBLISH_FILES_FOUND = 1;

    public Task_HarddiskScanning(JFrame frame, File dir, boolean recursive, boolean includeM3U) {
        super();
        this.dir = dir;
        this.recursive = recursive;
        this.includeM3U = includeM3U;
        progressMonitor = new ScanningHarddiskDialog(frame, dir);
    }

    @Override
    protected Object doInBackground() throws Exception {
        logger.info("Scanning folder " + dir + " for media files...");
        // Sets the worker's progress property, which SwingWorker reports to its property-change
        // listeners.
        setProgress(1);
        
        if (dir != null) {
            // the dialog is shown and closed on the event thread, which also updates its counts
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressMonitor.setVisible(true);
                }
            });
            
            // The listing uses whatever File resolveWindowsShortcutFiles returns, not the original
            // argument.
            this.dir = FileOperations_HC.resolveWindowsShortcutFiles(this.dir);
            
            if (recursive) {
                FileFilterAllAccepted filefilter = new FileFilterAllAccepted(true, includeM3U);
                filesList = new ArrayList<File>();
                addDirectory(filesList, dir, filefilter, false);
            } else {
                // The single-level branch publishes nothing and does not check for cancel, so the
                // dialog counters stay empty.
                FileFilterAllAccepted filefilter = new FileFilterAllAccepted(false, includeM3U);
                File[] fileListArray = dir.listFiles(filefilter);
                // listFiles returns null for unreadable or non-directory paths
                if (fileListArray == null) {
                    fileListArray = new File[0];
                }
                filesList = new ArrayList<File>(fileListArray.length);
                for (File f : fileListArray) {
                    filesList.add(f);
                }
            }
            
            // Queued in every case where dir is set, including after a cancel.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressMonitor.dispose();
                }
            });
        }

        return filesList;
    }
    
    /**
     * Receives what publish sent, as (type, count) pairs in one list.
     */
    @Override
    protected void process(List chunks){
        // SwingWorker can merge several publish calls into one list, so items are read two at a
        // time. For example, [0, 3, 1, 10] sets the directory count to 3 and the file count to 10.
        // The i + 1 bound ignores a trailing item without a partner.
        for (int i = 0; i + 1 < chunks.size(); i += 2) {
            process(chunks.get(i), chunks.get(i + 1));
        }
    }

    /**
     * Any type other than PUBLISH_DIRS_FOUND is treated as a file count.
     */
    protected void process(Object... chunks){
        // The code to process the published pieces of data.
        int msgType =  (Integer)chunks[0];
        int value = (Integer)chunks[1];
        if(msgType == PUBLISH_DIRS_FOUND){
            progressMonitor.setDirsFound(value);
        } else{
            progressMonitor.setFilesFound(value);
        }
    }

    /**
     * Walks one directory depth first: it adds accepted plain files to results and recurses into
     * every other entry.
     */
    private void addDirectory(ArrayList results, File dir, FileFilter filter, boolean sort) {
        // Cancel is checked only on entering a directory. Files already listed in the current
        // directory are still added to results, even though filesList has been set to null.
        if (isCanceled()) {
            filesList = null;
            return;
        }

        if (dir.isDirectory() && dir.canRead() && dir.exists()) {
            // Counts every readable directory visited, the starting folder included.
            dirsFound++;
            publish(PUBLISH_DIRS_FOUND, dirsFound);
            File[] files = dir.listFiles(filter);
            // listFiles returns null when the directory cannot be listed, and that directory is
            // then skipped.
            if (files == null) {
                return;
            }

            if (sort) {
                Arrays.sort(files);
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    try {
                        results.add(files[i]);
                        filesFound++;
                        publish(PUBLISH_FILES_FOUND, filesFound);
                    } catch (Exception e) {
                    }
                } else {
                    // Entries that are not plain files are passed on; the recursive call ignores
                    // any that are not readable directories.
                    addDirectory(results, files[i], filter, sort);
                }
            }
        }
    }
    
    public boolean isCanceled(){
        // Polled at each directory, so a cancel from either the dialog or the worker ends the
        // walk.
        return progressMonitor.isCanceled() || isCancelled();
    }
}
