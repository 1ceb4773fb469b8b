/* Stands in for libsyrario: the packet codec (frame, token, DES through com.cytelor.abm.codec.DES) and the auth store of PacketDigest. */
#include <jni.h>
#include <string.h>
#include <stdio.h>

#define TYPE_RSA 1
#define TYPE_DES 2
#define TYPE_DEFAULT_DES 3
#define TYPE_PLAIN 4

#define HEAD_SIZE 13 /* type 1 + message id 8 + body size 4 */
#define TOKEN_SIZE 8 /* command 2 + token user id 4 + token code 2 */

/* DEFAULT_DES 的固定密钥 */
static const unsigned char DEFAULT_KEY[8] = { 's', 'y', 'r', 'a', 'r', 'i', 'o', '0' };

/* 登录后保存的认证信息 */
static jint auth_user_id = 0;
static jshort auth_code = 0;
static unsigned char auth_key[8];
static int auth_key_len = 0;

static int log_level = 0;

static void put_int(unsigned char *p, jint v)
{
	p[0] = (unsigned char) (v >> 24);
	p[1] = (unsigned char) (v >> 16);
	p[2] = (unsigned char) (v >> 8);
	p[3] = (unsigned char) v;
}

static jint get_int(const unsigned char *p)
{
	return (jint) (((unsigned int) p[0] << 24) | ((unsigned int) p[1] << 16) | ((unsigned int) p[2] << 8) | p[3]);
}

static jbyteArray new_bytes(JNIEnv *env, const void *data, jsize len)
{
	jbyteArray arr = (*env)->NewByteArray(env, len);
	if (arr != NULL && len > 0) {
		(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) data);
	}
	return arr;
}

/* 取加密类型对应的密钥，返回长度；不能用时返回 -1，明文返回 0 */
static int key_of(int type, const unsigned char **key)
{
	switch (type) {
	case TYPE_DES:
		*key = auth_key;
		return auth_key_len == 8 ? 8 : -1;
	case TYPE_DEFAULT_DES:
		*key = DEFAULT_KEY;
		return 8;
	case TYPE_PLAIN:
		*key = NULL;
		return 0;
	default: /* RSA 及未知类型不支持 */
		return -1;
	}
}

