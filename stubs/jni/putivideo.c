/* Stands in for libputivideo: the camera and video renderer behind PacketDigest (calls, rooms, playback do nothing here); convertVideo copies the file. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startVideo(JNIEnv *env, jobject thiz, jstring uaddr, jstring callName,
		jstring enableVideo, jstring subtype)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopVideo(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setVideoWindows(JNIEnv *env, jobject thiz, jobject windows)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setVideoPreviewWindowId(JNIEnv *env, jobject thiz, jobject windows)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_switchVCapture(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRoomPlay(JNIEnv *env, jobject thiz, jstring url)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopRoomPlay(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRVideoPlay(JNIEnv *env, jobject thiz, jstring url, jint rate, jint rotate)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRoomPlay2(JNIEnv *env, jobject thiz, jstring url, jint rate)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startPhoneVideo(JNIEnv *env, jobject thiz, jstring uaddr, jstring callName)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopPhonevideo(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAVPlay(JNIEnv *env, jobject thiz, jstring url, jstring view)
{
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAVPlay(JNIEnv *env, jobject thiz)
{
}

/* 转码：这里原样复制，成功返回 0，失败返回 -1 */
JNIEXPORT jint JNICALL Java_com_syrario_core_PacketDigest_convertVideo(JNIEnv *env, jobject thiz, jstring inputfile, jstring outfile)
{
	if (inputfile == NULL || outfile == NULL) {
		return -1;
	}
	const char *in = (*env)->GetStringUTFChars(env, inputfile, NULL);
	const char *out = (*env)->GetStringUTFChars(env, outfile, NULL);
	int ret = -1;
	FILE *src = fopen(in, "rb");
	if (src != NULL) {
		FILE *dst = fopen(out, "wb");
		if (dst != NULL) {
			char buf[8192];
			size_t n;
			ret = 0;
			while ((n = fread(buf, 1, sizeof(buf), src)) > 0) {
				if (fwrite(buf, 1, n, dst) != n) {
					ret = -1;
					break;
				}
			}
			if (ferror(src)) {
				ret = -1;
			}
			if (fclose(dst) != 0) {
				ret = -1;
			}
		}
		fclose(src);
	}
	(*env)->ReleaseStringUTFChars(env, inputfile, in);
	(*env)->ReleaseStringUTFChars(env, outfile, out);
	return ret;
}
