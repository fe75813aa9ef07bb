/*
 * Builds the table's rows by scanning the folder selected in the tree: drive roots for the My
 * Computer node, otherwise the folder's files followed by its subfolders. Each row is a
 * TableDataObject, and the row's type decides which column enum getValueAt answers with. The
 * constructor sets the column list to the Cols_File constants. MyTable reloads by calling
 * setTableData and then firing a data change. The only edit allowed writes a BPM value back into
 * the file's tags through TagManager.
 */
package com.solvato.beatanalyzer.gui.table;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.beatanalyzer.gui.BEATAnalyzerPanel;
import com.solvato.beatanalyzer.gui.DiskObject;
import com.solvato.beatanalyzer.gui.MyUtility;
import com.solvato.beatanalyzer.gui.TableDataObject;
import com.solvato.beatanalyzer.gui.tree.MyTreeNode;
import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.model.TagManager;
import com.solvato.beatanalyzer.util.FileFilterAllAccepted;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * A wrapper model class to transform the table contents into understandable
 * data for the JTable. The model uses {@link TableDataObject} for holding
 * actual data. If you want to add an element to the table, you have to build
 * an additional column in the model.
 */
public class MyTableModel extends AbstractTableModel
{
    Object[] columnNamesFile = null;

    Object[] columnNamesMyComputer =
    {
        "Name", "Type", "Size", "FreeSpace", "BPM"
    };

    /**
     * Replaced by Cols_File.values() in the constructor; getColumnName accepts entries of either
     * enum type.
     */
    Object[] columnNames = columnNamesFile;

    /**
     * The items in the list
     */
    private ArrayList<TableDataObject> data;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Can be used for selecting (or excluding) files on list the files
     */
    public static FileFilterAllAccepted ff = new FileFilterAllAccepted(false, false);

    public MyTableModel()
    {
        data = getTableData();
        columnNames = Cols_File.values();
    }

