/*
 * Holds the metadata of one audio file, keyed by its path: tag fields filled in by TagManager,
 * plus rating, hits, cue points and silence markers. Two records are equal when their paths match
 * ignoring case, and hashCode follows the same rule, so records for one path collapse in
 * hash-based collections.
 */
package com.solvato.beatanalyzer.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.logging.Logger;

public class FileArchiveFile implements FileArchiveFileMetaInfo_IF, Serializable {

	protected String name = "";
	protected String id;
	protected String path;
	protected String title = "";
	protected String artist = "";
	protected String album = "";
	protected String version = "";
	protected String year = "";
	protected String genre = "";
	protected String comments = "";
	protected long length = 0;
	protected double bpm = 0.0;
	protected int rating = 0;
	protected int hits = 0;
	protected double replayGain = 999;
	/**
	 * Track, bitrate and both silence positions start at -1, and bpm starts at 0, which getBPMStr
	 * shows as empty.
	 */
	protected int track = -1;
	protected HashMap<Integer, Long> cuePoints;
	/**
	 * Because the field is transient, it is null after deserialization; field initializers do not
	 * run for a Serializable class when it is read back.
	 */
	protected transient Logger logger = Logger.getLogger(this.getClass().getName());
	private int bitrate = -1;  // Bitrate is invalid
	private long silenceBeginning = -1;
	private long silenceEnd = -1;

	public FileArchiveFile() {
	}

	public FileArchiveFile(File file) throws FileNotFoundException {
		this();
		// Only the absolute path is stored; the file is neither opened nor checked here.
		path = file.getAbsolutePath();
	}

	public long getSilenceBeginning() {
		return silenceBeginning;
	}
	
	public long getSilenceEnd() {
		return silenceEnd;
	}
	
	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	private void createCuePointsMap() {
		// small initial capacity, only a few cue points are expected
		cuePoints = new HashMap<Integer, Long>(6);
	}

	/**
	 * The map is created on first access, so callers can add cue points to the returned map
	 * directly and have them kept.
	 */
	public HashMap<Integer, Long> getCuePoints() {
		if (cuePoints == null) createCuePointsMap();
		return cuePoints;
	}

	public int getHits() {
		return hits;
	}

	public long getLength() {
		return length;
	}

	public int getRating() {
		return rating;
	}

	public double getReplayGain() {
		return replayGain;
	}

	public void setReplayGain(double rg) {
		replayGain = rg;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Copies the tag fields, counters, length, path and markers from another record. The cue point
	 * map is shared rather than copied, so changes through one record show in the other. Reading
	 * it also creates the source's map if the source had none.
	 */
	public void _createFrom(FileArchiveFile file) {
		this.id = file.getID();
		this.title = file.getTitle();
		this.artist = file.getArtist();		
		this.rating = file.getRating();
		this.hits = file.getHits();
		this.album = file.getAlbum();
		this.year = file.getYear();
		this.genre = file.getGenreName();
		this.version = file.getVersion();
		this.bpm = file.getBPM();
		this.comments = file.getComments();
		this.cuePoints = file.getCuePoints();
		this.length = file.getLength();
		this.path = file.getPathStr();
		this.replayGain = file.getReplayGain();
		this.track = file.getTrack();
		this.comments = file.getComments();
		this.bitrate = file.getBitrate();
		this.silenceBeginning = file.getSilenceBeginning();
		this.silenceEnd = file.getSilenceEnd();
	}

	/**
	 * Builds a new record through _createFrom instead of Object.clone, so the copy shares this
	 * record's cue point map.
	 */
	protected FileArchiveFile clone() {
		FileArchiveFile fileArchiveFile = new FileArchiveFile();
		fileArchiveFile._createFrom(this);
		return fileArchiveFile;
	}

	public boolean equals(Object object) {
		if (object instanceof FileArchiveFile) {
			FileArchiveFile fileArchiveFile = (FileArchiveFile) object;
			// The comparison ignores case, so "C:\Music\a.mp3" equals "c:\music\A.MP3"; a null
			// path on either side throws NullPointerException.
			return getPathStr().toLowerCase().equals(fileArchiveFile.getPathStr().toLowerCase());
		} else {
			return super.equals(object);
		}
	}

	/**
	 * Matches equals: the path, ignoring case.
	 */
	public int hashCode() {
		return getPathStr().toLowerCase().hashCode();
	}

	public double getBPM() {
		return bpm;
	}

	/**
	 * Zero is shown as an empty string; 128.0 is shown as "128.0".
	 */
	public String getBPMStr() {
		if (bpm == 0.0)
			return "";
		else
			return String.valueOf(bpm);
	}

	public String getGenreName() {
		return genre;
	}

	public String getID() {
		return id;
	}

	public File getPath() {
		return new File(path);
	}

	public String getPathStr() {
		return path;
	}

	public boolean isCD() {
		return path.contains("cd://") || path.endsWith("cda");
	}

	public void setBPM(double bpm) {
		this.bpm = bpm;
	}

	public void setGenreName(String genre) {
		this.genre = genre;
	}

	public String toString() {
		return "hashcode="+hashCode() + " - Path="+path + "\\n Artist="+getArtist();
	}

	public int getTrack() {
		return track;
	}

	public void setTrack(int track) {
		this.track = track;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

}
