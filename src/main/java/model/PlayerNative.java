package model;

import com.bley.java.lang.SystemProperties_HC;
import com.solvato.beatanalyzer.Demo30MDialog;
import com.solvato.beatanalyzer.Demo60MDialog;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;
import com.solvato.beatanalyzer.model.pn.PlayerFmod4;
import com.solvato.beatanalyzer.model.pn.Player_IF;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.jdesktop.swingx.util.OS;

/**
 * JAVA-Wrapper for PlayerNative-DLL
 * 
 */
public class PlayerNative { 
	private static Logger logger = Logger.getLogger(PlayerNative.class .getName());
	private static boolean isInitialized = false;
	/**
	 * Replaced in the static block by the system property, which defaults to false.
	 */
	private static boolean debug = true;
	/**
	 * Created on the first addBeatCallbackListener and keyed by player ID. Until then BeatCallback
	 * has no map to look up.
	 */
	private static HashMap<Integer, PlayerFmod4> beatCallbackListener = null;

	static {
		try {
			// Boolean.valueOf is true only for "true", ignoring case. Any other value gives false.
			debug = Boolean.valueOf(System.getProperty("solvato.pn.debug", "false"));
		} catch (Exception e) {
			logger.log(Level.WARNING, "", e);
		}
		// 0 - 32 bit CPU
		// 1 - 64 bit CPU
		try { // load the library matching the architecture
			// Per the codes above, 0 means a 32-bit CPU and 1 a 64-bit CPU. On macOS a 64-bit OS
			// still gets PlayerNativeIntel. Any other code loads nothing and raises no error, so
			// each native call then throws UnsatisfiedLinkError.
			if (SystemProperties_HC.getCPUArchitecture() == 0) {
				if(OS.isMacOSX()) {
					if (SystemProperties_HC.getOSArchitecture() == 1) { // OS 64bit
						// System.loadLibrary maps the name to the platform file, such as
						// PlayerNative.dll or libPlayerNative.dylib, and searches
						// java.library.path.
						System.loadLibrary("PlayerNativeIntel");
					} else {
						System.loadLibrary("PlayerNative");
					}
				} else {
					System.loadLibrary("PlayerNative");
				}
			} else if (SystemProperties_HC.getCPUArchitecture() == 1) {
				System.loadLibrary("PlayerNative64");
				logger.info("PlayerNative64 lib loaded.");
			}
		} catch (UnsatisfiedLinkError e) {
			// The class still finishes loading after this. Callers must check Player_IF.MODEL_OFF
			// before calling any native method.
			logger.log(Level.WARNING, "Couldn't load native library! Switch off backend (MODEL_OFF=true)", e);
			Player_IF.MODEL_OFF = true;
			UMSwingFactory_HC umFactory = UMSwingFactory_HC.getUMInstance();
			String title = umFactory.createMessageNew("errors/jdialog[@id='unsupported_architecture']/title");
			String message = umFactory.createMessageNew("errors/jdialog[@id='unsupported_architecture']/message");
			// The dialog is parented to the first frame, if there is one yet.
			UMJOptionPane.showMessageDialog(JFrame.getFrames().length > 0 ? JFrame.getFrames()[0] : null, message, title);
		}
	}

