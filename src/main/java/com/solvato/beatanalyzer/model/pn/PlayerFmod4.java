package com.solvato.beatanalyzer.model.pn;

import com.solvato.beatanalyzer.model.UMS;
import com.solvato.beatanalyzer.preferences.SystemPreferences;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Observer;
import java.util.prefs.PreferenceChangeEvent;

import javax.swing.JProgressBar;

import model.PlayerNative;

public class PlayerFmod4 extends Player_IF {
	public static boolean hasCleanUped = false;

	public static int PLAYMODE_FORWARD = 0;
	public static int PLAYMODE_REVERSE = 1;

	private static boolean pnIsInitialized = false;

	/**
	 * These buffers are static and shared by every player. UMBufferUtils makes them direct and
	 * native-ordered so the native side can write into them.
	 */
	private static IntBuffer _songLength = UMBufferUtils.newIntBuffer(1);
	private static FloatBuffer _replayGain = UMBufferUtils.newFloatBuffer(1);
	private static FloatBuffer _bpmValue = null;

	/** Band frequencies (Hz) of the master equalizer */
	private static int[] masterEQFrequencies = { 20, 25, 32, 40, 50, 63, 80,
			100, 125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600,
			2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000 };

	private static boolean masterEffectsEqualizerEnabled = true;

	/** Beat-Analyze observer */
	private Observer beatCallbackListener;

	private int playerID;

	private int mainsoundcard;

	private SystemPreferences prefs = SystemPreferences.getInstance();

	/**
	 * @param playerID
	 *            the id of the player, 1 or 2
	 * @param beatCallbackListener
	 *            is told of each beat detected on this player
	 */
	public PlayerFmod4(int playerID, Observer beatCallbackListener) {
		this.playerID = playerID;
		this.beatCallbackListener = beatCallbackListener;
	}

	/**
	 * This function is for calculating a bpm-value of a file. This value is not
	 * stored anywhere, it is only returned.
	 * 
	 * @param songPath
	 *            The path and filename of the song, for which the bpm value
	 *            should be calculated
	 * @param progressbar
	 * @return A float value containing the bpm-value
	 */
	public synchronized static float calcBPM(String songPath,
			JProgressBar progressbar, IntBuffer progressBarRunning) {
		// Returns 0 without touching the native library once the model is off.
		if (MODEL_OFF)
			return 0;
		logger.info("CalcBPM for " + songPath);
		if (_bpmValue == null) {
			_bpmValue = UMBufferUtils.newFloatBuffer(1);
		}
		// The one shared buffer is reset before each run. The method is static synchronized, so
		// two analyses never write to it at once.
		_bpmValue.put(0, 0.0f);
		long result = PlayerNative.CalcBPMUnicode(songPath, _bpmValue, 1, progressbar,
				progressBarRunning, SystemPreferences.getInstance().getBPMAnalysisPrecision());
		// The native call returns 1 on success. Any other code becomes -1, so a failure (-1) is
		// distinguishable from MODEL_OFF (0).
		if (result != 1) { // == 1 > Function was a success
			logger.warning("Couldn't calc bpm value for file " + songPath
					+ " -> ERROR-CODE: " + result);
			return -1;
		}
		return _bpmValue.get(0);
	}

	/**
	 * Returns the supported file types
	 */
	public static String[] getSupportedFileTypes() {
		if (!MODEL_OFF)
			return PlayerNative.GetSupportedFiles().split("\\|");
		else
			return new String[]{};
	}

	public void preferenceChange(PreferenceChangeEvent event) {
		if (event.getKey().startsWith("audio")) {
			logger.fine("Audio-Prefs changed: " + event.getKey() + " = "
					+ event.getNewValue());
			// A player reacts only to the soundcard and BPM-range keys carrying its own id. The
			// buffer-size key applies to every player.
			if (event.getKey().equals("audio.player.1.mainsnd")
					&& this.playerID == 1)
				setMainSoundcard(prefs.getPlayerMainSoundcard(playerID));
			else if (event.getKey().equals("audio.player.2.mainsnd")
					&& this.playerID == 2)
				setMainSoundcard(prefs.getPlayerMainSoundcard(playerID));
			if (event.getKey().equals("audio.buffer_size"))
				setBufferSize(prefs.getAudioBufferSize());
			if (event.getKey().equals(SystemPreferences.AUDIO_PLAYER1_BPMRANGE)
					&& this.playerID == 1)
				this.bpmRange = prefs.getBPMRange(playerID);
			else if (event.getKey().equals(
					SystemPreferences.AUDIO_PLAYER2_BPMRANGE)
					&& this.playerID == 2)
				this.bpmRange = prefs.getBPMRange(playerID);
		}
	}

