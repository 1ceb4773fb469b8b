/* Stands in for libimeida: the audio device and the recorder behind PacketDigest; calls, capture and playback do nothing here. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudio(JNIEnv *env, jobject thiz, jstring uaddr, jstring callName)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudio(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_muteMic(JNIEnv *env, jobject thiz, jint isMuted)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudioRecord(JNIEnv *env, jobject thiz, jstring filePath)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudioRecord(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudioPlay(JNIEnv *env, jobject thiz, jstring filePath)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudioPlay(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_openAVSingleRecord(JNIEnv *env, jobject thiz, jstring url, jstring filePath)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAVSingleRecord(JNIEnv *env, jobject thiz)
{
}

/* 录制时长：没有设备，录不到东西 */
JNIEXPORT jdouble JNICALL Java_com_syrario_core_PacketDigest_stopAVSingleRecord(JNIEnv *env, jobject thiz)
{
	return 0.0;
}
