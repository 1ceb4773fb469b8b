// Stands in for the app's server: writes a reply payload (big-endian numbers, UTF-8 strings) as the app's MsgParser reads it.
package appserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 按顺序写负载
 */
public final class PayloadWriter {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public PayloadWriter put(int b) {
		out.write(b);
		return this;
	}

	public PayloadWriter putShort(int v) {
		out.write(v >> 8);
		out.write(v);
		return this;
	}

	public PayloadWriter putInt(int v) {
		putShort(v >> 16);
		return putShort(v);
	}

	public PayloadWriter putLong(long v) {
		putInt((int) (v >> 32));
		return putInt((int) v);
	}

	public PayloadWriter putBytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	public static byte[] utf8(String s) {
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	/** 一字节长度加字符串；应用的解析器把长度字节当有符号数读，所以最多 127 字节 */
	public PayloadWriter putString1(String s) {
		byte[] b = utf8(s);
		if (b.length > 127) {
			throw new IllegalArgumentException("string longer than 127 bytes: " + s);
		}
		return put(b.length).putBytes(b);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
