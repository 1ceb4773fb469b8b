// Stands in for the app's server: reads a request payload (big-endian numbers, UTF-8 strings) as the app's ReqMsg.toByteArray writes it.
package appserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 按顺序读负载；数据不够时抛 BufferUnderflowException
 */
public final class PayloadReader {

	private final ByteBuffer buf;

	public PayloadReader(byte[] payload) {
		buf = ByteBuffer.wrap(payload);
	}

	public byte get() {
		return buf.get();
	}

	/** 一字节长度按无符号读 */
	public int getUByte() {
		return buf.get() & 0xff;
	}

	public short getShort() {
		return buf.getShort();
	}

	public int getInt() {
		return buf.getInt();
	}

	public long getLong() {
		return buf.getLong();
	}

	public String getString(int len) {
		byte[] b = new byte[len];
		buf.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	/** 一字节长度加字符串 */
	public String getString1() {
		return getString(getUByte());
	}
}
