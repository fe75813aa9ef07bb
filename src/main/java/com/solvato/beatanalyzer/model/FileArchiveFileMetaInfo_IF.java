/*
 * Declares the metadata getters and setters shared by FileArchiveFile and UMID3Tag_IF. TagManager
 * uses them to copy values between a stored record and a file's tag.
 */
package com.solvato.beatanalyzer.model;

public interface FileArchiveFileMetaInfo_IF {

	public String getAlbum();

	public String getArtist();

	public double getBPM();

	public String getComments();

	public String getGenreName();
	
	public String getTitle();

	public String getYear();

	public void setAlbum(String al);

	public void setArtist(String artist);

	public void setBPM(double bpm);

	public void setComments(String comments);

	public void setGenreName(String genreName);

	public void setTitle(String title);

	public void setYear(String year);

	public void setVersion(String version);

	public void setReplayGain(double rg);

	public int getBitrate();

	public void setTrack(int i);

	public int getTrack();
}
