package com.solvato.beatanalyzer.model;

import java.io.File;

/**
 * Tag of a file without readable tags: a name like "Artist - Title.mp3" gives artist and title,
 * any other name gives the title alone; everything else is empty and nothing can be saved.
 */
public class UMWAVID3Tag implements UMID3Tag_IF {

	private String artist = "";
	private String title;

	public UMWAVID3Tag(String path) {
		title = new File(path).getName();
		int dot = title.lastIndexOf('.');
		if (dot > 0) {
			title = title.substring(0, dot);
		}
		int dash = title.indexOf(" - ");
		if (dash > 0) {
			artist = title.substring(0, dash).trim();
			title = title.substring(dash + 3).trim();
		}
	}

	public boolean saveID3Tag() {
		return false;
	}

	public String getAlbum() {
		return "";
	}

	public String getArtist() {
		return artist;
	}

	public double getBPM() {
		return 0;
	}

	public String getComments() {
		return "";
	}

	public String getGenreName() {
		return "";
	}

	public String getTitle() {
		return title;
	}

	public String getYear() {
		return "";
	}

	public void setAlbum(String al) {
	}

	public void setArtist(String artist) {
	}

	public void setBPM(double bpm) {
	}

	public void setComments(String comments) {
	}

	public void setGenreName(String genreName) {
	}

	public void setTitle(String title) {
	}

	public void setYear(String year) {
	}

	public void setVersion(String version) {
	}

	public void setReplayGain(double rg) {
	}

	public int getBitrate() {
		return -1;
	}

	public void setTrack(int i) {
	}

	public int getTrack() {
		return -1;
	}
}
