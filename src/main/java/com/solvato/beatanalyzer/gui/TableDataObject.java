package com.solvato.beatanalyzer.gui;

import com.solvato.beatanalyzer.model.FileArchiveFile;
import com.solvato.beatanalyzer.util.HC_Persistence;

import java.io.File;

/**
 * One row of the file table. Every value it shows is a String.
 */
public class TableDataObject {

	private DiskObject diskObject;
	private FileArchiveFile faf;
	private String type = "";
	private String modified = "";
	private String size = "";
	private String mediatype = "";

	public void setDiskObject(DiskObject diskObject) {
		this.diskObject = diskObject;
	}

	public FileArchiveFile getFaf() {
		return faf;
	}

	public void setFaf(FileArchiveFile faf) {
		this.faf = faf;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getName() {
		return diskObject.getName();
	}

	/**
	 * @return TYPE_DRIVER for a drive row, TYPE_FILE for a file or folder row
	 */
	public int getTdoType() {
		return diskObject.getType() == DiskObject.TYPE_DRIVER ? DiskObject.TYPE_DRIVER : DiskObject.TYPE_FILE;
	}

	public String getBPM() {
		return faf.getBPMStr();
	}

	public String getMediatype() {
		return mediatype;
	}

	/**
	 * The media type is the upper-case extension of the file, "MP3" for "song.mp3".
	 */
	public void setMediatypeFromExtension() {
		String extension = HC_Persistence.getExtension(faf.getPath());
		mediatype = extension == null ? "" : extension.toUpperCase();
	}

	public String getFreeSpace() {
		return MyUtility.length2KB(new File(getName()).getFreeSpace());
	}
}
