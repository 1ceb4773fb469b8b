// Stands in for the app's server: version check (12 -> 13), server info (17 -> 18), connect confirm (19 -> 20), heartbeat (1 -> 21).
package appserver;

import java.io.IOException;

/**
 * 启动所需的命令：登录端口上的版本检测和服务器信息，长连接上的连接确认和心跳
 */
final class SystemHandlers {

	/** 回复里的版本状态：0 已是最新，1 需要更新 */
	static final byte NEWEST = 0;
	static final byte NEED_UPDATE = 1;
	/** 回复里的升级类型：1 建议升级，2 强制升级；不需要升级时为 0 */
	static final byte SUGGEST = 1;
	static final byte FORCE = 2;

	private SystemHandlers() {
	}

	static void register(AppServer server) {
		server.handle(AppServer.LOGIN_PORT, 12, SystemHandlers::checkUpdate);
		server.handle(AppServer.LOGIN_PORT, 17, SystemHandlers::serverInfo);
		server.handle(AppServer.LONG_PORT, 19, SystemHandlers::connectConfirm);
		server.handle(AppServer.LONG_PORT, 1, SystemHandlers::heart);
	}

	/**
	 * 12 → 13：请求为 类型1、客户端ID长度1、版本长度1、客户端ID、版本；
	 * 回复为 状态1、升级类型1、版本名长度1、地址长度1、说明长度2、版本名、地址、说明
	 */
	static void checkUpdate(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		r.get(); // 1 启动时自动检测，2 用户手动检测；回复不因它而不同
		int clientIdLen = r.getUByte();
		int versionLen = r.getUByte();
		r.getString(clientIdLen);
		String reported = r.getString(versionLen);

		Version v = req.server().getVersion();
		boolean update = v.code() > versionCode(reported);
		byte[] name = PayloadWriter.utf8(v.name());
		byte[] url = PayloadWriter.utf8(v.installUrl());
		byte[] description = PayloadWriter.utf8(v.description());
		if (name.length > 127 || url.length > 127 || description.length > Short.MAX_VALUE) {
			throw new IOException("version record too long for reply 13: " + v);
		}
		req.reply(13, new PayloadWriter()
				.put(update ? NEED_UPDATE : NEWEST)
				.put(update ? (v.mustUpdate() ? FORCE : SUGGEST) : 0)
				.put(name.length)
				.put(url.length)
				.putShort(description.length)
				.putBytes(name)
				.putBytes(url)
				.putBytes(description)
				.toByteArray());
	}

	/**
	 * 客户端上报的版本（"0-1-" 加版本名，如 "0-1-2.18"）换成版本号：版本名×100 取整，解析不了为 0
	 */
	static int versionCode(String reported) {
		String name = reported.startsWith("0-1-") ? reported.substring(4) : reported;
		try {
			return (int) (100 * Float.parseFloat(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 17 → 18：长连接地址（长度1 + 地址），只回给已登录的会话 */
	static void serverInfo(Request req) throws IOException {
		if (req.session() == null) {
			return;
		}
		req.reply(18, new PayloadWriter().putString1(req.server().longConnectionHost()).toByteArray());
	}

	/** 19 → 20：长连接确认，把这个连接绑到会话的用户上；回复无负载 */
	static void connectConfirm(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		req.server().bindLongConnection(req.connection(), s.getUserId());
		req.reply(20, new byte[0]);
	}

	/** 1 → 21：心跳（版本长度1、版本、房间ID4），记下版本、房间和时间；回复无负载 */
	static void heart(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String clientVersion = r.getString1();
		int roomId = r.getInt();
		s.heart(clientVersion, roomId);
		req.reply(21, new byte[0]);
	}
}