	/**
	 * Has to be called before exiting the application.
	 */
	public static void cleanUpStatic() {
		PlayerNative.cleanupPlayer();
		hasCleanUped = true;
		// Setting MODEL_OFF makes the MODEL_OFF-guarded methods skip native calls after cleanup.
		MODEL_OFF = true;
	}

	/**
	 * Returns -9 when the native library cannot be linked. Otherwise it returns the native result
	 * narrowed to int.
	 */
	public static int skk(String acid, String puid) {
		try {
			return (int) PlayerNative.SKK(UMS.getSKKACID(acid),
					UMS.getSKKPUID(puid));
		} catch (UnsatisfiedLinkError e) {
			// native library not available
			return -9;
		}
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isUMFree() {
		return PlayerNative.SetJava("1.3") == 3;
	}

	/**
	 * Returns the UM version as a string, i.e. "SolvaTo Basic" or
	 * "SolvaTo Professional"
	 * 
	 * @return The UM version as a string, i.e. "SolvaTo Basic" or
	 *         "SolvaTo Professional"
	 */
	public static String getVersionString() {
		// Each check calls SetJava again, so this can take up to six native calls. Returns "?"
		// when no code from 1 to 6 matches.
		if (isUMBasic())
			return "SolvaTo Basic";
		if (isUMProfessional())
			return "SolvaTo Professional";
		if (isUMProfessionalDemo())
			return "SolvaTo Professional DEMO";
		if (isUMFree())
			return "SolvaTo Free";
		if (isUMHome())
			return "SolvaTo Home";
		if (isSerialKey())
			return "BeatAnalyzer";
		return "?";
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isUMBasic() {
		return PlayerNative.SetJava("1.3") == 1;
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isUMProfessional() {
		return PlayerNative.SetJava("1.3") == 2;
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isUMProfessionalDemo() {
		return PlayerNative.SetJava("1.3") == 4;
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isUMHome() {
		return PlayerNative.SetJava("1.3") == 5;
	}

	/**
	 * Return codes: 1 = SOLVATO BASIC, 2 = SOLVATO PROFESSIONAL,
	 * 3 = SOLVATO FREE, 4 = SOLVATO PROFESSIONAL DEMO,
	 * 5 = SOLVATO HOME, 6 = BEATANALYZER
	 */
	public static boolean isSerialKey() {
		return PlayerNative.SetJava("1.3") == 6;
	}

	/**
	 * Returns the id of the player
	 * 
	 * @return the id of the player
	 */
	@Override
	public int getPlayerID() {
		return playerID;
	}

	/**
	 * Notifies the beat observer that a beat was detected on this player.
	 */
	public void beatDetected() {
		System.out.println("Beat detected on channel " + this.playerID);
		// The observer receives this player and its id as the update argument.
		beatCallbackListener.update(this, this.playerID);
	}

	/**
	 * Returns a string with the version number of the PlayerNative.
	 */
	public static String getVersion() {
		if (MODEL_OFF)
			return "Model off";

		String version = "PN ";
		version += PlayerNative.GetVersion();
		return version;
	}

	public void setBufferSize(int bufferSize) {

		if (!MODEL_OFF) {
			// The native call returns 1 on success. A failure is only logged, and the player keeps
			// running.
			if (PlayerNative.SetBufferSize(playerID, bufferSize) != 1)
				logger.warning("Error while setting buffer size to "
						+ bufferSize + "(player=" + playerID + ")");
		}
	}

	public void setMainSoundcard(int mainSoundcard) {
		// Only records the value. Nothing is sent to the native side here.
		this.mainsoundcard = mainSoundcard;
	}

	public static long ddn(String string) {
		return PlayerNative.DDN(string);
	}

	public static BPMAnalysisPrecision[] getBPMAnalysisModes() {
		return BPMAnalysisPrecision.values();
	}
}
