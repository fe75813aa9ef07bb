package com.solvato.beatanalyzer.model;

import java.util.Locale;

/**
 * A locale offered in the preferences, shown by its display name.
 */
public class UMLocale {

	private Locale locale;

	public UMLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean equals(Object object) {
		return object instanceof UMLocale && locale.equals(((UMLocale) object).getLocale());
	}

	public int hashCode() {
		return locale.hashCode();
	}

	public String toString() {
		return locale.getDisplayName();
	}
}
