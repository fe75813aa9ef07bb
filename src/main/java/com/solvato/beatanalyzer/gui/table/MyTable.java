/*
 * Shows the contents of the folder selected in the tree as a sortable Swing table, with rows
 * supplied by MyTableModel and drawn by MyTableRenderer. Mouse clicks, selection changes and the
 * Enter and Delete keys all lead into rowSelected, loadSelectedFileByDblClickOrEnter or
 * deleteSelectedFiles. These publish or read the selected File on the shared BEATAnalyzerPanel,
 * and the opening, popup and status code all depend on that value. View row indexes are converted
 * to model indexes before each lookup, so sorting never changes which row object is used. After a
 * delete or a BPM run, updateList reloads the model and a selection is restored. saveState and
 * readState carry hidden columns and the sort order through SystemPreferences.
 */
package com.solvato.beatanalyzer.gui.table;

import com.bley.javax.swing.JTable_HC;
import com.bley.javax.swing.SwingFactory_HC;
import com.bley.javax.swing.SwingProperties;
import com.bley.javax.swing.Swing_HC;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.TableDataObject;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJTable;
import com.solvato.beatanalyzer.gui.tree.MyTreeNode;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.preferences.SystemPreferences;
import com.solvato.beatanalyzer.tasks.Task_BPMCalculator;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.fileutil.FileUtil;
import org.jdesktop.swingx.table.TableColumnExt;

public class MyTable extends UMJTable implements Scrollable
{
    /**
     * Owner panel: this table both writes the selected file into it and reads that file back when
     * opening, deleting or showing the popup.
     */
    private BEATAnalyzerPanel beatAnalyzerPanel;
    /**
     * Created here and set as the model; it is always addressed with model indexes, never view
     * indexes.
     */
    private MyTableModel tableModel;
    /**
     * Created on the first delete, so the trash helper is only built when a delete actually
     * happens.
     */
    private FileUtil fileUtil;

    private SwingFactory_HC sf = SwingFactory_HC.getInstance();
    private Logger logger = Logger.getLogger(getClass().getName());

    public MyTable(BEATAnalyzerPanel beatAnalyzerPanel)
    {
        this.beatAnalyzerPanel = beatAnalyzerPanel;

        // The model loads rows for whichever tree node is selected at this moment; with none
        // selected the table starts empty.
        tableModel = new MyTableModel();

        setName("mytable");
        setModel(tableModel);
        setColumnControlVisible(true);
        setBorder(null);

        // A single renderer covers every column, because the model reports String as the class of
        // each column.
        setDefaultRenderer(Object.class, new MyTableRenderer(this));

        setShowHorizontalLines(false);
        setShowVerticalLines(false);

        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me)
            {
                MyTable.this.mouseClicked(me);
            }

            public void mousePressed(MouseEvent me)
            {
                maybePopUpMenu(me);
            }

