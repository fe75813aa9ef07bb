/*
 * Builds and looks up user-defined "TXXX" ID3 frames that hold a description and a value. The
 * constructor encodes the pair into frame bytes, parseTag decodes frame bytes back into a pair,
 * and getTXXXTag scans a tag's TXXX frames for a matching description.
 */
package com.solvato.beatanalyzer.id3;

import entagged.audioformats.Tag;
import entagged.audioformats.mp3.Id3v2Tag;
import entagged.audioformats.mp3.util.id3frames.GenericId3Frame;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyTXXXTag extends GenericId3Frame {

	private static Logger logger = Logger.getLogger(MyTXXXTag.class.getName());
	private String description = "";
	private String value = "";
	
	public static MyTXXXTag parseTag(byte [] data) throws UnsupportedEncodingException {
		// Bytes are decoded with the platform charset, and trim strips leading control bytes and
		// trailing NULs. So "\0\0\3mood\0happy\0" becomes "mood\0happy" and splits into two parts;
		// an empty description leaves one part, and null is returned.
		String [] desc_value = new String(data).trim().split("\0");
		MyTXXXTag tag = null;
		if (desc_value.length >1) {
			if (desc_value[0] == null) return tag;
			String desc = desc_value[0];
			String value = desc_value[1];
			tag = new MyTXXXTag(desc, value);
		}
		return tag;
	}
	
	public String getDescription() {
		return description;
	}
	/**
	 * Create the id3 tag frame with the initial value
	 */
	public MyTXXXTag(String description, String value) throws UnsupportedEncodingException {
		super("TXXX", ("\0\0\3"+description+'\0'+value+'\0').getBytes(), Id3v2Tag.ID3V23);
		this.description = description;
		this.value = value;
	}

	/**
	 * Frames built this way keep an empty description and value, so toString shows only the id.
	 */
	public MyTXXXTag(String id, byte[] rawData, byte id3version) throws UnsupportedEncodingException {
		super(id, rawData, id3version);
	}


	public static MyTXXXTag getTXXXTag(Tag tag, String description) {
		Iterator iterator = tag.get("TXXX").iterator();
		do {
			if (!iterator.hasNext()) break;
			Object object = iterator.next();
			if (object instanceof GenericId3Frame) {
				try {
					GenericId3Frame frame = (GenericId3Frame) object;
					byte data [] = frame.getData();
					if (data == null) continue;
					MyTXXXTag txxx = MyTXXXTag.parseTag(data);
					// Only the stored description is lowercased, so the argument must already be
					// lowercase to match. The first match wins, and null means no frame matched.
					if (txxx != null && txxx.getDescription().toLowerCase().equals(description)) {
						return txxx;
					}
				} catch (UnsupportedEncodingException exception) {
					logger.log(Level.WARNING, "", exception);
				}
			}
		} while (true);
		return null;
	}

	public static boolean containsTXXXTag(Tag tag, String txxxName) {
		return (getTXXXTag(tag, txxxName) != null);
	}

	
	public String toString() {
		return getId()+": "+description+" = "+value;
	}
}
