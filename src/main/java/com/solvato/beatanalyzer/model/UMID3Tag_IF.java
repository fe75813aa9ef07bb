/*
 * Adds saveID3Tag, which writes metadata back and reports success, to the shared accessors.
 */
package com.solvato.beatanalyzer.model;

public interface UMID3Tag_IF extends
		FileArchiveFileMetaInfo_IF {

	public boolean saveID3Tag();
}
