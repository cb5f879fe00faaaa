/*
 * Stand-in for the game's native library, libcocos2dcpp.so (the Cocos2d-x game itself).
 * It holds every native method that GodStrike2 declares; each one logs its name and arguments
 * through android.util.Log.d under the tag "cocos2dcpp", so a run can read what the game received.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
}

static void logInt(JNIEnv *env, const char *name, jint value) {
    char text[64];
    snprintf(text, sizeof text, "%s %d", name, (int) value);
    logCall(env, text);
}

static void logString(JNIEnv *env, const char *name, const char *before, jstring value) {
    char text[1024];
    const char *chars = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(text, sizeof text, "%s %s%s", name, before, chars == NULL ? "null" : chars);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, value, chars);
    logCall(env, text);
}

#define GAME(name) Java_com_zallavo_GodStrike2_GodStrike2_##name

JNIEXPORT void JNICALL GAME(FacebookShareCheck)(JNIEnv *env, jclass c) { logCall(env, "FacebookShareCheck"); }
JNIEXPORT void JNICALL GAME(setStarLink)(JNIEnv *env, jclass c, jint v) { logInt(env, "setStarLink", v); }
JNIEXPORT void JNICALL GAME(setInappPopup)(JNIEnv *env, jclass c, jint v) { logInt(env, "setInappPopup", v); }
JNIEXPORT void JNICALL GAME(CppPause)(JNIEnv *env, jobject o) { logCall(env, "CppPause"); }
JNIEXPORT void JNICALL GAME(CppResume)(JNIEnv *env, jobject o) { logCall(env, "CppResume"); }
JNIEXPORT void JNICALL GAME(addmobEnd)(JNIEnv *env, jclass c) { logCall(env, "addmobEnd"); }
JNIEXPORT void JNICALL GAME(setFacebookLogIn)(JNIEnv *env, jclass c, jint v) { logInt(env, "setFacebookLogIn", v); }
JNIEXPORT void JNICALL GAME(InappFaild)(JNIEnv *env, jclass c) { logCall(env, "InappFaild"); }
JNIEXPORT void JNICALL GAME(InappSuccess)(JNIEnv *env, jclass c, jint v) { logInt(env, "InappSuccess", v); }

JNIEXPORT void JNICALL GAME(getFriend)(JNIEnv *env, jobject o, jint score, jstring url) {
    char before[32];
    snprintf(before, sizeof before, "%d ", (int) score);
    logString(env, "getFriend", before, url);
}

JNIEXPORT void JNICALL GAME(getFriendInvite)(JNIEnv *env, jclass c, jstring s) { logString(env, "getFriendInvite", "", s); }
JNIEXPORT void JNICALL GAME(getFriendInviteSendOk)(JNIEnv *env, jclass c, jstring s) { logString(env, "getFriendInviteSendOk", "", s); }
JNIEXPORT void JNICALL GAME(getFriendtest)(JNIEnv *env, jclass c, jstring s) { logString(env, "getFriendtest", "", s); }
