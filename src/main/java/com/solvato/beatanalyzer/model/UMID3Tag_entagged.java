package com.solvato.beatanalyzer.model;

import com.solvato.beatanalyzer.id3.MyTXXXTag;

import entagged.audioformats.AudioFile;
import entagged.audioformats.AudioFileIO;
import entagged.audioformats.EncodingInfo;
import entagged.audioformats.Tag;
import entagged.audioformats.mp3.Id3v2Tag;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ID3 tag of a file, read and written through entagged. A file without an ID3v2 tag gets one on
 * saving, holding what its other tag had.
 */
public class UMID3Tag_entagged implements UMID3Tag_IF {

	private static Logger logger = Logger.getLogger(UMID3Tag_entagged.class.getName());
	private AudioFile audioFile;
	private Tag tag;

	/**
	 * @throws Exception when the file can't be read
	 */
	public UMID3Tag_entagged(String path) throws Exception {
		audioFile = AudioFileIO.getDefaultAudioFileIO().readFile(new File(path));
		tag = audioFile.getTag();
		if (!(tag instanceof Id3v2Tag)) {
			Id3v2Tag id3v2Tag = new Id3v2Tag();
			id3v2Tag.merge(tag);
			tag = id3v2Tag;
		}
	}

	public boolean saveID3Tag() {
		try {
			AudioFileIO.getDefaultAudioFileIO().writeFile(new AudioFile(audioFile, new EncodingInfo(), tag));
			return true;
		} catch (Exception e) {
			logger.log(Level.WARNING, "Couldn't write the tag of " + audioFile, e);
			return false;
		}
	}

	private String getText(String id) {
		List frames = tag.get(id);
		return frames.isEmpty() ? "" : ((TextId3Frame) frames.get(0)).getContent();
	}

	public String getAlbum() {
		return tag.getFirstAlbum();
	}

	public String getArtist() {
		return tag.getFirstArtist();
	}

	/**
	 * @return the BPM of the TBPM frame, 0 when there is none
	 */
	public double getBPM() {
		try {
			return Double.parseDouble(getText("TBPM").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getComments() {
		return tag.getFirstComment();
	}

	public String getGenreName() {
		return tag.getFirstGenre();
	}

	public String getTitle() {
		return tag.getFirstTitle();
	}

	public String getYear() {
		return tag.getFirstYear();
	}

	public String getVersion() {
		return getText("TIT3");
	}

	public void setAlbum(String al) {
		tag.setAlbum(al);
	}

	public void setArtist(String artist) {
		tag.setArtist(artist);
	}

	/**
	 * A BPM of 0 empties the TBPM frame.
	 */
	public void setBPM(double bpm) {
		tag.set(new TextId3Frame("TBPM", bpm == 0 ? "" : String.valueOf(bpm)));
	}

	public void setComments(String comments) {
		tag.setComment(comments);
	}

	public void setGenreName(String genreName) {
		tag.setGenre(genreName);
	}

	public void setTitle(String title) {
		tag.setTitle(title);
	}

	public void setYear(String year) {
		tag.setYear(year);
	}

	public void setVersion(String version) {
		tag.set(new TextId3Frame("TIT3", version));
	}

	/**
	 * Written as a TXXX frame; 999, the value of a file whose gain is unknown, writes nothing.
	 */
	public void setReplayGain(double rg) {
		if (rg != 999) {
			try {
				tag.set(new MyTXXXTag("replaygain_track_gain", rg + " dB"));
			} catch (UnsupportedEncodingException e) {
				logger.log(Level.WARNING, "", e);
			}
		}
	}

	public int getBitrate() {
		return audioFile.getBitrate();
	}

	/**
	 * A track of 0 or less (none) is not written.
	 */
	public void setTrack(int i) {
		if (i > 0) {
			tag.setTrack(String.valueOf(i));
		}
	}

	/**
	 * @return the track number ("3" or "3/12" give 3), -1 when there is none
	 */
	public int getTrack() {
		try {
			return Integer.parseInt(tag.getFirstTrack().split("/")[0].trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
