/*
 * Moves metadata between a FileArchiveFile and the ID3 tag of the file at its path, through one
 * lazily created instance. readTags fills the record from the tag and falls back to a tag built
 * from the path. writeTags copies the record into the tag and saves it.
 */
package com.solvato.beatanalyzer.model;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TagManager {

	private static TagManager instance;
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TagManager getInstance() {
		if (instance == null) {
			instance = new TagManager();
		}
		return instance;
	}

	private TagManager() {

	}

	public boolean readTags(FileArchiveFile file) {
		boolean success = false;
		// Missing files and CD tracks are skipped and reported as false.
		if (file.getPath().exists() && !file.isCD()) {
			UMID3Tag_IF id3Tag = createUMID3Tag(file.getPathStr());
			UMWAVID3Tag replacementTag = null;
			if (id3Tag == null) {
				logger.info("Couldn't read id3 tags of file " + file
						+ " => parse filepath for artist and title...");
				// without readable id3 tags, artist and title are taken
				// from the file path
				id3Tag = new UMWAVID3Tag(file.getPathStr());
			}
			// An empty or missing artist or title is taken from a tag built on the path instead;
			// that tag is built at most once and reused for both fields.
			String artist = id3Tag.getArtist();
			if (artist == null || artist.equals("")) {
				if (replacementTag == null) {
					replacementTag = new UMWAVID3Tag(file.getPathStr());
				}
				file.setArtist(replacementTag.getArtist());
			} else {
				file.setArtist(artist);
			}
			String title = id3Tag.getTitle();
			if (title == null || title.equals("")) {
				if (replacementTag == null) {
					replacementTag = new UMWAVID3Tag(file.getPathStr());
				}
				file.setTitle(replacementTag.getTitle());
			} else {
				file.setTitle(title);
			}

			// Album, comments, year and genre overwrite the record only when non-null, while BPM,
			// track and bitrate are always copied.
			String album = id3Tag.getAlbum();
			if (album != null) {
				file.setAlbum(album);
			}

			String comment = id3Tag.getComments();
			if (comment != null) {
				file.setComments(comment);
			}

			String year = id3Tag.getYear();
			if (year != null) {
				file.setYear(year);
			}

			String genre = id3Tag.getGenreName();
			if (genre != null) {
				file.setGenreName(genre);
			}
			file.setBPM(id3Tag.getBPM());

			file.setTrack(id3Tag.getTrack());

			file.setBitrate(id3Tag.getBitrate());
			
			success = true;
		}
		return success;
	}

	public UMID3Tag_IF createUMID3Tag(String path) {
		UMID3Tag_entagged umid3tag = null;
		try {
			umid3tag = new UMID3Tag_entagged(path);
		} catch (Exception e) {
			logger.log(Level.INFO, "Couldn't read id3 tag of file = " + path +
					" / MSG=" + e.getMessage());
		}
		return umid3tag;
	}

	public boolean writeTags(FileArchiveFile file) {
		boolean success = false;
		UMID3Tag_IF tag = createUMID3Tag(file.getPathStr());
		if (tag != null) {
			tag.setArtist(file.getArtist());
			tag.setTitle(file.getTitle());
			tag.setAlbum(file.getAlbum());
			tag.setVersion(file.getVersion());
			tag.setComments(file.getComments());
			tag.setYear(file.getYear());
			tag.setBPM(file.getBPM());
			tag.setReplayGain(file.getReplayGain());
			tag.setTrack(file.getTrack());
			tag.setGenreName(file.getGenreName());
			// The result is false when the tag could not be opened; otherwise it is whatever
			// saveID3Tag reports.
			success = tag.saveID3Tag();
		}
		return success;
	}
}