    /* *
     * TableModel interfaces / Methods groupt by interface
     */
    public int getRowCount()
    {
        return (data == null) ? 0 : data.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        // Any entry that is neither enum type gets an empty header.
        Object columnObject = columnNames[columnIndex];

        if (columnObject instanceof Cols_File)
        {
            return ((Cols_File) columnObject).colName;
        }
        else if (columnObject instanceof Cols_MyComputer)
        {
            return ((Cols_MyComputer) columnObject).colName;
        }

        return "";
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // bpm value should be editable; drive rows have no file to take it
        if (columnIndex == Cols_File.COL_BPM.colIndex && getTableDataObject(rowIndex).getFaf() != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Takes a model index. An index out of range returns null instead of throwing, and getValueAt
     * shows that as an empty cell.
     */
    public TableDataObject getTableDataObject(int index)
    {
        if (index >= 0 && index < data.size())
        {
            return data.get(index);
        }
        else
        {
            return null;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        TableDataObject tableDataObject = getTableDataObject(rowIndex);

        if (tableDataObject == null)
        {
            return "";
        }

        // The row's type picks which enum's indexes apply. Folder rows match neither branch, so
        // every one of their cells is an empty string.
        if (tableDataObject.getTdoType() == DiskObject.TYPE_FILE)
        {
            if (columnIndex == Cols_File.COL_FILENAME.colIndex)
            {
                return tableDataObject.getName();
            }
            else if (columnIndex == Cols_File.COL_SIZE.colIndex)
            {
                return tableDataObject.getSize();
            }
            else if (columnIndex == Cols_File.COL_MODIFIED.colIndex)
            {
                return tableDataObject.getModified();
            }
            else if (columnIndex == Cols_File.COL_BPM.colIndex)
            {
                return tableDataObject.getBPM();
            }
            else if (columnIndex == Cols_File.COL_ARTIST.colIndex)
            {
                return tableDataObject.getFaf().getArtist();
            }
            else if (columnIndex == Cols_File.COL_TITLE.colIndex)
            {
                return tableDataObject.getFaf().getTitle();
            }
            else if (columnIndex == Cols_File.COL_MEDIA_TYPE.colIndex)
            {
                return tableDataObject.getMediatype();
            }
            else if (columnIndex == Cols_File.COL_GENRE.colIndex)
            {
                return tableDataObject.getFaf().getGenreName();
            }
        }
        else if (tableDataObject.getTdoType() == DiskObject.TYPE_DRIVER)
        {
            if (columnIndex == Cols_MyComputer.COL_NAME.colIndex)
            {
                return tableDataObject.getName();
            }
            else if (columnIndex == Cols_MyComputer.COL_SIZE.colIndex)
            {
                return tableDataObject.getSize();
            }
            else if (columnIndex == Cols_MyComputer.COL_FREESPACE.colIndex)
            {
                return tableDataObject.getFreeSpace();
            }
        }

        return "";
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Writes an edited BPM to the file's tags. Empty text stores 0.0 and "128.5" stores 128.5.
        // Text that is not a number throws before setBPM, so nothing changes, and so does a
        // failed write.
        TableDataObject tdo = getTableDataObject(rowIndex);
        FileArchiveFile faf = tdo.getFaf();

        // The value comes from the String editor chosen through getColumnClass.
        String sVal = (String) aValue;
        try
        {
            double bpm = 0.0;
            if (!sVal.equals(""))
            {
                bpm = Double.parseDouble(sVal);
            }
            // Kept so that a failed tag write can restore the previous value.
            double oldBpm = faf.getBPM();
            faf.setBPM(bpm);

            // write the tags
            if (!TagManager.getInstance().writeTags(faf))
            {// could not write any information: the row keeps showing the file's BPM
                faf.setBPM(oldBpm);
                logger.warning("Failed writing bpm to file " + faf.getPathStr());
            }
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * Reloads the data of the table
     */
    public void setTableData()
    {
        // Called by MyTable.updateList, which fires the change event afterwards; this method fires
        // nothing itself.
        data = getTableData();
    }

    /**
     * Returns null when no tree node is selected or the folder cannot be listed; otherwise it
     * returns a list, which may be empty.
     */
    private ArrayList<TableDataObject> getTableData()
    {
        FileArchiveFile faf;

        MyTreeNode selectedNode = BEATAnalyzerPanel.getSelectedTreeNode();
        if (selectedNode == null)
        {
            return null;
        }
        File userObject = (File) selectedNode.getUserObject();
        File[] files;
        int len;

        // The My Computer node is recognised by comparing its File with the constant path, the
        // same test MyTable.rowSelected uses.
        if (userObject.equals(new File(BEATAnalyzerPanel.MY_COMPUTER_FOLDER_PATH)))
        {
            files = MyUtility.getRoots();
            len = files.length;
            ArrayList<TableDataObject> tableData = new ArrayList<TableDataObject>(len);

            // skip the a:\ floppy drive
            int startIndex = 0;
            // Only the first root is tested; an a: drive at any other position in the list is
            // kept.
            if (files[startIndex].getPath().toLowerCase().startsWith("a:"))
            {
                startIndex++;
            }

            // go thru the drivers
            for (int i = startIndex; i < len; i++)
            {
                TableDataObject tableDataObject = new TableDataObject();
                // Drive rows carry the absolute root path as their name and have no faf, which
                // keeps their BPM cells read-only.
                tableDataObject.setDiskObject(new DiskObject(files[i].getAbsolutePath(), DiskObject.TYPE_DRIVER));
                tableDataObject.setType(" " + DiskObject.TYPE_DRIVER);
                tableDataObject.setModified(new Date(files[i].lastModified()).toString());
                tableData.add(tableDataObject);
            }

            return tableData;
        }
        else
        {
            // FILES
            files = userObject.listFiles(ff);
            if (files == null)
            {
                return null;
            }

            len = files.length;
            ArrayList<TableDataObject> tableData = new ArrayList<TableDataObject>(len);

            File file;
            // go thru the files
            for (int i = 0; i < len; i++)
            {
                file = files[i];
                if (!file.isDirectory())
                {
                    faf = null;
                    try
                    {
                        // If the file cannot be found, the exception is only logged and a row with
                        // a null faf is still added.
                        faf = new FileArchiveFile(file);
                    }
                    catch (FileNotFoundException ex)
                    {
                        logger.log(Level.WARNING, "", ex);
                    }

                    // read the tags
                    TagManager.getInstance().readTags(faf);

                    TableDataObject tableDataObject = new TableDataObject();
                    tableDataObject.setDiskObject(new DiskObject(file.getName(), DiskObject.TYPE_FILE));
                    tableDataObject.setFaf(faf);
                    tableDataObject.setModified(new Date(file.lastModified()).toString());
                    tableDataObject.setType(" " + DiskObject.TYPE_FILE);
                    // Only file rows get a size and a media type; folder rows leave both unset.
                    tableDataObject.setSize(MyUtility.length2KB(file.length()));
                    tableDataObject.setMediatypeFromExtension();

                    tableData.add(tableDataObject);
                }
            }

            // go thru the directory
            for (int i = 0; i < len; i++)
            {
                file = files[i];
                // Folders get a faf but have no tags read, so their tag columns are never filled.
                if (file.isDirectory())
                {
                    faf = null;
                    try
                    {
                        faf = new FileArchiveFile(file);
                    }
                    catch (FileNotFoundException ex)
                    {
                        logger.log(Level.WARNING, "", ex);
                    }
                    TableDataObject tableDataObject = new TableDataObject();
                    tableDataObject.setDiskObject(new DiskObject(file.getName(), DiskObject.TYPE_FOLDER));
                    tableDataObject.setFaf(faf);
                    tableDataObject.setModified(new Date(file.lastModified()).toString());
                    tableDataObject.setType(" " + DiskObject.TYPE_FOLDER);

                    tableData.add(tableDataObject);
                }
            }
            return tableData;
        }
    }

    /**
     * Headlines
     */
    public enum Cols_MyComputer
    {

        COL_NAME(0, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='name']/text")),
        COL_SIZE(1, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='size']/text")),
        COL_TYPE(2, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='type']/text")),
        COL_FREESPACE(3, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='freespace']/text"));
        public int colIndex;
        public String colName;

        Cols_MyComputer(int colIndex, String colName)
        {
            this.colIndex = colIndex;
            this.colName = colName;
        }
    }

    /**
     * The eight file columns. Each colIndex must equal the constant's position in values():
     * getColumnName reads headers by that position, while getValueAt matches cells by colIndex.
     */
    public enum Cols_File
    {

        COL_MEDIA_TYPE(0, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='mediatype']/text")),
        COL_ARTIST(1, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='artist']/text")),
        COL_TITLE(2, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='title']/text")),
        COL_BPM(3, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='bpm']/text")),
        COL_GENRE(4, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='genre']/text")),
        COL_FILENAME(5, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='filename']/text")),
        COL_SIZE(6, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='size']/text")),
        COL_MODIFIED(7, SwingFactory_HC.getInstance().createMessageNew(
        "table/columns/column[@id='modified']/text"));
        public int colIndex;
        public String colName;

        Cols_File(int colIndex, String colName)
        {
            this.colIndex = colIndex;
            this.colName = colName;
        }
    }
}