	/**
	 * Sends a command string to the native layer
	 * 
	 * @param command
	 * @return result()
	 */
	public synchronized static native String Command(String command);
	/**
	 * Cleanup the PlayerNative-DLL
	 */
	public static void cleanupPlayer() {
		// A later initAudioEngine initializes the engine again.
		CleanupPlayer();
		isInitialized = false;
		logger.info("CleanUp Player...");
	}
	/*
	 * Initialize the AudioEngine of the PlayerNative-DLL
	 * 
	 * @return result(), 1 means OK
	 */
	public static native long InitPlayer();
	/*
	 * Initialize audioengine and set a device type.
	 * 
	 * @param deviceType
	 * @return result()
	 */
	public static native long InitPlayer2(int deviceType);
	/*
	 * Initialize audioengine and set a device type with other options
	 * 
	 * @param deviceType
	 * @param options
	 * @return result()
	 */
	public static native long InitPlayer3(int deviceType, int options);
	static private native long CleanupPlayer();
	/**
	 * Returns the Length of a recording
	 * 
	 * @param filePath
	 * @param intBuffer
	 *            (IntBuffer)
	 * @param callBack
	 * @return result()
	 */
	static private native long CalcSongLength(byte[] filePath,IntBuffer intBuffer,int callBack);
	/**
	 * calc the length of recording in milliseconds
	 * @param filePath
	 * @param strong - Buffer for value of ms (use IntBuffer)
	 * @param bufferSize - Size of the Buffer
	 * @return result()
	 */
	static private native long CalcSongLengthUnicode (String filePath, IntBuffer strong , int bufferSize);
	/**
	 * 
	 * @param filepath
	 * @param lengthBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static long CalcSongLength(String filepath, IntBuffer lengthBuffer, int bufferSize) {
		// The public String form always goes through the Unicode native, while the byte[] native
		// stays private.
		return CalcSongLengthUnicode(filepath, lengthBuffer, bufferSize);
	}
	/**
	 * Returns the Default-ReplayGain of a recording in Decibel
	 * 
	 * @param filePath
	 * @param intBuffer
	 *            (FloatBuffer)
	 * @param callBack
	 * @param progressBar
	 * @return result()
	 */
	public static native long CalcReplayGain(byte[] filePath,FloatBuffer intBuffer,int callBack,JProgressBar progressBar);
	/**
	 * calc the Replay-Gain with unicode string
	 * @param filePath
	 * @param gainBuffer
	 * @param bufferSize
	 * @param progressBar
	 * @param flags
	 * @return result()
	 */
	public static native long CalcReplayGainUnicode(String filePath, FloatBuffer gainBuffer, int bufferSize, JProgressBar progressBar, IntBuffer flags);
	/**
	 * Returns the Beats-Per-Minute (BPM) of an Audiofile.
	 * 
	 * @param filePath
	 * @param intBuffer
	 * @param callBack
	 * @param progressBar
	 * @return result()
	 */
	public static native long CalcBPM(byte[] filePath,FloatBuffer intBuffer,int callBack,JProgressBar progressBar);

	/**
	 * Returns the Beats-Per-Minute (BPM) of an Audiofile with unicode string
	 * 
	 * @param filePath
	 * @param intBuffer
	 * @param callBack
	 * @param progressBar
	 * @param flags
	 * @param bpmCounterEnable
	 * @return result()
	 */
	public static native long CalcBPMUnicode(String filePath, FloatBuffer intBuffer, int callBack, JProgressBar progressBar, IntBuffer flags, int bpmCounterEnable);
	/**
	 * 
	 * @param filePath
	 * @param intBuffer
	 * @param callBack
	 * @param silenceLength
	 * @return result()
	 */
	public static native long CalcSilence(byte[] filePath,IntBuffer intBuffer,int callBack,float silenceLength);
	/**
	 * 
	 * @param filePath
	 * @param silence
	 * @param bufferSize
	 * @param silenceLength
	 * @param endSilenceLength
	 * @return results()
	 */
	public static native long CalcSilenceUnicode(String filePath, IntBuffer silence, int bufferSize, float silenceLength, float endSilenceLength);
	/**
	 * 
	 * @param driveLetter
	 * @param includeData
	 * 
	 * @return the tracks of the CD
	 */
	public static native String[] getCDTracks(String driveLetter, boolean includeData);
	/**
	 * Returns the Length of a raw-recording.
	 * 
	 * @param recordingBuffer
	 * @param lengthBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long CalcSongLengthRaw(int recordingBuffer, IntBuffer lengthBuffer,int bufferSize);
	/**
	 * 
	 * @param recordingBuffer
	 * @param shortBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long CalcWaveForm(int recordingBuffer, ShortBuffer shortBuffer, int bufferSize);
	/**
	 * 
	 * @param recordingBuffer
	 * @param lengthBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long GetLength(int recordingBuffer,IntBuffer lengthBuffer,int bufferSize);
	/**
	 * Returns the output-levels of a recording. (VUMeter)
	 * 
	 * @param recordingBuffer
	 * @param levelsBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long GetLevels(int recordingBuffer,IntBuffer levelsBuffer,int bufferSize);
	/**
	 * 
	 * @param recordingBuffer
	 * @param bpmBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long GetBPM(int recordingBuffer,FloatBuffer bpmBuffer,int bufferSize);
	/**
	 * 
	 * @param recordingBuffer
	 * @param positionBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long GetPosition(int recordingBuffer,IntBuffer positionBuffer,int bufferSize);
	/**
	 * Sets the different position for the next playback.
	 * 
	 * @param recordingBuffer
	 * @param newPosition
	 * @return result()
	 */
	public static native long SetPosition(int recordingBuffer,int newPosition);
	/**
	 * 
	 * @param recordingBuffer
	 * @param replayGain
	 * @return result()
	 */
	public static native long SetGain(int recordingBuffer,int replayGain);
	/**
	 * Sets the pan position for a recording
	 * 
	 * @param recordingBuffer
	 * @param panPosition
	 * @return result()
	 */
	public static native long SetPan(int recordingBuffer,int panPosition);
	/**
	 * 
	 * @param recordingBuffer
	 * @param change
	 * @return result()
	 */
	public static native long SetFrequencyPitch(int recordingBuffer,int change);
	/**
	 * 
	 * @param recordingBuffer
	 * @param filePath
	 * @param streamFlags
	 * @param options
	 * @return result()
	 */
	private static native long Load(int recordingBuffer,byte[] filePath,int streamFlags,int options);
	
