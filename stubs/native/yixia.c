/*
 * Stand-in for the app's native signer libyixia.so (not in the tree; see README, stubs/).
 * It keeps the key and session the handshake hands it (YiXiaSDK.updateKey/updateSession) and signs
 * a request (Encrypt.getInfo) in a plain, readable way, so that the stand-in server can read what
 * travels only in the signed body:
 *   _p  the body JSON the request gives, Base64-encoded ("" when there is none), then "." and the
 *       device info JSON (member id and access token among it), Base64-encoded
 *   _s  a 64-bit FNV-1a digest (hex) of every input, the form params included
 *   t   a trace id (ms clock and a counter), i the current session,
 *   k   a digest of the key, the session and _s.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_key;
static char *g_session;
static int g_initialized;
static unsigned long g_counter;

static void keep(char **slot, JNIEnv *env, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    pthread_mutex_lock(&lock);
    free(*slot);
    *slot = chars ? strdup(chars) : NULL;
    pthread_mutex_unlock(&lock);
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

static unsigned long long fnv(unsigned long long h, const char *s) {
    if (!s) s = "";
    for (; *s; s++) { h ^= (unsigned char) *s; h *= 1099511628211ULL; }
    h ^= 0xff; h *= 1099511628211ULL; /* field separator */
    return h;
}

static unsigned long long fnv_jstring(unsigned long long h, JNIEnv *env, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    h = fnv(h, chars);
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
    return h;
}

static char *base64(const char *in) {
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(in), i, o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (i = 0; i + 2 < n; i += 3) {
        unsigned v = ((unsigned char) in[i] << 16) | ((unsigned char) in[i + 1] << 8) | (unsigned char) in[i + 2];
        out[o++] = table[(v >> 18) & 63]; out[o++] = table[(v >> 12) & 63];
        out[o++] = table[(v >> 6) & 63]; out[o++] = table[v & 63];
    }
    if (i < n) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        out[o++] = table[(v >> 18) & 63]; out[o++] = table[(v >> 12) & 63];
        out[o++] = i + 1 < n ? table[(v >> 6) & 63] : '=';
        out[o++] = '=';
    }
    out[o] = 0;
    return out;
}

JNIEXPORT jobject JNICALL Java_com_yixia_base_Encrypt_getInfo(JNIEnv *env, jobject self, jstring appKey,
        jstring phoneLoginToken, jstring regToken, jstring sessionKey, jstring uid, jstring url, jobjectArray postArgs) {
    unsigned long long h = 14695981039346656037ULL;
    jstring fields[6] = {appKey, phoneLoginToken, regToken, sessionKey, uid, url};
    jsize i, count = postArgs ? (*env)->GetArrayLength(env, postArgs) : 0;
    char s[17], trace[48], sig[17], *p;
    const char *body;
    struct timespec now;
    unsigned long long k;
    jclass cls;
    jmethodID ctor;
    jobject bean;

    for (i = 0; i < 6; i++) h = fnv_jstring(h, env, fields[i]);
    for (i = 0; i < count; i++) {
        jobjectArray pair = (jobjectArray) (*env)->GetObjectArrayElement(env, postArgs, i);
        jsize j, len = pair ? (*env)->GetArrayLength(env, pair) : 0;
        for (j = 0; j < len; j++) {
            jstring part = (jstring) (*env)->GetObjectArrayElement(env, pair, j);
            h = fnv_jstring(h, env, part);
            if (part) (*env)->DeleteLocalRef(env, part);
        }
        if (pair) (*env)->DeleteLocalRef(env, pair);
    }
    snprintf(s, sizeof s, "%016llx", h);

    body = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
    char *p_body = base64(body ? body : "");
    if (body) (*env)->ReleaseStringUTFChars(env, url, body);
    body = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    char *p_device = base64(body ? body : "");
    if (body) (*env)->ReleaseStringUTFChars(env, uid, body);
    p = malloc(strlen(p_body) + strlen(p_device) + 2);
    sprintf(p, "%s.%s", p_body, p_device);
    free(p_body);
    free(p_device);

    clock_gettime(CLOCK_REALTIME, &now);
    pthread_mutex_lock(&lock);
    snprintf(trace, sizeof trace, "%lld-%lu", (long long) now.tv_sec * 1000 + now.tv_nsec / 1000000, ++g_counter);
    k = fnv(fnv(fnv(14695981039346656037ULL, g_key), g_session), s);
    snprintf(sig, sizeof sig, "%016llx", k);
    jstring session = (*env)->NewStringUTF(env, g_session ? g_session : "");
    pthread_mutex_unlock(&lock);

    cls = (*env)->FindClass(env, "com/yixia/base/bean/HttpEncryptionBean");
    if (!cls) { free(p); return NULL; }
    ctor = (*env)->GetMethodID(env, cls, "<init>",
            "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    bean = (*env)->NewObject(env, cls, ctor, (jint) 1, (*env)->NewStringUTF(env, p), (*env)->NewStringUTF(env, s),
            (*env)->NewStringUTF(env, trace), session, (*env)->NewStringUTF(env, sig));
    free(p);
    return bean;
}

/* A fresh random key (32 hex digits) that the handshake sends as _p. */
JNIEXPORT jstring JNICALL Java_com_yixia_base_Encrypt_getSafeKey(JNIEnv *env, jobject self) {
    unsigned char bytes[16];
    char hex[33];
    int i;
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(bytes, 1, sizeof bytes, f) != sizeof bytes) {
        for (i = 0; i < 16; i++) bytes[i] = (unsigned char) rand();
    }
    if (f) fclose(f);
    for (i = 0; i < 16; i++) snprintf(hex + 2 * i, 3, "%02x", bytes[i]);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT void JNICALL Java_com_yixia_base_YiXiaSDK_init(JNIEnv *env, jclass cls, jobject context) {
    pthread_mutex_lock(&lock);
    g_initialized = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_yixia_base_YiXiaSDK_updateKey(JNIEnv *env, jclass cls, jstring key) {
    keep(&g_key, env, key);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_yixia_base_YiXiaSDK_updateSession(JNIEnv *env, jclass cls, jstring session) {
    keep(&g_session, env, session);
    return JNI_TRUE;
}
