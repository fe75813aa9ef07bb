/*
 * Stand-in for the native audio engine PlayerNative64 behind model.PlayerNative. It holds only the
 * natives that the program calls:
 * - InitPlayer, CleanupPlayer, GetVersion, GetSupportedFiles (the types it decodes: mp3);
 * - the licence: SKK always refuses, so SetJava answers 4, the demo;
 * - DDN, the demo's trial timer: it calls the named static method of model.PlayerNative back with
 *   1 after 30 minutes and with 2 after 60 minutes;
 * - CalcBPMUnicode: decodes the file with libmpg123 and estimates its tempo from the
 *   autocorrelation of an onset envelope. Its precision argument, the real engine's tuning knob, is
 *   ignored here.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <mpg123.h>

#define LICENCE_DEMO 4
#define HOP 128
#define MIN_BPM 60.0
#define MAX_BPM 200.0

static JavaVM *jvm;
static jclass callbackClass;
static jmethodID callbackMethod;

JNIEXPORT jlong JNICALL Java_model_PlayerNative_InitPlayer(JNIEnv *env, jclass cls)
{
	return mpg123_init() == MPG123_OK ? 1 : 0;
}

JNIEXPORT jlong JNICALL Java_model_PlayerNative_CleanupPlayer(JNIEnv *env, jclass cls)
{
	return 1;
}

JNIEXPORT jstring JNICALL Java_model_PlayerNative_GetVersion(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT jstring JNICALL Java_model_PlayerNative_GetSupportedFiles(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "mp3");
}

/* The licence type: the licence check never accepts a pair, so it is always the demo. */
JNIEXPORT jlong JNICALL Java_model_PlayerNative_SetJava(JNIEnv *env, jclass cls, jstring path)
{
	return LICENCE_DEMO;
}

/* The licence check: it refuses every pair. */
JNIEXPORT jlong JNICALL Java_model_PlayerNative_SKK(JNIEnv *env, jclass cls, jbyteArray acid, jbyteArray puid)
{
	return 0;
}

static void *trialTimer(void *arg)
{
	JNIEnv *env;
	int minutes;

	for (minutes = 30; minutes <= 60; minutes += 30) {
		sleep(30 * 60);
		if ((*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL) != JNI_OK)
			return NULL;
		(*env)->CallStaticIntMethod(env, callbackClass, callbackMethod, minutes == 30 ? 1 : 2);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		(*jvm)->DetachCurrentThread(jvm);
	}
	return NULL;
}

