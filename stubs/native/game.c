/* Stand-in for the game's native library "game" (the engine is not rebuilt): each native callback
 * of ServerProxyHelper writes one line "<methodName> <json>" to standard output, or appends it to
 * the file that the environment variable GAME_STUB_LOG names. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void print_callback(JNIEnv *env, const char *method, jstring json) {
	const char *log = getenv("GAME_STUB_LOG");
	FILE *out = log ? fopen(log, "a") : stdout;
	const char *text = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;
	if (out) {
		fprintf(out, "%s %s\n", method, text ? text : "null");
		if (log) fclose(out); else fflush(out);
	}
	if (text) (*env)->ReleaseStringUTFChars(env, json, text);
}

#define CALLBACK(name) \
	JNIEXPORT void JNICALL Java_com_evsara_apphelperbase_network_ServerProxyHelper_##name( \
			JNIEnv *env, jobject self, jstring json) { print_callback(env, #name, json); }

CALLBACK(getLotteryInfoSucceedNative)
CALLBACK(getLotteryInfoFailedNative)
CALLBACK(doLotterySucceedNative)
CALLBACK(doLotteryFailedNative)
CALLBACK(getLotteryAwardListSucceedNative)
CALLBACK(getLotteryAwardListFailedNative)
CALLBACK(removeLotteryAwardSucceedNative)
CALLBACK(removeLotteryAwardFailedNative)
CALLBACK(downloadFileSucceedNative)
CALLBACK(downloadFileFailedNative)