            public void mouseReleased(MouseEvent me)
            {
                maybePopUpMenu(me);
            }
        });

        // Because fireTableDataChanged clears the selection, this listener also runs on each
        // reload.
        getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                int row = getSelectedRow();
                // A reload clears the selection; no row is selected then.
                if (row == -1)
                {
                    return;
                }
                // Sorting only reorders the view; for example, view row 0 of a table sorted by BPM
                // may be model row 5, and rowSelected expects the model index.
                int modelrow = convertRowIndexToModel(row);
                rowSelected(modelrow);
            }
        });

        // Must run after setModel, because the actions act on rows of this model.
        _createTableActionAndInputMap();

        // Needs the model's columns to exist, so it has to follow setModel.
        setAllColumnWidth();

        SwingProperties.getInstance().addJTable(this);
    }

    /**
     * Adds the tables actions & keystrokes that can be used if the table is
     * active.
     */
    private void _createTableActionAndInputMap()
    {
        // This map applies while the table or any component inside it, such as an active cell
        // editor, has the focus.
        InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // -- key-action for opening the selected file
        AbstractAction loadTrackAction = new AbstractAction("loadTrack")
        {
            public void actionPerformed(ActionEvent e)
            {
                loadSelectedFileByDblClickOrEnter();
            }
        };

        getActionMap().put("loadTrack", loadTrackAction);
        // Putting ENTER into this map replaces the table's usual Enter behaviour of moving to the
        // next row.
        im.put(KeyStroke.getKeyStroke("ENTER"), "loadTrack");

        // -- key-action for deleting the selected files
        AbstractAction deleteMP3Action = new AbstractAction("deleteFile")
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteSelectedFiles();
            }
        };

        getActionMap().put("deleteFile", deleteMP3Action);
        // Delete with no modifier keys; shifted or control variants are not bound.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteFile");
    }

    /**
     * Gets the selection from {@link #beatAnalyzerPanel} and loads the file by
     * open it with the JDesktop
     */
    private void loadSelectedFileByDblClickOrEnter()
    {
        // Uses the file that rowSelected last stored on the panel, so it acts on the most recently
        // clicked or selected row.
        File selectedFile = beatAnalyzerPanel.getSelectedFile();
        // The tree node is only needed for the directory branch.
        MyTreeNode selectedTreeNode = BEATAnalyzerPanel.getSelectedTreeNode();

        if (selectedFile == null)
        {
            return;
        }

        if (!selectedFile.isDirectory())
        {
            try
            {
                // Hands the file to the operating system's default application for its type;
                // failures are shown to the user instead of being thrown.
                Desktop.open(selectedFile);
            }
            catch (DesktopException e)
            {
                JOptionPane.showMessageDialog(this,
                        e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else // double click on directory
        {
            // Folders are browsed inside the application, by passing the current tree node
            // together with the chosen folder.
            beatAnalyzerPanel.exploreDirectory(selectedTreeNode, selectedFile);
        }
    }

    /**
     * Only the media type, BPM and genre columns get explicit width bounds; every other column
     * keeps its default width.
     */
    protected void setAllColumnWidth()
    {
        TableColumnExt col_MediaType = getColumnExt(MyTableModel.Cols_File.COL_MEDIA_TYPE.colIndex);
        TableColumnExt col_BPM = getColumnExt(MyTableModel.Cols_File.COL_BPM.colIndex);
        TableColumnExt col_Genre = getColumnExt(MyTableModel.Cols_File.COL_GENRE.colIndex);

        JTable_HC.setTableColumnWidth(col_MediaType, 30, 70, 50);
        JTable_HC.setTableColumnWidth(col_BPM, 40, 50, 45);
        JTable_HC.setTableColumnWidth(col_Genre, 50, 200, 70);
    }

    /**
     * Saves model indexes rather than view positions, so the saved state still fits if the user
     * reorders the columns. Each index is stored as a byte, which is enough for the eight file
     * columns.
     */
    public void saveState()
    {
        // array of columns which are hidden
        ArrayList<Byte> hiddenColumns = new ArrayList<Byte>();

        // The true argument includes hidden columns; without it, the hidden ones this loop looks
        // for would never be visited.
        for (TableColumn c : getColumns(true))
        {
            TableColumnExt ce = (TableColumnExt) c;
            if (!ce.isVisible())
            {
                hiddenColumns.add((byte) ce.getModelIndex());
            }
        }

        int size = hiddenColumns.size();
        byte[] byteArray = new byte[size];
        for (int i = 0; i < size; i++)
        {
            byteArray[i] = hiddenColumns.get(i);
        }

        SystemPreferences.getInstance().setMyTableHiddenTableColumns(byteArray);

        //------------------------------------------------------------------
        // sort-order column
        if (getSortedColumn() != null)
        {
            int orderCol = getSortedColumn().getModelIndex();
            SystemPreferences.getInstance().setMyTableOrderColumn(orderCol);
            SystemPreferences.getInstance().setMyTableSortOrder(getSortOrder(orderCol));
        }
    }

    /**
     * Applies what saveState stored and must run after the columns exist.
     */
    public void readState()
    {
        // -- read hidden columns
        byte[] hiddenColumns = SystemPreferences.getInstance().getMyTableHiddenTableColumns();
        for (byte hiddenColumn : hiddenColumns)
        {
            // The view index is looked up again for each entry, because hiding a column shifts the
            // view positions of all columns after it. An index with no visible column comes back
            // as -1 and fails the range check.
            int index = convertColumnIndexToView(hiddenColumn);
            if (index >= 0 && index < getColumnCount(false))
            {
                TableColumnExt col = this.getColumnExt(index);
                if (col != null)
                {
                    col.setVisible(false);
                }
            }
        }

        //-------------------------------------------------------------------------
        // read order column
        setSortOrder(SystemPreferences.getInstance().getMyTableOrderColumn(),
                SystemPreferences.getInstance().getMyTableSortOrder());
    }

    /**
     * Deletes the selected files from the hard drive (or moves them to the
     * trash), after asking for confirmation of each file, and updates the
     * table.
     */
    public void deleteSelectedFiles()
    {
        if (fileUtil == null)
        {
            fileUtil = new FileUtil(); // load deleting only if really necessary.
        }

        // View index of the first selected row, kept so that the row now at the same position can
        // be selected after the reload.
        int index = getSelectedRow();

        FileArchiveFile faf;
        // Asks once per file, and a No answer skips only that file; the others are still offered.
        for (TableDataObject tableDataObject : getSelectedFiles())
        {
            faf = tableDataObject.getFaf();

            String confirm = sf.createMessageNew(
                    "general/dialogs/delete_file_confirmation/title");
            String message = sf.createMessageNew(
                    "general/dialogs/delete_file_confirmation/message");
            int n = UMJOptionPane.showConfirmDialog(
                    BEATAnalyzer.getInstance(),
                    message.replace("$1", faf.getPathStr()), // message
                    confirm, // title
                    JOptionPane.YES_NO_OPTION); // option
            String delerror = sf.createMessageNew(
                    "general/dialogs/delete_file_error/title");
            String delerrorm = sf.createMessageNew(
                    "general/dialogs/delete_file_error/message");

            // The error texts above are loaded for each file, even when the answer is No.
            if (n == JOptionPane.YES_OPTION)
            {
                boolean success = false;
                try
                {

                    // The preference chooses between moving the file to the trash and deleting it
                    // permanently.
                    if (SystemPreferences.getInstance().isDeleteFilesToTrash())
                    {
                        // If recycle throws, success stays false, so both the log entry and the
                        // error dialog below still appear for that file.
                        success = (fileUtil.recycle(faf.getPath()));
                    }
                    else
                    {
                        success = (faf.getPath().delete());
                    }
                }
                catch (IOException e)
                {
                    logger.info("Error while deleting file: "
                            + faf.getPathStr());
                }

                if (!success)
                {
                    logger.info("Couldn't delete file " + faf.getPathStr()
                            + " from harddisk.");
                    UMJOptionPane.showMessageDialog(BEATAnalyzer.getInstance(),
                            delerrorm.replace("$1", faf.getPathStr()),
                            delerror,
                            JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    logger.info("Successfully deleted file "
                            + faf.getPathStr() + " from harddisk.");
                }
            }

        }

        // Reloads once, after every file has been handled, rather than once per deletion.
        updateList(true);

        // select the next item in the list
        if (index < getRowCount())
        {
            selectRow(index);
        }
        else
        {
            selectLastRow();
        }
    }

    /**
     * Updates the list of the file table.
     *
     * @param repaint repaints the table if true
     */
    public void updateList(boolean repaint)
    {
        tableModel.setTableData();
        tableModel.fireTableDataChanged();

        if (repaint)
        {
            this.repaint();
        }
    }

    /**
     * Runs the BPM task for the selected rows and, once it reports completion, reloads the table
     * and selects the same positions again.
     */
    public void calcBPMForSelectedFiles()
    {
        beatAnalyzerPanel.getBottomPanel().saveState();

        // Captured as view positions before the task starts. After the reload they point to the
        // same files only if the listing order has not changed.
        final int[] rows = this.getSelectedRows();

        ArrayList<TableDataObject> files = this.getSelectedFiles();

        // With no rows selected, no task is created at all.
        if (files != null && files.size() > 0)
        {
            final Task_BPMCalculator bpmc = new Task_BPMCalculator(
                    beatAnalyzerPanel, files);
            bpmc.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (Swing_HC.isTaskDone(evt))
                    {
                        updateList(true);
                        for (int row : rows)
                        {
                            selectRow(row);
                        }
                    }
                }
            });
            bpmc.execute();
        }
    }

    /**
     * Gets the selected items from the table
     *
     * @return found {@link TableDataObject}s
     */
    public ArrayList<TableDataObject> getSelectedFiles()
    {
        TableDataObject tableDataObject;
        int[] rows = getSelectedRows();
        ArrayList<TableDataObject> tableDataObjects = new ArrayList<TableDataObject>(rows.length);
        for (int row : rows)
        {
            final int modelRow = convertRowIndexToModel(row);
            tableDataObject = tableModel.getTableDataObject(modelRow);
            tableDataObjects.add(tableDataObject);
        }

        return tableDataObjects;
    }

    /**
     * Takes a view index, unlike the model method of the same name, which expects a model index.
     */
    public TableDataObject getTableDataObject(int row)
    {
        final int modelRow = convertRowIndexToModel(row);
        return tableModel.getTableDataObject(modelRow);
    }

    /**
     * Takes a model index and builds the row's File from the tree's current folder plus the row
     * name. For example, folder /music and row track.mp3 give /music/track.mp3. That File becomes
     * the panel's selected file, and the status line is refreshed.
     */
    public void rowSelected(int row)
    {
        MyTreeNode selectedTreeNode = BEATAnalyzerPanel.getSelectedTreeNode();

        TableDataObject tableDataObject = tableModel.getTableDataObject(row);
        File newUserObject = null;
        // The selected tree node must exist and hold a File, or this line fails.
        File userObject = (File) selectedTreeNode.getUserObject();

        if (userObject.equals(new File(
                BEATAnalyzerPanel.MY_COMPUTER_FOLDER_PATH)))
        {
            newUserObject = new File(tableDataObject.getName());
        }
        else
        {
            newUserObject = new File(userObject.toString()
                    + File.separator + tableDataObject.getName());
        }

        beatAnalyzerPanel.setSelectedFile(newUserObject);
        beatAnalyzerPanel.updateStatusInfo();
    }

    /**
     * Called for every click through the mouse adapter installed in the constructor.
     */
    public void mouseClicked(MouseEvent me)
    {

        // check selection state
        Point p = new Point(me.getX(), me.getY());
        // rowAtPoint returns -1 when the click falls below the last row.
        int row = rowAtPoint(p);
        int modelrow = convertRowIndexToModel(row);

        if (modelrow == -1)
        {
            // un-selection
            beatAnalyzerPanel.setSelectedFile(null);
            beatAnalyzerPanel.updateStatusInfo();
            clearSelection();
            return;
        }
        else if (SwingUtilities.isRightMouseButton(me))
        {
            // right button was clicked: select only the clicked row
            clearSelection();
            addRowSelectionInterval(row, row);
        }

        // Runs on every click and not only through the selection listener, because clicking a row
        // that is already selected fires no selection event.
        rowSelected(modelrow);

        // check if left button was clicked
        if (SwingUtilities.isLeftMouseButton(me))
        {
            // - 2 times means, open the file or directory
            if (me.getClickCount() > 1)
            {
                loadSelectedFileByDblClickOrEnter();
            }
        }
    } // mouseClicked

    /**
     * Called on both press and release, because the platform decides which of the two events
     * reports isPopupTrigger.
     */
    private void maybePopUpMenu(MouseEvent me)
    {
        int row = rowAtPoint(me.getPoint());
        // The menu is for the row under the mouse, which becomes the only selection as in
        // mouseClicked.
        if (me.isPopupTrigger() && row != -1)
        {
            // Changing the selection calls the selection listener at once, so the panel's selected
            // file below already matches this row.
            setRowSelectionInterval(row, row);
        }
        File selectedFile = beatAnalyzerPanel.getSelectedFile();

        // Files and directories call different preparation methods on the shared menu before it is
        // shown at the mouse position.
        if (me.isPopupTrigger() && selectedFile != null)
        {
            if (!selectedFile.isDirectory())
            {
                MyTableMenu.getInstance(beatAnalyzerPanel, this)
                        .showStateForFile();
                MyTableMenu.getInstance(beatAnalyzerPanel, this)
                        .show(this, me.getX(), me.getY());
            }
            else
            {
                MyTableMenu.getInstance(beatAnalyzerPanel, this)
                        .showStateForDirectory();
                MyTableMenu.getInstance(beatAnalyzerPanel, this)
                        .show(this, me.getX(), me.getY());
            }
        }
    }
}
