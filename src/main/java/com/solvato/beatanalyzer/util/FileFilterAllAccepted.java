/*
 * Decides which files a chooser or java.io listing shows: files whose extension is in the player's
 * supported list, plus directories and m3u playlists only when the constructor flags allow. The
 * list is read once at construction and also builds the description.
 */
package com.solvato.beatanalyzer.util;

import com.solvato.beatanalyzer.model.pn.PlayerFmod4;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterAllAccepted extends FileFilter implements java.io.FileFilter {
	private boolean includeDirectories;
	private boolean includeM3U;
	private String[] fileTypes;
	private String description;

	/**
	 * 
	 * @param includeDirectories whether directories are accepted
	 * @param includeM3U whether m3u playlists are accepted
	 */
	public FileFilterAllAccepted(boolean includeDirectories, boolean includeM3U) { 
		this.includeDirectories = includeDirectories;
		this.includeM3U = includeM3U;
		fileTypes = PlayerFmod4.getSupportedFileTypes();
		description = createDescription(); 
	}
	/**
	 * Builds a description like "*.mp3; *.wav" from the supported file types
	 */
	private String createDescription() {
		String description = "";
		for (int i = 0; i < fileTypes.length; i++) {
			description = description.concat("*.").concat(fileTypes[i]);
			if ((i+1)<fileTypes.length)
				description = description.concat("; ");
		} 
		return description;
	}
	@Override
	public String getDescription() { 
		return description;
	}
	/**
	 * 
	 * @param file the file to check
	 */
	@Override
	public boolean accept(File file) { 
		if (file.isDirectory()) {
			if (includeDirectories)	{
				// A directory named exactly "System Volume Information" is rejected even when
				// directories are included.
				if (!file.getName().equals("System Volume Information"))
					return true;
				else 
			  		return false;
			} else 
				return false;
		}
		// The extension is lower case, and null for a name with no dot, a leading dot only or a
		// trailing dot, so such files are rejected; only lower-case entries in fileTypes can
		// match.
		String extension = HC_Persistence.getExtension(file);
		if (extension != null) {
			for (int i = 0; i < fileTypes.length; i++) {
				if (extension.equals(fileTypes[i])) {
					if (includeM3U || !extension.toLowerCase().equals("m3u")) 
						return true;
					else
						return false;
				}
			}
		}
		return false;
	}
} //**** EOF FileFilterAllAccepted ****
