/*
 * Stand-in for libGPComAir5Lib, the ComAir codec's native library, which can't be had. It is
 * written from ComAir5Wrapper's native declarations and their callers, and really encodes and
 * decodes; the tone scheme is this stand-in's own.
 *
 * A command (0-255) is sent as three tones, each TONE_MS long and followed by GAP_MS of silence:
 * a start tone, then the command's high and low 4-bit symbols. Symbol s (0-15) sounds at
 * CentralFreq + (s - 8) * iDfValue and the start tone at CentralFreq + 8 * iDfValue.
 * The decoder cuts what it is given into BLOCK_MS blocks (a partial block waits for the next
 * call), finds each block's tone with Goertzel filters and reads a symbol from MIN_RUN or more
 * blocks of the same tone.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

enum { TARGET_ENCODE, TARGET_DECODE, TARGETS };
enum { REG_CODE, CENTRAL_FREQ, DF_VALUE, SAMPLE_RATE, SAVE_RAW_DATA, PROPERTIES };

#define TONE_MS 60
#define GAP_MS 30
#define BLOCK_MS 10
#define MIN_RUN 3
#define MAX_PAUSE_BLOCKS 20     /* a longer silence drops a half-heard command */
#define START_SYMBOL 16
#define SILENCE -1
#define MIN_MEAN_SQUARE 10000.0 /* quieter blocks are silence */
#define MIN_TONE_SHARE 0.5      /* share of a block's energy that its tone must hold */
#define QUEUE 8
#define ERROR_COMMAND -1        /* PlayComAir5Cmd's one-byte answers */
#define ERROR_PROPERTY -2

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jint properties[TARGETS][PROPERTIES];

static jint decodeRate, decodeCentral, decodeDf; /* the decode properties at InitComAir5 */
static short *block;
static int blockSize, blockFill;
static int decoding;
static int runSymbol, runLength, heard, highSymbol; /* heard: 0 nothing, 1 start, 2 high */
static int queue[QUEUE], queueHead, queueCount;

static double frequency(jint central, jint df, int symbol) {
    return central + (symbol - 8) * (double) df;
}

static int usable(jint rate, jint central, jint df) {
    return rate > 0 && df > 0 && frequency(central, df, 0) > 0
        && 2 * frequency(central, df, START_SYMBOL) < rate;
}

static void resetDecoder(void) {
    blockFill = 0;
    runSymbol = SILENCE;
    runLength = 0;
    heard = 0;
    queueHead = queueCount = 0;
}

static void accept(int symbol) {
    if (symbol == START_SYMBOL) {
        heard = 1;
    } else if (heard == 1) {
        highSymbol = symbol;
        heard = 2;
    } else if (heard == 2) {
        queue[(queueHead + queueCount) % QUEUE] = highSymbol << 4 | symbol;
        if (queueCount < QUEUE) queueCount++; else queueHead = (queueHead + 1) % QUEUE;
        heard = 0;
    }
}

