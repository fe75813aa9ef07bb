package com.solvato.beatanalyzer.model.pn;

/**
 * Precision of the audio engine's BPM analysis. The id is the constant's position, which the
 * preferences store and use as the list index.
 */
public enum BPMAnalysisPrecision {

	LOWEST("Lowest"), LOW("Low"), MEDIUM("Medium"), HIGH("High"), VERY_HIGH("Very high"), HIGHEST("Highest");

	public int id;
	private String text;

	BPMAnalysisPrecision(String text) {
		this.id = ordinal();
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