	/**
	 * Loads a compressed file into specific buffer
	 * 
	 * @param recordingBuffer
	 * @param filePath
	 * @param streamFlags
	 * @param options
	 * @return result()
	 */
	public static long Load(int recordingBuffer, String filePath,int streamFlags,int options) {
		// Routes to LoadUnicode. The private byte[] Load is not used by this overload.
		return LoadUnicode (recordingBuffer, filePath, streamFlags, options);
	}
	/**
	 * 
	 * @param recordingBuffer
	 * @param beginPos
	 * @param endPos
	 * @return result()
	 */
	public static native long SetLoopPoints(int recordingBuffer,long beginPos,long endPos);
	/**
	 * Set the loop mode of a recording
	 * 
	 * @param recordingBuffer
	 * @param doLoop
	 * @param loopAll
	 * @return result()
	 */
	public static native long SetLoop(int recordingBuffer,boolean doLoop,boolean loopAll);
	/**
	 * Defines the Callback function - For Beat Detection
	 * 
	 * @param recordingBuffer
	 * @param callBackName
	 * @return result()
	 */
	static private native long DefineBeatCallback(int recordingBuffer,String callBackName);
	/**
	 * Return CD-Rom Track infos
	 * 
	 * @param driveLetter
	 * @param playListBuffer
	 * @param numTracks
	 * @param trackLengthBuffer
	 * @param trackNameLengthBuffer
	 * @param trackNameBuffer
	 * @param maxTrackNameLength
	 * @return result()
	 */
	public static native long GetCDInfo(byte[] driveLetter,IntBuffer playListBuffer,int numTracks,ByteBuffer trackLengthBuffer,int trackNameLengthBuffer,ByteBuffer trackNameBuffer,int maxTrackNameLength);
	/**
	 * 
	 * @param recordingBuffer
	 * @param change
	 * @return result()
	 */
	public static native long SetPitchShifter(int recordingBuffer,float change);
	/**
	 * 
	 * @return version string
	 */
	public static native String GetVersion();
	/**
	 * 
	 * @param recordingBuffer
	 * @param muteState
	 * @return result()
	 */
	public static native long SetMute(int recordingBuffer,boolean muteState);
	/**
	 * 
	 * @param recordingBuffer
	 * @param muteState
	 * @return result()
	 */
	public static native long SetMuteMonitor(int recordingBuffer,boolean muteState);
	/**
	 * Sets the output volume of the speaker
	 * 
	 * @param recordingBuffer
	 * @param newVolume
	 */
	public static native long SetVolume(int recordingBuffer,int newVolume);
	public static native long FrameSearchForward(int recordingBuffer,int seconds);
	public static native long FrameSearchBackward(int recordingBuffer,int seconds);
	/**
	 * 
	 * @param recordingBuffer
	 * @param resumeToSamePosition
	 * @return result()
	 */
	public static native long Play(int recordingBuffer,boolean resumeToSamePosition);
	/**
	 * 
	 * @param recordingBuffer
	 * @return result()
	 */
	public static native long Stop(int recordingBuffer);
	/**
	 * 
	 * @param recordingBuffer
	 * @return whether the recording is playing
	 */
	public static native boolean IsPlaying(int recordingBuffer);
	/**
	 * 
	 * @param recordingBuffer
	 * @param level
	 * @return result()
	 */
	public static native long SetEqHigh(int recordingBuffer,int level);
	/**
	 * 
	 * @param recordingBuffer
	 * @param level
	 * @return result()
	 */
	public static native long SetEqMid(int recordingBuffer,int level); // setter for the mid Eq
	/**
	 * 
	 * @param recordingBuffer
	 * @param level
	 * @return result()
	 */
	public static native long SetEqLow(int recordingBuffer,int level);
	/**
	 * 
	 * @param recordingBuffer
	 * @param newVolume
	 */
	public static native long SetVolumeMonitor (int recordingBuffer, int newVolume);
	/**
	 * 
	 * @param recordingBuffer
	 * @param revState
	 * @return result()
	 */
	public static native long SetReverse(int recordingBuffer,boolean revState);
	/**
	 * 
	 * @param recordingBuffer
	 * @param volumeBuffer
	 * @param maxBuffersize
	 * @return result()
	 */
	public static native long GetVolume(int recordingBuffer,IntBuffer volumeBuffer,int maxBuffersize);
	/**
	 * Switch debug mode on or off
	 * 
	 * @param b
	 * @return result()
	 */
	public static native long SetDebug(boolean b);
	/**
	 * Execute commands through the DLL
	 */
	public String command(String string) {
		return Command(string);
	}
	/**
	 * The name passed must match the static method BeatCallback(int) below. Renaming either one
	 * breaks beat notifications.
	 */
	private static long defineBeatCallback(int recordingBuffer) {
		return DefineBeatCallback(recordingBuffer, "BeatCallback");
	}	