/* new DES().encrypt/decrypt(key, data)；出错时返回 NULL */
static jbyteArray call_des(JNIEnv *env, const char *method, const unsigned char *key, jbyteArray data)
{
	jclass cls = (*env)->FindClass(env, "com/cytelor/abm/codec/DES");
	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
	jmethodID mid = (*env)->GetMethodID(env, cls, method, "([B[B)[B");
	if (init == NULL || mid == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jobject des = (*env)->NewObject(env, cls, init);
	jbyteArray jkey = new_bytes(env, key, 8);
	jbyteArray result = NULL;
	if (des != NULL && jkey != NULL) {
		result = (jbyteArray) (*env)->CallObjectMethod(env, des, mid, jkey, data);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		result = NULL;
	}
	return result;
}

/* DES.decrypt 出错时返回空数组；空明文加密后正好是一块填充，用重新加密比对区分两者 */
static jbyteArray des_decrypt(JNIEnv *env, const unsigned char *key, jbyteArray data)
{
	jbyteArray plain = call_des(env, "decrypt", key, data);
	if (plain == NULL || (*env)->GetArrayLength(env, plain) > 0) {
		return plain;
	}
	jsize len = (*env)->GetArrayLength(env, data);
	if (len != 8) {
		return NULL;
	}
	jbyteArray check = call_des(env, "encrypt", key, plain);
	if (check == NULL || (*env)->GetArrayLength(env, check) != 8) {
		return NULL;
	}
	jbyte a[8], b[8];
	(*env)->GetByteArrayRegion(env, data, 0, 8, a);
	(*env)->GetByteArrayRegion(env, check, 0, 8, b);
	return memcmp(a, b, 8) == 0 ? plain : NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_syrario_core_PacketDigest_encode(JNIEnv *env, jobject thiz, jbyte encryptType,
		jshort command, jint msgIdUserId, jint msgIdRndId, jbyteArray bytes, jstring clientId)
{
	const unsigned char *key;
	int keyLen = key_of(encryptType, &key);
	if (keyLen < 0) {
		return NULL;
	}
	jbyteArray payload = bytes != NULL ? bytes : (*env)->NewByteArray(env, 0);
	if (keyLen > 0) {
		payload = call_des(env, "encrypt", key, payload);
		if (payload == NULL || (*env)->GetArrayLength(env, payload) == 0) {
			return NULL;
		}
	}
	jsize payloadLen = (*env)->GetArrayLength(env, payload);
	jsize bodySize = TOKEN_SIZE + payloadLen;
	jsize total = HEAD_SIZE + bodySize;

	jbyteArray frame = (*env)->NewByteArray(env, total);
	if (frame == NULL) {
		return NULL;
	}
	unsigned char head[HEAD_SIZE + TOKEN_SIZE];
	head[0] = (unsigned char) encryptType;
	put_int(head + 1, msgIdUserId);
	put_int(head + 5, msgIdRndId);
	put_int(head + 9, bodySize);
	head[13] = (unsigned char) (command >> 8);
	head[14] = (unsigned char) command;
	put_int(head + 15, auth_user_id);
	head[19] = (unsigned char) (auth_code >> 8);
	head[20] = (unsigned char) auth_code;
	(*env)->SetByteArrayRegion(env, frame, 0, sizeof(head), (const jbyte *) head);

	jbyte *p = (*env)->GetByteArrayElements(env, payload, NULL);
	(*env)->SetByteArrayRegion(env, frame, sizeof(head), payloadLen, p);
	(*env)->ReleaseByteArrayElements(env, payload, p, JNI_ABORT);
	return frame;
}

JNIEXPORT jobject JNICALL Java_com_syrario_core_PacketDigest_decode(JNIEnv *env, jobject thiz, jbyteArray bytes, jstring clientId)
{
	if (bytes == NULL) {
		return NULL;
	}
	jsize len = (*env)->GetArrayLength(env, bytes);
	if (len < HEAD_SIZE + TOKEN_SIZE) {
		return NULL;
	}
	unsigned char head[HEAD_SIZE + TOKEN_SIZE];
	(*env)->GetByteArrayRegion(env, bytes, 0, sizeof(head), (jbyte *) head);
	jint bodySize = get_int(head + 9);
	/* 帧后面多出的字节（如附加长度）不读 */
	if (bodySize < TOKEN_SIZE || bodySize > len - HEAD_SIZE) {
		return NULL;
	}
	const unsigned char *key;
	int keyLen = key_of((jbyte) head[0], &key);
	if (keyLen < 0) {
		return NULL;
	}
	jsize payloadLen = bodySize - TOKEN_SIZE;
	jbyteArray payload = (*env)->NewByteArray(env, payloadLen);
	if (payload == NULL) {
		return NULL;
	}
	jbyte *p = (*env)->GetByteArrayElements(env, bytes, NULL);
	(*env)->SetByteArrayRegion(env, payload, 0, payloadLen, p + sizeof(head));
	(*env)->ReleaseByteArrayElements(env, bytes, p, JNI_ABORT);
	if (keyLen > 0) {
		payload = des_decrypt(env, key, payload);
		if (payload == NULL) {
			return NULL;
		}
	}

	jclass cls = (*env)->FindClass(env, "com/syrario/core/Packet");
	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jobject packet = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	if (packet == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	(*env)->SetIntField(env, packet, (*env)->GetFieldID(env, cls, "msgIdUserId", "I"), get_int(head + 1));
	(*env)->SetIntField(env, packet, (*env)->GetFieldID(env, cls, "msgIdRndId", "I"), get_int(head + 5));
	(*env)->SetObjectField(env, packet, (*env)->GetFieldID(env, cls, "bytes", "[B"), payload);
	(*env)->SetShortField(env, packet, (*env)->GetFieldID(env, cls, "command", "S"), (jshort) ((head[13] << 8) | head[14]));
	(*env)->SetIntField(env, packet, (*env)->GetFieldID(env, cls, "userId", "I"), get_int(head + 15));
	(*env)->SetShortField(env, packet, (*env)->GetFieldID(env, cls, "code", "S"), (jshort) ((head[19] << 8) | head[20]));
	return packet;
}

JNIEXPORT jboolean JNICALL Java_com_syrario_core_PacketDigest_isLogined(JNIEnv *env, jobject thiz, jstring clientId)
{
	return auth_user_id != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_syrario_core_PacketDigest_getUserId(JNIEnv *env, jobject thiz, jstring clientId)
{
	return auth_user_id;
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_saveAuth(JNIEnv *env, jobject thiz, jint userId, jshort code,
		jbyteArray key, jstring clientId)
{
	auth_user_id = userId;
	auth_code = code;
	auth_key_len = key == NULL ? 0 : (*env)->GetArrayLength(env, key);
	if (auth_key_len > 8) {
		auth_key_len = 8;
	}
	memset(auth_key, 0, sizeof(auth_key));
	if (auth_key_len > 0) {
		(*env)->GetByteArrayRegion(env, key, 0, auth_key_len, (jbyte *) auth_key);
	}
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_clearAuth(JNIEnv *env, jobject thiz)
{
	auth_user_id = 0;
	auth_code = 0;
	auth_key_len = 0;
	memset(auth_key, 0, sizeof(auth_key));
}

/* 三段记录（两个字符 + 一字节长度 + 内容）再加两个结尾字符：
 * "ui" 用户ID十进制, "tc" 令牌码2字节, "tk" 会话密钥, 结尾 "wt"；未登录时各段长度为 0 */
JNIEXPORT jbyteArray JNICALL Java_com_syrario_core_PacketDigest_getWebToken(JNIEnv *env, jobject thiz, jstring clientId)
{
	unsigned char buf[64];
	int n = 0;
	int logined = auth_user_id != 0;
	char uid[16];
	int uidLen = logined ? snprintf(uid, sizeof(uid), "%d", (int) auth_user_id) : 0;

	buf[n++] = 'u';
	buf[n++] = 'i';
	buf[n++] = (unsigned char) uidLen;
	memcpy(buf + n, uid, uidLen);
	n += uidLen;

	buf[n++] = 't';
	buf[n++] = 'c';
	buf[n++] = logined ? 2 : 0;
	if (logined) {
		buf[n++] = (unsigned char) (auth_code >> 8);
		buf[n++] = (unsigned char) auth_code;
	}

	buf[n++] = 't';
	buf[n++] = 'k';
	buf[n++] = (unsigned char) (logined ? auth_key_len : 0);
	if (logined) {
		memcpy(buf + n, auth_key, auth_key_len);
		n += auth_key_len;
	}

	buf[n++] = 'w';
	buf[n++] = 't';
	return new_bytes(env, buf, n);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setLog(JNIEnv *env, jobject thiz, jint level)
{
	log_level = level;
}
