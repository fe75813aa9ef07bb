package org.jdesktop.jdic.fileutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for JDIC's file utilities: recycle moves a file into the user's trash, the
 * freedesktop.org trash folder (~/.local/share/Trash, or $XDG_DATA_HOME/Trash).
 */
public class FileUtil {

	public static boolean recycle(File file) throws IOException {
		if (!file.exists()) {
			return false;
		}
		String dataHome = System.getenv("XDG_DATA_HOME");
		File trash = dataHome != null && dataHome.length() > 0 ? new File(dataHome, "Trash")
				: new File(System.getProperty("user.home"), ".local/share/Trash");
		File files = new File(trash, "files");
		File info = new File(trash, "info");
		files.mkdirs();
		info.mkdirs();
		String name = file.getName();
		File target = new File(files, name);
		for (int i = 2; target.exists() || new File(info, target.getName() + ".trashinfo").exists(); i++) {
			target = new File(files, name + "." + i);
		}
		File infoFile = new File(info, target.getName() + ".trashinfo");
		String path;
		try {
			path = new URI(null, null, file.getAbsolutePath(), null).getRawPath();
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage());
		}
		FileWriter writer = new FileWriter(infoFile);
		writer.write("[Trash Info]\nPath=" + path + "\nDeletionDate="
				+ new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\n");
		writer.close();
		if (!file.getAbsoluteFile().renameTo(target)) {
			infoFile.delete();
			return false;
		}
		return true;
	}
}
