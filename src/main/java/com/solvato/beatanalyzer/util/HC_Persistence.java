package com.solvato.beatanalyzer.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HC_Persistence {
	private static Logger  logger = Logger.getLogger(HC_Persistence.class.getName());

	/**
	 * Helpermethod: returns the filetype extension
	 * @param f
	 * @return the lower case extension, "" for a null file, null if there is none
	 */
	public static String getExtension(File f) {
		String ext = null;
		// A null file gives "", not null. The String overload throws NullPointerException on null.
		if (f == null) return "";
		String s = f.getName();
		// Requiring i > 0 rejects leading-dot names, and requiring i < length - 1 rejects a
		// trailing dot. So "Track.MP3" gives "mp3", "a.tar.gz" gives "gz", and ".mp3" and "song."
		// give null.
		int i = s.lastIndexOf('.');
		if (i > 0 && i < s.length() - 1)
			ext = s.substring(i + 1).toLowerCase();
		return ext;
	}
	/**
	 * Returns the Extension from the filename without the '.' sign
	 * @param filename
	 * @return the lower case extension or null if there is none
	 */
	public static String getExtension(String filename) {
		String ext = null;
		int i = filename.lastIndexOf('.');
		if (i > 0 && i < filename.length() - 1)
			ext = filename.substring(i + 1).toLowerCase();
		return ext;
	}
	/**
	 * Resolves a class path resource to a local file
	 * @return the file or null if the resource doesn't exist
	 */
	public static File getLocalFile(String path) {
		File file = null;
		try {
			// A leading '/' makes the path absolute. Otherwise it resolves relative to this
			// class's package.
			URL url = HC_Persistence.class.getResource(path);
			if(url != null)	{
				// URL.getFile keeps escapes such as %20, so it is decoded to get a filesystem
				// path. A '+' is kept. A resource inside a jar yields a "file:...jar!/..." path,
				// not a plain file.
				file = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8"));
			} 
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to run. The method then
			// returns null.
			logger.log(Level.WARNING, "", e);
		}
		return file;
	}
	/**
	 * Resolves a class path resource to a decoded local file path
	 * @return the path or null if the resource doesn't exist
	 */
	public static String getLocalFileString(String path) {
		try	{
			URL url = HC_Persistence.class.getResource(path); 
			if(url == null)	return null;
			return URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.WARNING, "", e);
			return null; 
		}
	}
}
