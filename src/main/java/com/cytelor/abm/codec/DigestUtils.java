package com.cytelor.abm.codec;

import com.cytelor.abm.util.ByteConvert;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串
 */
public class DigestUtils {

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 字符串按 UTF-8 取字节后做 MD5
	 */
	public static String md5Hex(String data) {
		return ByteConvert.byteArrayToHexString(md5().digest(data.getBytes(Charset.forName("UTF-8"))));
	}

	/**
	 * 读完整个流做 MD5，流由调用方关闭
	 */
	public static String md5Hex(InputStream is) throws IOException {
		MessageDigest digest = md5();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			digest.update(buffer, 0, len);
		}
		return ByteConvert.byteArrayToHexString(digest.digest());
	}
}
