// Stands in for the app's server: its side of the packet codec, the same frames as stubs/jni/syrario.c.
package appserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.cytelor.abm.codec.DES;

/**
 * 帧编解码：类型1 + 消息ID 8 + 体长4 + 体（命令2 + 令牌用户ID 4 + 令牌码2 + 负载），
 * 只有负载按类型加密（DES 用会话密钥，DEFAULT_DES 用固定密钥，PLAIN 不加密，RSA 及未知类型拒绝）
 */
public final class FrameCodec {

	public static final byte RSA = 1;
	public static final byte DES = 2;
	public static final byte DEFAULT_DES = 3;
	public static final byte PLAIN = 4;

	public static final int HEAD_SIZE = 13;
	public static final int TOKEN_SIZE = 8;

	static final byte[] DEFAULT_KEY = "syrario0".getBytes(StandardCharsets.US_ASCII);

	/** 按帧里的令牌找 DES 会话密钥；没有这个会话时返回 null */
	public interface KeyStore {
		byte[] desKey(int userId, short code);
	}

	private FrameCodec() {
	}

	/**
	 * 编码一帧；desKey 只在 DES 类型时使用。类型不支持、缺密钥或加密失败返回 null
	 */
	public static byte[] encode(Frame f, byte[] desKey) {
		byte[] payload = f.payload() == null ? new byte[0] : f.payload();
		byte[] key = keyOf(f.type(), desKey);
		if (f.type() != PLAIN) {
			if (key == null) {
				return null;
			}
			payload = new DES().encrypt(key, payload);
			if (payload.length == 0) {
				return null;
			}
		}
		ByteBuffer buf = ByteBuffer.allocate(HEAD_SIZE + TOKEN_SIZE + payload.length);
		buf.put(f.type());
		buf.putInt(f.msgIdUserId());
		buf.putInt(f.msgIdRndId());
		buf.putInt(TOKEN_SIZE + payload.length);
		buf.putShort((short) f.command());
		buf.putInt(f.userId());
		buf.putShort(f.code());
		buf.put(payload);
		return buf.array();
	}

	/**
	 * 解码一帧；过短、体长不对、类型不支持、找不到密钥或解密失败返回 null。体后面多出的字节不读
	 */
	public static Frame decode(byte[] data, KeyStore keys) {
		if (data == null || data.length < HEAD_SIZE + TOKEN_SIZE) {
			return null;
		}
		ByteBuffer buf = ByteBuffer.wrap(data);
		byte type = buf.get();
		int msgIdUserId = buf.getInt();
		int msgIdRndId = buf.getInt();
		int bodySize = buf.getInt();
		if (bodySize < TOKEN_SIZE || bodySize > data.length - HEAD_SIZE) {
			return null;
		}
		int command = buf.getShort() & 0xffff;
		int userId = buf.getInt();
		short code = buf.getShort();
		byte[] payload = new byte[bodySize - TOKEN_SIZE];
		buf.get(payload);
		if (type != PLAIN) {
			byte[] key = keyOf(type, type == DES ? keys.desKey(userId, code) : null);
			if (key == null) {
				return null;
			}
			payload = decrypt(key, payload);
			if (payload == null) {
				return null;
			}
		}
		return new Frame(type, msgIdUserId, msgIdRndId, command, userId, code, payload);
	}

	/** 取类型对应的密钥；PLAIN 及不能用的类型返回 null */
	private static byte[] keyOf(byte type, byte[] desKey) {
		switch (type) {
		case DES:
			return desKey != null && desKey.length == 8 ? desKey : null;
		case DEFAULT_DES:
			return DEFAULT_KEY;
		default:
			return null;
		}
	}

	/** DES.decrypt 出错时返回空数组；空明文加密后正好一块，重新加密比对区分两者 */
	private static byte[] decrypt(byte[] key, byte[] data) {
		byte[] plain = new DES().decrypt(key, data);
		if (plain.length > 0) {
			return plain;
		}
		if (data.length != 8) {
			return null;
		}
		return Arrays.equals(new DES().encrypt(key, plain), data) ? plain : null;
	}
}
