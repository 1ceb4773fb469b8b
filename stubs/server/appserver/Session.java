// Stands in for the app's server: a logged-in user's session (token code, DES key) and what its heartbeats report.
package appserver;

/**
 * 会话：令牌用户ID、令牌码、DES 会话密钥；心跳上报的客户端版本和房间ID
 */
public final class Session {

	private final int userId;
	private final short code;
	private final byte[] key;

	private volatile String clientVersion;
	private volatile int roomId;
	private volatile long lastHeartTime;

	Session(int userId, short code, byte[] key) {
		this.userId = userId;
		this.code = code;
		this.key = key;
	}

	public int getUserId() {
		return userId;
	}

	public short getCode() {
		return code;
	}

	public byte[] getKey() {
		return key.clone();
	}

	byte[] key() {
		return key;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public int getRoomId() {
		return roomId;
	}

	/** 最后一次心跳的时间（毫秒），未收到过为 0 */
	public long getLastHeartTime() {
		return lastHeartTime;
	}

	void heart(String clientVersion, int roomId) {
		this.clientVersion = clientVersion;
		this.roomId = roomId;
		this.lastHeartTime = System.currentTimeMillis();
	}
}
