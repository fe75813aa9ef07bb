/*
 * Abstract base for players: it is an Observable that also listens for preference changes, and it
 * holds per-player monitor, three-band equalizer, loop and BPM range values for subclasses to keep
 * up to date.
 */
package com.solvato.beatanalyzer.model.pn;

import java.util.Observable;
import java.util.logging.Logger;
import java.util.prefs.PreferenceChangeListener;

public abstract class Player_IF extends Observable implements
		PreferenceChangeListener {
	/**
	 * Static, so setting it switches off native calls for every player at once.
	 */
	public static boolean MODEL_OFF = false;

	protected static Logger logger = Logger.getLogger(Player_IF.class.getName());

	protected boolean monitorOn = false;

	protected int monitorVolume = 100;

	// EQUALIZER VALUES
	protected int EQ_HIGH = 10000;
	protected int EQ_MID = 700;
	protected int EQ_LOW = 100;
	protected boolean eqHighKilled = false;
	protected boolean eqMidKilled = false;
	protected boolean eqLowKilled = false;

	// Loop-Values
	protected long loopIn = 0;
	protected long loopOut = 0;

	protected int bpmRange = 0;

	protected Player_IF() {
	}

	@Override
	public String toString() {
		// Relies on the subclass id, so player 1 prints as "Player 1".
		return "Player " + getPlayerID();
	}

	/**
	 * Returns the id of the player
	 * 
	 * @return the id of the player
	 */
	public abstract int getPlayerID();
}