static int classify(void) {
    double energy = 0;
    for (int i = 0; i < blockSize; i++) energy += (double) block[i] * block[i];
    if (energy / blockSize < MIN_MEAN_SQUARE) return SILENCE;
    int best = SILENCE;
    double bestPower = 0;
    for (int symbol = 0; symbol <= START_SYMBOL; symbol++) {
        double k = 2 * cos(2 * M_PI * frequency(decodeCentral, decodeDf, symbol) / decodeRate);
        double s1 = 0, s2 = 0;
        for (int i = 0; i < blockSize; i++) {
            double s0 = block[i] + k * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        double power = s1 * s1 + s2 * s2 - k * s1 * s2;
        if (power > bestPower) {
            bestPower = power;
            best = symbol;
        }
    }
    /* a whole block of one pure tone gives a share of 1 */
    return 2 * bestPower / ((double) blockSize * energy) >= MIN_TONE_SHARE ? best : SILENCE;
}

static void feed(int symbol) {
    if (symbol == runSymbol) {
        runLength++;
    } else {
        if (runSymbol != SILENCE && runLength >= MIN_RUN) accept(runSymbol);
        runSymbol = symbol;
        runLength = 1;
    }
    if (runSymbol == SILENCE && runLength > MAX_PAUSE_BLOCKS) heard = 0;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_SetComAir5Property(
        JNIEnv *env, jobject self, jint target, jint property, jobject value) {
    jclass number = (*env)->FindClass(env, "java/lang/Number");
    if (target < 0 || target >= TARGETS || property < 0 || property >= PROPERTIES
            || value == NULL || !(*env)->IsInstanceOf(env, value, number)) {
        return -1;
    }
    jint v = (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, number, "intValue", "()I"));
    pthread_mutex_lock(&lock);
    properties[target][property] = v;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_GetComAir5Property(
        JNIEnv *env, jobject self, jint target, jint property) {
    if (target < 0 || target >= TARGETS || property < 0 || property >= PROPERTIES) return -1;
    pthread_mutex_lock(&lock);
    jint v = properties[target][property];
    pthread_mutex_unlock(&lock);
    return v;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_InitComAir5(JNIEnv *env, jclass cls) {
    int result = -1;
    pthread_mutex_lock(&lock);
    decodeRate = properties[TARGET_DECODE][SAMPLE_RATE];
    decodeCentral = properties[TARGET_DECODE][CENTRAL_FREQ];
    decodeDf = properties[TARGET_DECODE][DF_VALUE];
    free(block);
    block = NULL;
    if (usable(decodeRate, decodeCentral, decodeDf)) {
        blockSize = decodeRate * BLOCK_MS / 1000;
        block = malloc(blockSize * sizeof(short));
        result = 0;
    }
    decoding = 0;
    resetDecoder();
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_StartComAir5Decode(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    resetDecoder();
    decoding = block != NULL;
    int result = decoding ? 0 : -1;
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_StopComAir5Decode(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    decoding = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_UnitComAir5(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    decoding = 0;
    free(block);
    block = NULL;
    resetDecoder();
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_ComAir5Decode(
        JNIEnv *env, jclass cls, jshortArray pcm) {
    jsize length = (*env)->GetArrayLength(env, pcm);
    jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    int command = -1;
    pthread_mutex_lock(&lock);
    if (decoding) {
        for (jsize i = 0; i < length; i++) {
            block[blockFill++] = samples[i];
            if (blockFill == blockSize) {
                feed(classify());
                blockFill = 0;
            }
        }
        if (queueCount > 0) {
            command = queue[queueHead];
            queueHead = (queueHead + 1) % QUEUE;
            queueCount--;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
    return command;
}

static void put16(unsigned char *p, int v) {
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
}

static void put32(unsigned char *p, unsigned int v) {
    put16(p, v & 0xffff);
    put16(p + 2, v >> 16);
}

JNIEXPORT jbyteArray JNICALL Java_tortenia_com_GPLib_ComAir5Wrapper_PlayComAir5Cmd(
        JNIEnv *env, jclass cls, jint cmd, jfloat ratio) {
    pthread_mutex_lock(&lock);
    jint rate = properties[TARGET_ENCODE][SAMPLE_RATE];
    jint central = properties[TARGET_ENCODE][CENTRAL_FREQ];
    jint df = properties[TARGET_ENCODE][DF_VALUE];
    pthread_mutex_unlock(&lock);
    jbyte error = cmd < 0 || cmd > 255 ? ERROR_COMMAND : !usable(rate, central, df) ? ERROR_PROPERTY : 0;
    if (error) {
        jbyteArray answer = (*env)->NewByteArray(env, 1);
        (*env)->SetByteArrayRegion(env, answer, 0, 1, &error);
        return answer;
    }
    int tone = rate * TONE_MS / 1000, gap = rate * GAP_MS / 1000;
    int symbols[3] = { START_SYMBOL, cmd >> 4, cmd & 15 };
    int samples = gap + 3 * (tone + gap);
    int size = 44 + 2 * samples;
    unsigned char *wav = calloc(size, 1);
    memcpy(wav, "RIFF", 4);
    put32(wav + 4, size - 8);
    memcpy(wav + 8, "WAVEfmt ", 8);
    put32(wav + 16, 16);
    put16(wav + 20, 1);        /* PCM */
    put16(wav + 22, 1);        /* mono */
    put32(wav + 24, rate);
    put32(wav + 28, rate * 2);
    put16(wav + 32, 2);
    put16(wav + 34, 16);
    memcpy(wav + 36, "data", 4);
    put32(wav + 40, 2 * samples);
    double amplitude = 16000.0 * (ratio > 0 && ratio < 1 ? ratio : 1);
    int ramp = rate / 500; /* 2 ms fades keep the tones from clicking */
    unsigned char *out = wav + 44 + 2 * gap;
    for (int s = 0; s < 3; s++) {
        double f = frequency(central, df, symbols[s]);
        for (int i = 0; i < tone; i++) {
            double fade = i < ramp ? (double) i / ramp : i >= tone - ramp ? (double) (tone - i) / ramp : 1;
            put16(out + 2 * i, (int) lrint(amplitude * fade * sin(2 * M_PI * f * i / rate)));
        }
        out += 2 * (tone + gap);
    }
    jbyteArray answer = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, answer, 0, size, (jbyte *) wav);
    free(wav);
    return answer;
}
