// Stands in for the app's server: one request the app sent (decoded frame and attached bytes) and the way back to it.
package appserver;

import java.io.IOException;

/**
 * 一个请求：解开的帧、帧后附带的数据（附加长度说明的字节，上传文件用），来自哪个连接
 */
public final class Request {

	private final AppServer server;
	private final Connection connection;
	private final Frame frame;
	private final byte[] attachment;

	Request(AppServer server, Connection connection, Frame frame, byte[] attachment) {
		this.server = server;
		this.connection = connection;
		this.frame = frame;
		this.attachment = attachment;
	}

	public AppServer server() {
		return server;
	}

	public Connection connection() {
		return connection;
	}

	public Frame frame() {
		return frame;
	}

	public byte[] attachment() {
		return attachment;
	}

	/** 帧里令牌对应的会话（令牌码也要相符），未登录为 null */
	public Session session() {
		return server.session(frame.userId(), frame.code());
	}

	/**
	 * 回复：加密类型、消息ID和令牌与请求相同，DES 用会话密钥
	 */
	public void reply(int command, byte[] payload) throws IOException {
		Session s = session();
		Frame f = new Frame(frame.type(), frame.msgIdUserId(), frame.msgIdRndId(), command, frame.userId(), frame.code(), payload);
		byte[] data = FrameCodec.encode(f, s == null ? null : s.key());
		if (data == null) {
			throw new IOException("reply " + command + " to command " + frame.command() + " cannot be encoded");
		}
		connection.write(data);
	}
}
