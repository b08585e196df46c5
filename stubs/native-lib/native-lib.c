/*
 * Stand-in for the app's native library "native-lib" (the real one is not part of this tree).
 * EnvironmentManager.stringFromJNI() returns the environment settings: here, the plain JSON text
 * of the file named by the Java system property "membersapp.settings" (ConfigEnvironments shape,
 * every URL pointing at the local stub server). This build carries no hidden strings and no
 * decoder. An unset property or an unreadable file gives an empty string.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_garnenix_membersapp_managers_EnvironmentManager_stringFromJNI(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "membersapp.settings");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    const char *path = (*env)->GetStringUTFChars(env, value, NULL);
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, value, path);
    if (file == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    char *text = malloc(size + 1);
    size_t read = fread(text, 1, size, file);
    fclose(file);
    text[read] = '\0';
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