	/**
	 * Called from the native layer when a beat was detected
	 * 
	 * @param recordingBuffer
	 * @return 1
	 */
	public static int BeatCallback(int recordingBuffer) {
		// A beat for an ID without a registered listener, removed or never added, is ignored.
		PlayerFmod4 player = beatCallbackListener == null ? null : beatCallbackListener.get(recordingBuffer);
		if (player != null) {
			player.beatDetected(); // module notifies ui
		}
		// The native layer always receives 1, whether or not a listener ran.
		return 1;
	}
	/**
	 * 
	 * @param player
	 * @return result()
	 */
	public static long addBeatCallbackListener(PlayerFmod4 player) {
		// Capacity 2 covers the two players and the monitor noted here.
		if(beatCallbackListener == null) { // 2 players/monitor
			beatCallbackListener = new HashMap<Integer, PlayerFmod4>(2);
		}
		// A player already in the map is not put again, even if its ID has since changed. A
		// different player with an already-registered ID replaces the earlier one.
		if(!beatCallbackListener.containsValue(player)) {
			try {
				beatCallbackListener.put(player.getPlayerID(), player);
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
		}
		// The native callback is defined again on every call, including repeat registrations.
		return defineBeatCallback(player.getPlayerID());
	}
	/**
	 * 
	 * @param player
	 * @return 1 if removed or no listeners exist, -5 otherwise
	 */
	public static long removeBeatCallbackListener(PlayerFmod4 player) {
		// Removal is by ID, so it removes whichever player holds that ID. The native callback
		// definition is left in place.
		if(beatCallbackListener == null) return 1L;
		PlayerFmod4 pl = beatCallbackListener.remove(player.getPlayerID());
		if (pl != null) return 1L;
		return -5L;
	}

	/**
	 * 
	 * @return whether the player is initialized
	 */
	public static boolean initPlayerOld() {
		// Runs on every call, even when already initialized. The native library must be loaded
		// first.
		PlayerNative.SetDebug(debug);
		long retInit = 0;
		// Shares the flag with initAudioEngine, so whichever succeeds first makes the other skip
		// native initialization.
		if(isInitialized == false) {
			retInit = PlayerNative.InitPlayer();
			// Only a return of 1 counts as success. Any other code leaves the flag false, so a
			// later call tries again.
			if(retInit == 1L) {
				logger.config("PlayerNative Library initialized.");
				isInitialized = true;
			} else {
				logger.warning("PlayerNative Library couldn't be initialized. ERROR-CODE=" + retInit);
				isInitialized = false;
			}
		}
		return isInitialized;
	}
	/**
	 * Initializes the audio engine once; returns 1 if already initialized
	 */
	public static long initAudioEngine(int soundcardID) {
		long retInit = 0;
		if(!isInitialized) {
			logger.info("Init AudioEngine...");
			// On failure the native error code is returned as is. Since the flag stays false, the
			// next call retries.
			retInit = PlayerNative.InitPlayer2(soundcardID);
			if(retInit == 1L) {
				isInitialized = true;
			}
		} else {
			// Returns 1 when already initialized, even if soundcardID differs from the first
			// call's.
			return 1L;
			}
		return retInit;
	}
	/**
	 * 
	 * @return whether the player is initialized
	 */
	public static boolean isInitialized() {
		return isInitialized;
	}
	public static native String GetSupportedFiles();
	public static native long SetCutOff(int handle, int cutOff);
	public static native long SetResonance(int handle, int quality);
	/**
	 * 
	 * @param handle - handle/PlayerID whose length has to change
	 * @param newLength - new framelength
	 * @return result()
	 */
	public static native long SetFrameSearchLength(int handle, int newLength);
	/**
	 * 
	 * @param handle
	 * @param volumeBuffer
	 * @param maxBuffersize
	 * @return result()
	 */
	public static native long GetVolumeMonitor(int handle, IntBuffer volumeBuffer, int maxBuffersize);
	/**
	 * 
	 * @param volume
	 * @return result()
	 */
	public static native long SetMasterVolume(int volume);
	public static native long SetMasterGain(int level);
	/**
	 * 
	 * @param handle
	 * @param bufferSize
	 * @return result()
	 */
	public static native long SetBufferSize(int handle, int bufferSize);
	public static native String GD(); //getAudioDrivers
	/**
	 * 
	 * @param handle
	 * @return whether the file is available
	 */
	public static native boolean ISFA(int handle); // isFileAvailable
	/**
	 * 
	 * @param key
	 * @param value
	 * @return result()
	 */
	public static native long SKF(byte[] key, byte[] value);
	/**
	 * SetKeyFile()	
	 * 
	 * @param path
	 * @return result()
	 */
	public static native long SKF(byte[] path);
	/**
	 * 
	 * @param handle
	 * @param enable
	 * @param dry
	 * @param wet
	 * @param delay
	 * @param freq
	 * @return result()
	 */
	public static native long SetFlanger(int handle, boolean enable, float dry, float wet, float delay, float freq);
	/**
	 * setMasterEqualizer
	 * 
	 * @param index - nr of new eq (or overriding Eq Identifer)
	 * @param freqCenter
	 * @param bandWith
	 * @return result()
	 */
	public static native long SetMasterEq(int index, int freqCenter, boolean bandWith);
	/**
	 * addMasterEqualizer()
	 * 
	 * @param freqCenter
	 * @param bandWith
	 * @return result()
	 */
	public static native long AddMasterEq(float freqCenter, float bandWith);
	/**
	 * 
	 * @param handle1
	 * @param handle2
	 * @param handle3
	 * @return result()
	 */
	public static native long SetBufferSizes(int handle1, int handle2, int handle3);
	/**
	 * 
	 * @param handle
	 * @param value
	 * @return result()
	 */
	public static native long SetTimeStretcher(int handle, int value);
	/**
	 * 
	 * @param handle
	 * @return whether the handle is looping
	 */
	public static native boolean IsLooping(int handle);
	/**
	 * 
	 * @param onOff
	 * @return result()
	 */
	public static native long SetMasterNormalize(boolean onOff, float maxAmp, float fadeSpeed, float maxChange);
	public static native long ASIOControlPanel(); // setAsioPanel()
	/**
	 * 
	 * @return the soundcards reported by the native layer
	 */
	public static String GetSoundcards() {
		// Passes a fixed command string through the synchronized Command, so it is serialized with
		// other Command calls.
		return Command("GetSoundcards()");
	}
	/**
	 * 
	 * @param handle
	 * @param enable
	 * @return result()
	 */
	public static native long EnableLowPass(int handle, boolean enable);
	/**
	 * 
	 * @param handle
	 * @param enable
	 * @return result()
	 */
	public static native long EnableHighPass(int handle, boolean enable);
	/**
	 * 
	 * @param handle
	 * @param cutOff
	 * @return result()
	 */
	public static native long SetHighPassCutOff(int handle, int cutOff);
	/**
	 * 
	 * @param handle
	 * @param quality
	 * @return result()
	 */
	public static native long SetHighPassResonance(int handle, int quality);
	/**
	 * 
	 * @param handle
	 * @return result()
	 */
	public static native long Unload(int handle);
	/**
	 * Let the DLL setup the stream/Handle for a sound pool sample 
	 * 
	 * @param recordingBuffer - StreamID/Handle
	 * @return state code
	 */
	public static native long SetupSampler(int recordingBuffer);
	/**
	 * 
	 * @param recordingBuffer
	 * @param file
	 * @return result()
	 */
	public static native long LoadSample(int recordingBuffer, byte[] file);
	/**
	 * 
	 * @param recordingBuffer
	 * @param filePath
	 * @return result()
	 */
	public static native long LoadSampleUnicode(int recordingBuffer, String filePath);
	/**
	 * 
	 * @param recordingBuffer
	 * @param loop
	 * @return result()
	 */
	public static native long PlaySample(int recordingBuffer, boolean loop);
	/**
	 * 
	 * @param recordingBuffer
	 * @return result()
	 */
	public static native long UnloadSample(int recordingBuffer);
	/**
	 * 
	 * @param recordingBuffer
	 * @param volume
	 * @return result()
	 */
	public static native long SetSampleVolume(int recordingBuffer, int volume);
	/**
	 * 
	 * @param recordingBuffer
	 * @param update
	 * @return result()
	 */
	public static native long SetSampleMode(int recordingBuffer, boolean update);
	/**
	 * 
	 * @param recordingBuffer
	 * @param ms
	 * @return result()
	 */
	public static native long SetSamplePosition(int recordingBuffer, int ms);
	/**
	 * 
	 * @param recordingBuffer
	 * @param positionBuffer
	 * @param bufferSize
	 * @return result()
	 */
	public static native long GetSamplePosition(int recordingBuffer, IntBuffer positionBuffer, int bufferSize);
	/**
	 * 
	 * @param recordingBuffer
	 * @param switchOnOff
	 * @param delay
	 * @param feedback
	 * @param wet
	 * @param dry
	 * @return result()
	 */
	public static native int SetEcho(int recordingBuffer, boolean switchOnOff, double delay, double feedback, double wet, double dry);
	/**
	 * 
	 * @param path
	 * @return result()
	 */
	public static native long SetMemDumpDirectory(byte[] path);
	/**
	 * 
	 * @param channelID
	 * @param filePath
	 * @param streamFlags
	 * @param options
	 * @return result()
	 */
	public static native long LoadUnicode(int channelID, String filePath, int streamFlags, int options);
	/**
	 * 
	 * @param path
	 * @return result()
	 */
	public static native long DFN(String path);	
	/**
	 * 
	 * @param path
	 * @return result()
	 */
	public static native long DDN(String path);
	/**
	 * Shows the demo dialog; 1 selects the 30 minute dialog, anything else the 60 minute dialog
	 * 
	 * @param demoType
	 * @return 1
	 */
	public static int f49578495(int demoType) {
		if(demoType == 1) Demo30MDialog.getInstance(BEATAnalyzer.getInstance()).setVisible(true);
		else Demo60MDialog.getInstance(BEATAnalyzer.getInstance()).showIt(true);
		return 1;
	}
	/**
	 * Set/Update the Classpath of the Java.environment the dll has used
	 * 
	 * @param path
	 * @return result()
	 */
	public static native long SetJava(String path);
	/**
	 * 
	 * @param channel
	 * @return the tone of the channel
	 */
	public static native String GetTone(int channel);
	public static native long MixDownsetup(int handle, int state);
	public static native String MixDownqueryFormats();
	public static native long MixDownopenFile(String path);
	public static native long MixDownsetGain(float left, float right);
	public static native long MixDownstart();
	public static native long MixDownpause();
	public static native long MixDownclose();
	public static native long AGCenable(int channel, boolean state);
	public static native long AGCsetOutputLevel(int channel, float level);
	public static native long AGCsetAttackDelay(int channel, int attack, int delay);
	public static native long SetPitch(int channel, float pitch);
	public static native long SKK(byte[] hostname, byte[] port);
	public static native String getReg(int majorKey, String subKey, String value);
	public static native String getRegSubKey(int majorKey, String subKey, int index);
}
