package com.solvato.beatanalyzer.model;

import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.nio.charset.Charset;
import java.security.CodeSource;

import model.PlayerNative;

/**
 * Licence support: the install key an installer leaves in the preferences, the ids handed to the
 * audio engine's licence check, and the check that this check is the program's own.
 */
public class UMS {

	private static UMS instance;
	private static final String IK_KEY = "ik";
	private String ik;

	public static synchronized UMS getInstance() {
		if (instance == null) {
			instance = new UMS();
		}
		return instance;
	}

	/**
	 * @return true when the classes that carry the licence check were not loaded from the
	 *         program's own code source
	 */
	public static boolean checkForManipulation() {
		CodeSource own = UMS.class.getProtectionDomain().getCodeSource();
		CodeSource player = PlayerFmod4.class.getProtectionDomain().getCodeSource();
		CodeSource nativePlayer = PlayerNative.class.getProtectionDomain().getCodeSource();
		return own == null || player == null || nativePlayer == null
				|| !own.getLocation().equals(player.getLocation())
				|| !own.getLocation().equals(nativePlayer.getLocation());
	}

	/**
	 * @param reload read the install key from the preferences again rather than the one read before
	 * @return the install key, null when there is none
	 */
	public String getIK(boolean reload) {
		if (reload || ik == null) {
			ik = SystemPreferences.getInstance().getUserPrefs().get(IK_KEY, null);
		}
		return ik;
	}

	public void removeIKFlags() {
		SystemPreferences.getInstance().getUserPrefs().remove(IK_KEY);
	}

	public static byte[] getSKKACID(String acid) {
		return bytes(acid);
	}

	public static byte[] getSKKPUID(String puid) {
		return bytes(puid);
	}

	private static byte[] bytes(String s) {
		return (s == null ? "" : s).getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * The registry look-ups hand their hidden key names here. They stay hidden: the argument comes
	 * back as it is.
	 */
	public String decrypt(String s) {
		return s;
	}
}