/* Starts the demo's trial timer, which calls PlayerNative.<name>(int) back. */
JNIEXPORT jlong JNICALL Java_model_PlayerNative_DDN(JNIEnv *env, jclass cls, jstring name)
{
	pthread_t thread;
	const char *method;

	if (callbackClass != NULL)
		return 1;
	method = (*env)->GetStringUTFChars(env, name, NULL);
	callbackMethod = (*env)->GetStaticMethodID(env, cls, method, "(I)I");
	(*env)->ReleaseStringUTFChars(env, name, method);
	if (callbackMethod == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	(*env)->GetJavaVM(env, &jvm);
	callbackClass = (*env)->NewGlobalRef(env, cls);
	if (pthread_create(&thread, NULL, trialTimer, NULL) != 0)
		return -2;
	pthread_detach(thread);
	return 1;
}

/* Adds the energy of each hop of mono samples to the envelope; returns its new length or -1. */
static long addEnergy(const short *samples, size_t count, double **energy, long length, long *capacity,
		      double *sum, int *filled)
{
	size_t i;
	double *grown;

	for (i = 0; i < count; i++) {
		*sum += (double) samples[i] * samples[i];
		if (++*filled == HOP) {
			if (length == *capacity) {
				grown = realloc(*energy, (*capacity * 2 + 1024) * sizeof(double));
				if (grown == NULL)
					return -1;
				*energy = grown;
				*capacity = *capacity * 2 + 1024;
			}
			(*energy)[length++] = *sum;
			*sum = 0;
			*filled = 0;
		}
	}
	return length;
}

/* The autocorrelation of the envelope at a lag. */
static double autocorrelation(const double *onset, long length, long lag)
{
	double r = 0;
	long n;

	for (n = 0; n + lag < length; n++)
		r += onset[n] * onset[n + lag];
	return r;
}

/* The lag of the highest autocorrelation between two lags, refined by a parabola through its neighbours. */
static double peakLag(const double *onset, long length, long from, long to)
{
	long lag, best = from;
	double bestR = -INFINITY, r, left, right, curve;

	for (lag = from; lag <= to; lag++) {
		r = autocorrelation(onset, length, lag);
		if (r > bestR) {
			bestR = r;
			best = lag;
		}
	}
	left = autocorrelation(onset, length, best - 1);
	right = autocorrelation(onset, length, best + 1);
	curve = left - 2 * bestR + right;
	return curve < 0 ? best + 0.5 * (left - right) / curve : best;
}

/*
 * The tempo of an onset envelope: the strongest lag between 200 and 60 BPM, measured again at its
 * second to fourth multiples where the envelope is long enough, for a finer value.
 */
static double estimateBPM(double *energy, long length, double framesPerSecond)
{
	long minLag = (long) floor(60.0 * framesPerSecond / MAX_BPM);
	long maxLag = (long) ceil(60.0 * framesPerSecond / MIN_BPM);
	double *onset, mean = 0, lag, multiple, sum;
	long n, k, count;

	if (length < 4 * maxLag)
		return -1;
	onset = malloc(length * sizeof(double));
	if (onset == NULL)
		return -1;
	/* energy rise in the log domain, without its mean */
	onset[0] = 0;
	for (n = 1; n < length; n++) {
		double rise = log(1 + energy[n]) - log(1 + energy[n - 1]);
		onset[n] = rise > 0 ? rise : 0;
		mean += onset[n];
	}
	mean /= length;
	for (n = 0; n < length; n++)
		onset[n] -= mean;

	lag = peakLag(onset, length, minLag, maxLag);
	sum = lag;
	count = 1;
	for (k = 2; k <= 4 && (k * lag + 2) * 2 < length; k++) {
		multiple = peakLag(onset, length, (long) floor(k * lag) - 2, (long) ceil(k * lag) + 2);
		sum += multiple / k;
		count++;
	}
	free(onset);
	return 60.0 * framesPerSecond / (sum / count);
}

static void setProgress(JNIEnv *env, jobject progressBar, jmethodID setValue, int value)
{
	if (progressBar != NULL && setValue != NULL)
		(*env)->CallVoidMethod(env, progressBar, setValue, value);
}

/*
 * Writes the tempo of the file into bpm[0] and returns 1; returns -1 for a file it can't decode, -2
 * when flags[0] becomes 1 (cancelled) and -3 when the audio is too short or has no beat.
 */
JNIEXPORT jlong JNICALL Java_model_PlayerNative_CalcBPMUnicode(JNIEnv *env, jclass cls, jstring filePath,
							      jobject bpmBuffer, jint callBack, jobject progressBar,
							      jobject flagsBuffer, jint precision)
{
	float *bpm = (*env)->GetDirectBufferAddress(env, bpmBuffer);
	jint *flags = flagsBuffer != NULL ? (*env)->GetDirectBufferAddress(env, flagsBuffer) : NULL;
	jmethodID setValue = NULL;
	mpg123_handle *mh;
	const char *path;
	short samples[8192];
	size_t done;
	long rate, length = 0, capacity = 0;
	int channels, encoding, err, filled = 0, result = MPG123_OK;
	off_t total;
	double *energy = NULL, sum = 0, tempo;

	if (bpm == NULL)
		return -1;
	if (progressBar != NULL)
		setValue = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, progressBar), "setValue", "(I)V");
	mpg123_init();
	mh = mpg123_new(NULL, &err);
	if (mh == NULL)
		return -1;
	mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_FORCE_MONO | MPG123_QUIET, 0);
	path = (*env)->GetStringUTFChars(env, filePath, NULL);
	err = mpg123_open(mh, path);
	(*env)->ReleaseStringUTFChars(env, filePath, path);
	if (err != MPG123_OK || mpg123_getformat(mh, &rate, &channels, &encoding) != MPG123_OK) {
		mpg123_delete(mh);
		return -1;
	}
	mpg123_format_none(mh);
	mpg123_format(mh, rate, MPG123_MONO, MPG123_ENC_SIGNED_16);
	mpg123_scan(mh);
	total = mpg123_length(mh);
	setProgress(env, progressBar, setValue, 0);

	while (result == MPG123_OK || result == MPG123_NEW_FORMAT) {
		if (flags != NULL && flags[0] == 1) {
			free(energy);
			mpg123_close(mh);
			mpg123_delete(mh);
			return -2;
		}
		result = mpg123_read(mh, (unsigned char *) samples, sizeof(samples), &done);
		length = addEnergy(samples, done / sizeof(short), &energy, length, &capacity, &sum, &filled);
		if (length < 0) {
			free(energy);
			mpg123_close(mh);
			mpg123_delete(mh);
			return -1;
		}
		if (total > 0)
			setProgress(env, progressBar, setValue, (int) (100.0 * length * HOP / total));
	}
	mpg123_close(mh);
	mpg123_delete(mh);
	if (result != MPG123_DONE && length == 0) {
		free(energy);
		return -1;
	}

	tempo = estimateBPM(energy, length, (double) rate / HOP);
	free(energy);
	setProgress(env, progressBar, setValue, 100);
	if (tempo <= 0 || isnan(tempo))
		return -3;
	bpm[0] = (float) tempo;
	return 1;
}
