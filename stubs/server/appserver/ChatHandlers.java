// Stands in for the app's server: one-to-one chat (101 -> 104, pushed to the other side as 110, receipt 103), the other side offline (301), unknown (304) or blocking the sender (303), offline messages (105 -> 106), chat ask (1631), notification push (1201), chat files uploaded over the short connection (107 -> 108, the file follows the packet) and served back over HTTP on loopback.
package appserver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

/**
 * 单聊：发消息 101 → 104，并以 110 推给在线的对方；对方不在线时存作离线消息并回 301，对方不存在回 304；
 * 收到回执 103 后从对方的离线队列里删去；离线消息 105 → 106 按消息ID分页。上传文件 107 → 108（短连接，文件跟在包后），
 * 文件经 HTTP（FILE_HOST:FILE_PORT）取回。访客提醒（系统帐号发的 25 类消息）之后的聊天请求 1631，
 * 服务器推送通知 1201。群聊（目标 "chatroom@ID"）交给 GroupHandlers，它经 deliver 发给每个成员。
 */
public final class ChatHandlers {

	/** 聊天文件的主机名（stubs/hosts 里指向 127.0.0.1）和端口 */
	public static final String FILE_HOST = "imgchat.example";
	public static final int FILE_PORT = 9670;
	/** 系统帐号：访客提醒由它发出，举报发给它 */
	public static final int SYSTEM_USER = Accounts.SYSTEM_ID;
	/** 服务器的库号，和消息ID一起标明一条消息，回执 103 带回 */
	static final short DB_ID = 1;
	/** 消息的内容类型 */
	public static final byte TEXT = 1;
	public static final byte PICTURE = 2;
	public static final byte RECORD = 3;
	public static final byte SHORT_VIDEO = 18;
	public static final byte VISIT_REMIND = 25;
	/** 104 的状态：0 发送成功 */
	static final byte SENT = 0;
	/** 108 的状态：1 成功，0 失败 */
	static final byte UPLOAD_OK = 1;
	static final byte UPLOAD_FAIL = 0;
	/** 304 的帐号类型：用户ID */
	static final byte ACCOUNT_USER_ID = 0;
	/** 1201 的类型：1 新消息 */
	public static final byte NOTICE_NEW_MESSAGE = 1;
	/** 长连接回复的负载上限：体 10227 减去令牌 8 和 DES 补齐 8 */
	static final int LONG_PAYLOAD_MAX = 10227 - 16;
	/** 上传进度通知：2 字节类型 0x006d 加 4 字节已收字节数（不是帧，NioShortTcpClient 单独认） */
	static final int UPLOAD_PROGRESS = 0x6d;

	/** 存下的一条消息 */
	public static final class Stored {
		public final int id;
		public final int from;
		public final int to;
		public final byte type;
		public final long time;
		public final int playTime;
		public final String content;
		/** 来源：单聊为发信人ID，群聊为 "chatroom@ID"；样式：0 普通，2 带按钮的邀请 */
		public final String source;
		public final byte style;

		Stored(int id, int from, int to, byte type, long time, int playTime, String content, String source, byte style) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.type = type;
			this.time = time;
			this.playTime = playTime;
			this.content = content;
			this.source = source;
			this.style = style;
		}

