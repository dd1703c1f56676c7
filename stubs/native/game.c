/*
 * Stand-in for the native game library "game" (the cocos2d-x game itself is not rebuilt here).
 * Each native method that the Java side calls back logs its name and arguments through
 * android.util.Log under the tag "game", and does nothing more.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char text[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Copies a Java string into buffer as modified UTF-8, "null" for null. */
static const char *text(JNIEnv *env, jstring value, char *buffer, size_t size) {
    if (value == NULL) {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buffer;
}

#define TEXT(name, value) char name##_buffer[512]; const char *name = text(env, value, name##_buffer, sizeof name##_buffer)

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativeLoginResultCallback(
        JNIEnv *env, jclass clazz, jint resultcode, jstring resultstr) {
    TEXT(result, resultstr);
    say(env, "nativeLoginResultCallback(%d, %s)", resultcode, result);
}

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativeLogoutCallback(
        JNIEnv *env, jclass clazz, jint resultcode, jstring resultstr) {
    TEXT(result, resultstr);
    say(env, "nativeLogoutCallback(%d, %s)", resultcode, result);
}

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativePayCallback(
        JNIEnv *env, jclass clazz, jint code, jstring transactionIdentifier, jstring productIdentifier,
        jlong transactionDate, jstring transactionReceipt, jint errorCode, jstring errorString) {
    TEXT(transaction, transactionIdentifier);
    TEXT(product, productIdentifier);
    TEXT(receipt, transactionReceipt);
    TEXT(error, errorString);
    say(env, "nativePayCallback(%d, %s, %s, %lld, %s, %d, %s)", code, transaction, product,
        (long long) transactionDate, receipt, errorCode, error);
}

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativeInitResultCallback(
        JNIEnv *env, jclass clazz, jint resultcode, jstring resultstr) {
    TEXT(result, resultstr);
    say(env, "nativeInitResultCallback(%d, %s)", resultcode, result);
}

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativeSaveTransactionIdentifierToLogForBackup(
        JNIEnv *env, jclass clazz, jstring transactionIdentifier) {
    TEXT(transaction, transactionIdentifier);
    say(env, "nativeSaveTransactionIdentifierToLogForBackup(%s)", transaction);
}

JNIEXPORT void JNICALL Java_com_lorronor_xiyouji_x_XGameSdkCallback_nativeUserCenterCallback(
        JNIEnv *env, jclass clazz, jint resultcode, jstring resultstr) {
    TEXT(result, resultstr);
    say(env, "nativeUserCenterCallback(%d, %s)", resultcode, result);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_LZCross_nativeCallBack(
        JNIEnv *env, jclass clazz, jint what, jint arg1, jint arg2) {
    say(env, "nativeCallBack(%d, %d, %d)", what, arg1, arg2);
}
