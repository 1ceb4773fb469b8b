package com.cytelor.abm.util;

import java.nio.charset.Charset;

/**
 * 字节与数值、字符串之间的转换。
 * 数值一律按大端（网络字节序，高位在前）读写，与 NioTcpClient 读帧头（ByteBuffer 默认大端）
 * 及 BrokenpointUploadReqMsg 注释中的 INT_BE / LONG_BE 一致。
 * 字符串按 UTF-8 编码，不带长度前缀，长度由各报文自己写在前面。
 */
public final class ByteConvert {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 从 off 起取 len 个字节按 UTF-8 解成字符串
	 */
	public static String fromByte(byte[] data, int off, int len) {
		return new String(data, off, len, CHARSET);
	}

	/**
	 * 字符串转 UTF-8 字节，null 当作空串
	 */
	public static byte[] stringToByteArray(String str) {
		if (str == null) {
			return new byte[0];
		}
		return str.getBytes(CHARSET);
	}

	public static byte[] shortToByteArray(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] longToByteArray(long value) {
		byte[] bytes = new byte[8];
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>= 8;
		}
		return bytes;
	}

	public static short byteArrayToShort(byte[] data) {
		return byteArrayToShort(data, 0);
	}

	public static short byteArrayToShort(byte[] data, int off) {
		return (short) (((data[off] & 0xff) << 8) | (data[off + 1] & 0xff));
	}

	public static int byteArrayToInt(byte[] data) {
		return byteArrayToInt(data, 0);
	}

	public static int byteArrayToInt(byte[] data, int off) {
		return ((data[off] & 0xff) << 24) | ((data[off + 1] & 0xff) << 16)
				| ((data[off + 2] & 0xff) << 8) | (data[off + 3] & 0xff);
	}

	public static long byteArrayToLong(byte[] data, int off) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (data[off + i] & 0xff);
		}
		return value;
	}

	/**
	 * 从 off 起复制 len 个字节到新数组
	 */
	public static byte[] copyArray(byte[] data, int off, int len) {
		byte[] result = new byte[len];
		System.arraycopy(data, off, result, 0, len);
		return result;
	}

	/**
	 * 字节转小写十六进制串，每字节两位，如 {0x0A, 0x0B} 得 "0a0b"
	 */
	public static String byteArrayToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制串转字节，长度为奇数或含非十六进制字符时返回 null
	 */
	public static byte[] hexStringToByteArray(String hex) {
		if (hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