		@Override
		public String toString() {
			return "Stored[" + id + " " + from + "->" + to + " type " + type + " " + content + "]";
		}
	}

	private static final Map<AppServer, ChatHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final List<Stored> messages = new CopyOnWriteArrayList<>();
	/** 每个收信人还没回执的消息，按消息ID排 */
	private final Map<Integer, ConcurrentSkipListMap<Integer, Stored>> unconfirmed = new ConcurrentHashMap<>();
	/** 文件：路径（"/用户ID/名字"）→ 内容 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** 发给每个用户的访客提醒里的访客ID，和他据此发出的聊天请求 */
	private final Map<Integer, Set<String>> reminded = new ConcurrentHashMap<>();
	private final Map<Integer, List<String>> asks = new ConcurrentHashMap<>();

	private ChatHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		ChatHandlers h = new ChatHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 101, h::chat);
		server.handle(AppServer.LONG_PORT, 103, h::receipt);
		server.handle(AppServer.LONG_PORT, 105, h::offline);
		server.handle(AppServer.LONG_PORT, 1631, h::chatAsk);
		server.handle(AppServer.SHORT_PORT, 107, h::upload);
		WebHost.on(FILE_HOST, FILE_PORT).source(h::served); // 端口每个进程一个，发出最近建的服务器替身的文件
	}

	/** 这个服务器替身的聊天部分 */
	public static ChatHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	/**
	 * 101：请求为 目标长度1、目标（用户ID，群为 "chatroom@ID"）、消息编号8、类型1、时长4、内容长度2、内容。
	 * 回 104（状态1、消息编号8）；对方在线时推 110，不在线回 301；对方不存在回 304；对方把发信人拉黑时回 303
 * （命令2、对方4、消息编号8、附加长度2）
	 */
	void chat(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String target = r.getString1();
		long contentId = r.getLong();
		byte type = r.get();
		int playTime = r.getInt();
		String content = r.getString(r.getShort() & 0xffff);
		if (target.startsWith("chatroom@")) {
			GroupHandlers.of(server).chat(req, target, contentId, type, playTime, content);
			return;
		}
		int to;
		try {
			to = Integer.parseInt(target);
		} catch (NumberFormatException e) {
			to = 0;
		}
		if (server.accounts().byId(to) == null) {
			AppServer.log("chat from " + s.getUserId() + " to unknown user " + target);
			byte[] account = PayloadWriter.utf8(target);
			byte[] data = ByteBuffer.allocate(8).putLong(contentId).array();
			req.reply(304, new PayloadWriter().putShort(101).put(ACCOUNT_USER_ID).put(account.length)
					.putShort(data.length).putBytes(account).putBytes(data).toByteArray());
			return;
		}
		FriendHandlers friends = FriendHandlers.of(server);
		if (friends != null && friends.blocks(to, s.getUserId())) {
			AppServer.log("chat from " + s.getUserId() + " refused: " + to + " blocks him");
			req.reply(303, new PayloadWriter().putShort(101).putInt(to).putLong(contentId).putShort(0).toByteArray());
			return;
		}
		Stored m = store(s.getUserId(), to, type, playTime, content);
		req.reply(104, new PayloadWriter().put(SENT).putLong(contentId).toByteArray());
		if (!server.push(to, 110, pushPayload(m))) {
			byte[] data = ByteBuffer.allocate(8).putLong(contentId).array();
			req.reply(301, new PayloadWriter().putShort(101).putInt(to).putShort(data.length).putBytes(data).toByteArray());
		}
	}

	private Stored store(int from, int to, byte type, int playTime, String content) {
		return store(from, to, String.valueOf(from), type, (byte) 0, playTime, content);
	}

	private Stored store(int from, int to, String source, byte type, byte style, int playTime, String content) {
		Stored m = new Stored(nextId.getAndIncrement(), from, to, type, System.currentTimeMillis(), playTime, content, source, style);
		messages.add(m);
		unconfirmed.computeIfAbsent(to, k -> new ConcurrentSkipListMap<>()).put(m.id, m);
		return m;
	}

	/**
	 * 110：库号2、消息ID4、来源长度1、来源（单聊为发信人ID）、发信人4、类型1、样式1、时间8（毫秒）、时长4、内容长度2、内容
	 */
	private static byte[] pushPayload(Stored m) {
		byte[] content = PayloadWriter.utf8(m.content);
		return new PayloadWriter().putShort(DB_ID).putInt(m.id).putString1(m.source).putInt(m.from)
				.put(m.type).put(m.style).putLong(m.time).putInt(m.playTime).putShort(content.length).putBytes(content)
				.toByteArray();
	}

	/**
	 * 存下一条消息并以 110 推给在线的收信人（来源如群的 "chatroom@ID"）；不在线时留作离线消息，返回 false
	 */
	boolean deliver(int from, int to, String source, byte type, byte style, int playTime, String content) throws IOException {
		return server.push(to, 110, pushPayload(store(from, to, source, type, style, playTime, content)));
	}

	/** 103：库号2、消息ID4；只删收信人自己的消息 */
	void receipt(Request req) {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		short db = r.getShort();
		int id = r.getInt();
		Map<Integer, Stored> queue = unconfirmed.get(s.getUserId());
		if (db != DB_ID || queue == null || queue.remove(id) == null) {
			AppServer.log("receipt " + db + "/" + id + " from " + s.getUserId() + " names no message of his");
		}
	}

	/**
	 * 105 → 106：请求为 起始消息ID8；回复为 本页最后的消息ID8（没有了为 0），然后每条：库号2、消息ID4、发信人4、
	 * 类型2、样式2、时间8、时长4、发信人4、来源长度1、来源、内容长度2、内容、附加长度1、附加
	 */
	void offline(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		long startId = new PayloadReader(req.frame().payload()).getLong();
		ConcurrentSkipListMap<Integer, Stored> queue = unconfirmed.get(s.getUserId());
		PayloadWriter items = new PayloadWriter();
		int size = 8;
		long last = 0;
		if (queue != null) {
			for (Stored m : queue.tailMap((int) Math.min(startId, Integer.MAX_VALUE - 1) + 1).values()) {
				byte[] item = offlineItem(m);
				if (size + item.length > LONG_PAYLOAD_MAX) {
					break;
				}
				items.putBytes(item);
				size += item.length;
				last = m.id;
			}
		}
		req.reply(106, new PayloadWriter().putLong(last).putBytes(items.toByteArray()).toByteArray());
	}

	private static byte[] offlineItem(Stored m) {
		byte[] content = PayloadWriter.utf8(m.content);
		return new PayloadWriter().putShort(DB_ID).putInt(m.id).putInt(m.from).putShort(m.type).putShort(m.style)
				.putLong(m.time).putInt(m.playTime).putInt(m.from).putString1(m.source)
				.putShort(content.length).putBytes(content).put(0).toByteArray();
	}

	/** 1631：负载为访客ID；只收发给这个用户的访客提醒里的访客ID，没有回复 */
	void chatAsk(Request req) {
		Session s = req.session();
		if (s == null) {
			return;
		}
		String visitor = new String(req.frame().payload(), StandardCharsets.UTF_8);
		Set<String> known = reminded.get(s.getUserId());
		if (known == null || !known.contains(visitor)) {
			AppServer.log("chat ask from " + s.getUserId() + " for unknown visitor " + visitor);
			return;
		}
		asks.computeIfAbsent(s.getUserId(), k -> new CopyOnWriteArrayList<>()).add(visitor);
	}

	/**
	 * 107 → 108（短连接）：请求为 文件编号8、文件类型1、扩展名长度1、扩展名，文件跟在包后。先发一条收完的进度，
	 * 再回 状态1、文件编号8、地址长度1、地址。短视频（时长4、宽4、高4、封面长4、封面、视频长4、视频）分存封面和视频，
	 * 地址一栏回 "时长|宽|高|封面地址|视频地址"，即对方收到的消息内容
	 */
	void upload(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		long fileId = r.getLong();
		r.get(); // 文件类型
		String ext = r.getString(r.getUByte());
		byte[] data = req.attachment();
		if (data.length == 0 || !ext.matches("\\.[a-z0-9]{1,5}")) {
			req.reply(108, new PayloadWriter().put(UPLOAD_FAIL).putLong(fileId).putString1("").toByteArray());
			return;
		}
		String name = "/" + s.getUserId() + "/" + fileId;
		String reply;
		ByteBuffer video = shortVideo(data);
		if (video != null) {
			int time = video.getInt();
			int width = video.getInt();
			int height = video.getInt();
			byte[] cover = new byte[video.getInt()];
			video.get(cover);
			byte[] clip = new byte[video.getInt()];
			video.get(clip);
			files.put(name + "c.jpg", cover);
			files.put(name + ext, clip);
			reply = time + "|" + width + "|" + height + "|" + url(name + "c.jpg") + "|" + url(name + ext);
		} else {
			files.put(name + ext, data);
			reply = url(name + ext);
		}
		req.connection().write(ByteBuffer.allocate(6).putShort((short) UPLOAD_PROGRESS).putInt(data.length).array());
		req.reply(108, new PayloadWriter().put(UPLOAD_OK).putLong(fileId).putString1(reply).toByteArray());
	}

	/** 短视频上传的格式正好占满全部字节时，给出读到封面前的缓冲区，否则 null */
	private static ByteBuffer shortVideo(byte[] data) {
		ByteBuffer b = ByteBuffer.wrap(data);
		if (data.length < 24) {
			return null;
		}
		int coverLen = b.getInt(12);
		if (coverLen <= 0 || 16L + coverLen + 4 > data.length) {
			return null;
		}
		int videoLen = b.getInt(16 + coverLen);
		return videoLen > 0 && 20L + coverLen + videoLen == data.length ? b : null;
	}

	public static String url(String path) {
		return "http://" + FILE_HOST + ":" + FILE_PORT + path;
	}

	// ---- 服务器这边发起的事（测试里当作服务器的运营后台用） ----

	/**
	 * 访客提醒：系统帐号给用户发一条 25 类消息（内容为 JSON：Html（URL 编码）、Text、Title、VisitorCookieID），
	 * 在线则推 110，否则等离线同步
	 */
	public Stored remindVisit(int userId, String visitorCookieId, String text, String title, String html) throws IOException {
		JsonObject json = new JsonObject();
		json.addProperty("Html", URLEncoder.encode(html, StandardCharsets.UTF_8));
		json.addProperty("Text", text);
		json.addProperty("Title", title);
		json.addProperty("VisitorCookieID", visitorCookieId);
		reminded.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(visitorCookieId);
		Stored m = store(SYSTEM_USER, userId, VISIT_REMIND, 0, json.toString());
		server.push(userId, 110, pushPayload(m));
		return m;
	}

	/** 1201：类型1、内容长度2、内容；用户不在线返回 false */
	public boolean notify(int userId, String content) throws IOException {
		byte[] c = PayloadWriter.utf8(content);
		return server.push(userId, 1201, new PayloadWriter().put(NOTICE_NEW_MESSAGE).putShort(c.length).putBytes(c).toByteArray());
	}

	// ---- 服务器存的东西 ----

	/** 存下的全部单聊消息，按先后 */
	public List<Stored> messages() {
		return new ArrayList<>(messages);
	}

	/** 发给这个用户、还没收到回执的消息 */
	public List<Stored> unconfirmed(int userId) {
		Map<Integer, Stored> queue = unconfirmed.get(userId);
		return queue == null ? new ArrayList<>() : new ArrayList<>(queue.values());
	}

	/** 这个用户发出的聊天请求（访客ID） */
	public List<String> asks(int userId) {
		List<String> a = asks.get(userId);
		return a == null ? new ArrayList<>() : new ArrayList<>(a);
	}

	/** 上传过的文件的内容（按地址），没有为 null */
	public byte[] file(String url) {
		String prefix = url("");
		return url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
	}

	// ---- HTTP 文件服务 ----

	/** GET /用户ID/名字：上传的文件；名字带 _100_100_5 的是图片的小图（边长不超过 100） */
	private byte[] served(String path) throws IOException {
		byte[] body = files.get(path);
		if (body == null && path.matches(".*_100_100_5\\.\\w+")) {
			byte[] big = files.get(path.replaceFirst("_100_100_5(\\.\\w+)$", "$1"));
			body = big == null ? null : thumbnail(big);
		}
		return body;
	}

	/** 缩到边长不超过 100 的 JPEG（聊天图片和分享的小图）；读不成图片时原样给出 */
	static byte[] thumbnail(byte[] picture) throws IOException {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(picture));
		if (src == null) {
			return picture;
		}
		double scale = Math.min(1.0, 100.0 / Math.max(src.getWidth(), src.getHeight()));
		int w = Math.max(1, (int) (src.getWidth() * scale));
		int h = Math.max(1, (int) (src.getHeight() * scale));
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(dst, "jpg", out);
		return out.toByteArray();
	}
}
