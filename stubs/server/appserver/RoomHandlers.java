// Stands in for the app's server: live video rooms (join 701 -> 702, exit 703, chat 704 pushed to the members as 705, logo 707 -> 708, modify 709 -> 710, info 711 -> 712, members 713 -> 714, kick-out push 715, activity status 718 -> 719, room gifts 804 -> 806 pushed as 805) and calls relayed between two users (201 -> 202 and 203 to the callee, or 301 when he is offline, 204 -> 205, 206 -> 207, 208 -> 209, 210 -> 211, 212 -> 213).
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import appserver.Accounts.Account;

/**
 * 直播间：服务器开的房间（房名、介绍、图标、主播、人数上限、直播状态和拉流地址），进房的成员（按进房先后），
 * 被请出的人（不能再进），房间聊天（推给房里其他在线成员），房间里的随喜（礼物的账由 GiftHandlers 算，收礼人是主播）。
 * 只有主播能改房间信息和图标。请出成员由主播在服务器的后台做（应用里没有这条命令），以 715 推给被请出的人。
 * 通话：服务器在两个在线用户之间转发，呼叫 201 回 202 给主叫并以 203 向被叫振铃；之后的反馈、接听、连接状态、挂断、
 * 忙都只认通话双方，转给对方
 */
public final class RoomHandlers {

	/** 702 的状态（应用 RoomJoinStatus） */
	static final byte JOIN_FAIL = 0;
	static final byte JOIN_OK = 1;
	static final byte ROOM_NOT = 2;
	static final byte ROOM_FULL = 3;
	static final byte BLACK = 4;
	/** 直播状态（应用 RoomActStatus）：1 直播中，2 没有直播 */
	public static final byte LIVE = 1;
	public static final byte NOT_LIVE = 2;
	/** 708、710 的状态 */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	/** 拉流、推流地址的主机（只交给原生播放器，不经 DNS） */
	public static final String STREAM_HOST = "live.roomstream.example";
	/** 202 里的振铃时限（秒），同应用的 Consts.CALL_TIMEOUT */
	static final short CALL_TIMEOUT = 60;
	/** 208 的本地状态（应用 CallLocalStatuses）和 209 的对方状态（应用 CallConnectStatuses） */
	static final byte STREAM_SUCCESS = 1;
	static final byte STREAM_FAILURE = 2;
	static final byte PEER_FAILURE = 0;
	static final byte PEER_SUCCESS = 1;
	static final byte PEER_WAIT = 2;
	/** 长连接回复的负载上限 */
	private static final int MAX_BODY = 10227 - 16;

	/** 服务器上的一个直播间 */
	public static final class Room {
		public final int id;
		public final int actorId;
		public final int categoryId;
		public final int maxNum;
		public final long time;
		public volatile String name;
		public volatile String description;
		public volatile String avatar = "";
		public volatile byte actStatus;
		public volatile String liveUrl;
		/** 房间信息的版本，改一次加一 */
		public volatile short version = 1;
		/** 成员：用户ID → 进房序号（成员列表按它分页） */
		private final Map<Integer, Long> members = Collections.synchronizedMap(new LinkedHashMap<>());
		/** 被请出的人 */
		private final Set<Integer> barred = ConcurrentHashMap.newKeySet();
		private final List<Chat> chats = new CopyOnWriteArrayList<>();

		Room(int id, String name, String description, int actorId, int maxNum, boolean live) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.actorId = actorId;
			this.categoryId = 0;
			this.maxNum = maxNum;
			this.actStatus = live ? LIVE : NOT_LIVE;
			this.liveUrl = live ? "rtmp://" + STREAM_HOST + "/room/" + id : "";
			this.time = System.currentTimeMillis();
		}

		/** 现在的成员，按进房先后 */
		public List<Integer> members() {
			synchronized (members) {
				return new ArrayList<>(members.keySet());
			}
		}

		public boolean isMember(int userId) {
			return members.containsKey(userId);
		}

		/** 房里说过的话，按先后 */
		public List<Chat> chats() {
			return new ArrayList<>(chats);
		}
	}

	/** 房间里的一句话 */
	public static final class Chat {
		public final int from;
		public final byte type;
		public final long time;
		public final String content;

		Chat(int from, byte type, long time, String content) {
			this.from = from;
			this.type = type;
			this.time = time;
			this.content = content;
		}
	}

	/** 一次通话 */
	public static final class Call {
		public final long id;
		public final int caller;
		public final int callee;
		public final byte type;
		/** 被叫的应用确认了振铃（204） */
		public volatile boolean rang;
		public volatile boolean accepted;
		/** 结束了：挂断或忙；endedBy 是挂断或回忙的一方 */
		public volatile boolean ended;
		public volatile boolean busy;
		public volatile int endedBy;
		/** 双方报告的流状态（208）：用户ID → 本地状态 */
		private final Map<Integer, Byte> streams = new ConcurrentHashMap<>();

		Call(long id, int caller, int callee, byte type) {
			this.id = id;
			this.caller = caller;
			this.callee = callee;
			this.type = type;
		}

		int peer(int userId) {
			return userId == caller ? callee : caller;
		}

		boolean isParty(int userId) {
			return userId == caller || userId == callee;
		}

		/** 这一方报告的流状态，没报告为 null */
		public Byte stream(int userId) {
			return streams.get(userId);
		}
	}

	private static final Map<AppServer, RoomHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private final Map<Integer, Room> rooms = new ConcurrentSkipListMap<>();
	private final AtomicLong nextJoin = new AtomicLong(1);
	private final Map<Long, Call> calls = new ConcurrentSkipListMap<>();
	private final AtomicLong nextCall = new AtomicLong(System.currentTimeMillis());

	private RoomHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		RoomHandlers h = new RoomHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 701, h::join);
		server.handle(AppServer.LONG_PORT, 703, h::exit);
		server.handle(AppServer.LONG_PORT, 704, h::chat);
		server.handle(AppServer.LONG_PORT, 707, h::logo);
		server.handle(AppServer.LONG_PORT, 709, h::modify);
		server.handle(AppServer.LONG_PORT, 711, h::info);
		server.handle(AppServer.LONG_PORT, 713, h::memberList);
		server.handle(AppServer.LONG_PORT, 718, h::actStatus);
		server.handle(AppServer.LONG_PORT, 804, h::gift);
		server.handle(AppServer.LONG_PORT, 201, h::dialup);
		server.handle(AppServer.LONG_PORT, 204, h::ringFeedback);
		server.handle(AppServer.LONG_PORT, 206, h::accept);
		server.handle(AppServer.LONG_PORT, 208, h::connectStatus);
		server.handle(AppServer.LONG_PORT, 210, h::hangup);
		server.handle(AppServer.LONG_PORT, 212, h::busy);
	}

	/** 这个服务器替身的直播间和通话部分 */
	public static RoomHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	// ---- 服务器的后台（测试里用） ----

	/**
	 * 开一个直播间，主播是帐号库里的用户；同时发布到“最新”频道（HomeHandlers，商务标签的道场列表）。
	 * 直播中的房间有拉流地址
	 */
	public Room open(int roomId, String name, String description, Account actor, int maxNum, boolean live) {
		if (server.accounts().byId(actor.id) == null) {
			throw new IllegalArgumentException("no such account: " + actor);
		}
		Room r = new Room(roomId, name, description, actor.id, maxNum, live);
		rooms.put(roomId, r);
		HomeHandlers.of(server).addRoom(HomeHandlers.NEW, roomId, name, r.avatar, description, actor, 0, maxNum, live);
		return r;
	}

	public Room room(int roomId) {
		return rooms.get(roomId);
	}

	/** 主播把成员请出房间：他不再是成员，也不能再进；在线则推 715（房间ID4、主播ID4、主播昵称） */
	public boolean kick(int roomId, int userId) throws IOException {
		Room r = rooms.get(roomId);
		if (r == null || r.members.remove(userId) == null) {
			return false;
		}
		r.barred.add(userId);
		Account actor = server.accounts().byId(r.actorId);
		return server.push(userId, 715, new PayloadWriter().putInt(r.id).putInt(r.actorId)
				.putString1(actor == null ? "" : actor.nickname).toByteArray());
	}

	/** 通话，含已结束的，按通话ID */
	public List<Call> calls() {
		return new ArrayList<>(calls.values());
	}

	// ---- 直播间的命令 ----

	/** 会话对应的、帐号库里有的用户；没有为 null */
	private Account user(Request req) {
		Session s = req.session();
		return s == null ? null : server.accounts().byId(s.getUserId());
	}

	/**
	 * 701 → 702：请求为 房间ID4；回复为 房间ID4、状态1（1 成功、2 房间不存在、3 满员、4 被请出过）、直播状态1、
	 * 拉流地址（1 字节长度）。已是成员的再进也算成功
	 */
	void join(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		int roomId = new PayloadReader(req.frame().payload()).getInt();
		Room r = rooms.get(roomId);
		byte status;
		if (r == null) {
			status = ROOM_NOT;
		} else if (r.barred.contains(me.id)) {
			status = BLACK;
		} else {
			synchronized (r.members) {
				if (r.members.containsKey(me.id)) {
					status = JOIN_OK;
				} else if (r.members.size() >= r.maxNum) {
					status = ROOM_FULL;
				} else {
					r.members.put(me.id, nextJoin.getAndIncrement());
					status = JOIN_OK;
				}
			}
		}
		boolean ok = status == JOIN_OK;
		req.reply(702, new PayloadWriter().putInt(roomId).put(status).put(ok ? r.actStatus : 0)
				.putString1(ok && r.actStatus == LIVE ? r.liveUrl : "").toByteArray());
	}

	/** 703：退出房间（房间ID4），没有回复 */
	void exit(Request req) {
		Account me = user(req);
		if (me == null) {
			return;
		}
		Room r = rooms.get(new PayloadReader(req.frame().payload()).getInt());
		if (r != null) {
			r.members.remove(me.id);
		}
	}

	/**
	 * 704：请求为 房间ID4、消息编号8、类型1、内容长度2、内容；只收成员的。存下，以 705 推给房里其他在线成员：
	 * 房间ID4、发言人ID4、类型1、时间8、发言人昵称（1 字节长度）、内容（2 字节长度）
	 */
	void chat(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int roomId = r.getInt();
		r.getLong();
		byte type = r.get();
		String content = r.getString(r.getShort());
		Room room = rooms.get(roomId);
		if (room == null || !room.isMember(me.id)) {
			AppServer.log("room chat from " + me.id + " to room " + roomId + " he is not in");
			return;
		}
		Chat c = new Chat(me.id, type, System.currentTimeMillis(), content);
		room.chats.add(c);
		byte[] text = PayloadWriter.utf8(content);
		byte[] push = new PayloadWriter().putInt(roomId).putInt(me.id).put(type).putLong(c.time)
				.putString1(me.nickname).putShort(text.length).putBytes(text).toByteArray();
		for (int member : room.members()) {
			if (member != me.id) {
				server.push(member, 705, push);
			}
		}
	}

	/**
	 * 707 → 708：请求为 房间ID4、图标地址（1 字节长度；先上传（107 → 108）的文件在服务器上的地址）；
	 * 回复为 状态1、房间ID4、图标地址（1 字节长度）。只有主播能改
	 */
	void logo(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int roomId = r.getInt();
		String url = r.getString1();
		Room room = rooms.get(roomId);
		ChatHandlers files = ChatHandlers.of(server);
		if (room == null || room.actorId != me.id || url.isEmpty() || files == null || files.file(url) == null) {
			req.reply(708, new PayloadWriter().put(FAILURE).putInt(roomId).putString1("").toByteArray());
			return;
		}
		room.avatar = url;
		room.version++;
		req.reply(708, new PayloadWriter().put(SUCCESS).putInt(roomId).putString1(url).toByteArray());
	}

	/**
	 * 709 → 710：请求为 房间ID4、房名（1 字节长度）、介绍（2 字节长度）；回复为 状态1、房间ID4。
	 * 只有主播能改，房名不能为空
	 */
	void modify(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int roomId = r.getInt();
		String name = r.getString1();
		String description = r.getString(r.getShort());
		Room room = rooms.get(roomId);
		boolean ok = room != null && room.actorId == me.id && !name.trim().isEmpty()
				&& PayloadWriter.utf8(name).length <= 127;
		if (ok) {
			room.name = name;
			room.description = description;
			room.version++;
		}
		req.reply(710, new PayloadWriter().put(ok ? SUCCESS : FAILURE).putInt(roomId).toByteArray());
	}

	/**
	 * 711 → 712：请求为 房间ID4、版本2、是否只要基础数据1；回复为 房间ID4、版本2、分类4、人数4、上限4、直播状态1、
	 * 主播ID4、管理者（1 字节长度，主播的ID）、房名、拉流地址、图标（各 1 字节长度）、介绍（2 字节长度）、开房时间8。
	 * 没有这个房间不回
	 */
	void info(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		Room r = rooms.get(new PayloadReader(req.frame().payload()).getInt());
		if (r == null) {
			return;
		}
		byte[] description = PayloadWriter.utf8(r.description);
		req.reply(712, new PayloadWriter().putInt(r.id).putShort(r.version).putInt(r.categoryId)
				.putInt(r.members.size()).putInt(r.maxNum).put(r.actStatus).putInt(r.actorId)
				.putString1(String.valueOf(r.actorId)).putString1(r.name).putString1(r.liveUrl).putString1(r.avatar)
				.putShort(description.length).putBytes(description).putLong(r.time).toByteArray());
	}

	/**
	 * 713 → 714：请求为 房间ID4、起始ID8（0 从头）、条数4；回复为 房间ID4、这一页最后一人的进房序号8，
	 * 每个成员：用户ID4、性别1、生日、昵称、头像、签名（各 1 字节长度）。只给房里的成员看，别人得到空页
	 */
	void memberList(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int roomId = r.getInt();
		long startId = r.getLong();
		int num = r.getInt();
		Room room = rooms.get(roomId);
		PayloadWriter records = new PayloadWriter();
		long last = startId;
		if (room != null && room.isMember(me.id)) {
			List<Map.Entry<Integer, Long>> members;
			synchronized (room.members) {
				members = new ArrayList<>(room.members.entrySet());
			}
			int size = 12;
			int n = 0;
			for (Map.Entry<Integer, Long> m : members) {
				Account a = server.accounts().byId(m.getKey());
				if (a == null || m.getValue() <= startId) {
					continue;
				}
				byte[] b = new PayloadWriter().putInt(a.id).put(a.sex).putString1(a.birthday).putString1(a.nickname)
						.putString1(a.avatar).putString1(a.signature).toByteArray();
				if (n >= num || size + b.length > MAX_BODY) {
					break;
				}
				records.putBytes(b);
				size += b.length;
				last = m.getValue();
				n++;
			}
		}
		req.reply(714, new PayloadWriter().putInt(roomId).putLong(last).putBytes(records.toByteArray()).toByteArray());
	}

	/** 718 → 719：请求为 房间ID4 若干；回复为 每个有的房间：房间ID4、直播状态1、人数4。一个都没有不回 */
	void actStatus(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		PayloadWriter w = new PayloadWriter();
		int n = 0;
		for (int i = req.frame().payload().length / 4; i > 0; i--) {
			Room room = rooms.get(r.getInt());
			if (room != null) {
				w.putInt(room.id).put(room.actStatus).putInt(room.members.size());
				n++;
			}
		}
		if (n > 0) {
			req.reply(719, w.toByteArray());
		}
	}

	/**
	 * 804 → 806：请求为 本地编号8、房间ID4、礼物ID4、数量4、来源1；回复为 状态1（同 803）、房间ID4、礼物ID4、本地编号8。
	 * 收礼人是房间的主播，账由 GiftHandlers 算；不在房里的送不了。成功时以 805 推给房里其他在线成员：
	 * 记录ID8、数量4、房间ID4、送礼人4、送礼人昵称（1 字节长度）、礼物ID4、类型1、总价4、收礼人得到的4、
	 * 礼物名称、单位、小图、图（各 1 字节长度）
	 */
	void gift(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		long localId = r.getLong();
		int roomId = r.getInt();
		int giftId = r.getInt();
		int num = r.getInt();
		byte src = r.get();
		Room room = rooms.get(roomId);
		GiftHandlers gifts = GiftHandlers.of(server);
		GiftHandlers.Sent s = null;
		byte status;
		if (room == null) {
			status = GiftHandlers.USER_NOT_EXITS;
		} else if (!room.isMember(me.id)) {
			status = GiftHandlers.FAILURE;
		} else {
			GiftHandlers.Result result = gifts.present(me, server.accounts().byId(room.actorId), giftId, num, src);
			status = result.status;
			s = result.sent;
		}
		req.reply(806, new PayloadWriter().put(status).putInt(roomId).putInt(giftId).putLong(localId).toByteArray());
		if (s != null) {
			GiftHandlers.Gift g = gifts.gift(giftId);
			byte[] push = new PayloadWriter().putLong(s.recordId).putInt(s.num).putInt(roomId).putInt(me.id)
					.putString1(me.nickname).putInt(g.id).put(g.type).putInt(s.totalPrice).putInt(s.inPrice)
					.putString1(g.name).putString1(g.unit).putString1(g.thumbUrl).putString1(g.url).toByteArray();
			for (int member : room.members()) {
				if (member != me.id) {
					server.push(member, 805, push);
				}
			}
		}
	}

	// ---- 通话 ----

	private static String stream(long callId, int userId) {
		return "rtmp://" + STREAM_HOST + "/call/" + callId + "/" + userId;
	}

	/** 这个用户正在进行的通话 */
	private Call callOf(int userId) {
		for (Call c : calls.values()) {
			if (!c.ended && c.isParty(userId)) {
				return c;
			}
		}
		return null;
	}

	/** 请求里的通话：须是没结束的、发请求的人是其中一方、请求里的对方用户ID是另一方 */
	private Call call(long callId, int me, int peer) {
		Call c = calls.get(callId);
		return c != null && !c.ended && c.isParty(me) && c.peer(me) == peer ? c : null;
	}

	/**
	 * 201 → 202：请求为 本地通话ID8、通话类型1、帐号类型1、帐号（1 字节长度）；回复为 本地通话ID8、通话ID8、被叫ID4、
	 * 振铃时限2、被叫昵称长度1、被叫版本长度1、昵称、版本。被叫不存在或是自己时通话ID和被叫ID为 0（没有通话）；
	 * 被叫不在线时回 301（命令2、被叫ID4、附加长度2、本地通话ID8）。
	 * 有通话时向被叫推 203：通话ID8、类型1、主叫ID4、时间8、主叫昵称长度1、推流地址长度1、拉流地址长度1、昵称、
	 * 被叫的推流地址、被叫拉主叫的流的地址；被叫正在别的通话里时代他以 213 回忙
	 */
	void dialup(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		long localCallId = r.getLong();
		byte type = r.get();
		r.get(); // 帐号类型：帐号本身看得出
		Account callee = server.accounts().find(r.getString1());
		if (callee != null && callee.id != me.id && !server.isOnline(callee.id)) {
			AppServer.log("call from " + me.id + " to offline user " + callee.id);
			byte[] data = new PayloadWriter().putLong(localCallId).toByteArray();
			req.reply(301, new PayloadWriter().putShort(201).putInt(callee.id).putShort(data.length).putBytes(data)
					.toByteArray());
			return;
		}
		if (callee == null || callee.id == me.id) {
			AppServer.log("call from " + me.id + " reaches nobody: " + callee);
			req.reply(202, new PayloadWriter().putLong(localCallId).putLong(0).putInt(0).putShort(CALL_TIMEOUT)
					.put(0).put(0).toByteArray());
			return;
		}
		boolean calleeBusy = callOf(callee.id) != null;
		Call c = new Call(nextCall.getAndIncrement(), me.id, callee.id, type);
		calls.put(c.id, c);
		Session s = server.session(callee.id);
		String version = s == null || s.getClientVersion() == null ? "" : s.getClientVersion();
		byte[] name = PayloadWriter.utf8(callee.nickname);
		byte[] v = PayloadWriter.utf8(version);
		req.reply(202, new PayloadWriter().putLong(localCallId).putLong(c.id).putInt(callee.id).putShort(CALL_TIMEOUT)
				.put(name.length).put(v.length).putBytes(name).putBytes(v).toByteArray());
		if (calleeBusy) {
			end(c, callee.id, true);
			server.push(me.id, 213, new PayloadWriter().putLong(c.id).putInt(callee.id).toByteArray());
			return;
		}
		byte[] caller = PayloadWriter.utf8(me.nickname);
		byte[] push = PayloadWriter.utf8(stream(c.id, callee.id));
		byte[] live = PayloadWriter.utf8(stream(c.id, me.id));
		server.push(callee.id, 203, new PayloadWriter().putLong(c.id).put(type).putInt(me.id)
				.putLong(System.currentTimeMillis()).put(caller.length).put(push.length).put(live.length)
				.putBytes(caller).putBytes(push).putBytes(live).toByteArray());
	}

	private static void end(Call c, int by, boolean busy) {
		c.endedBy = by;
		c.busy = busy;
		c.ended = true;
	}

	/**
	 * 204 → 205：被叫确认振铃（通话ID8、主叫ID4）；推给主叫：通话ID8、被叫ID4、推流地址长度1、拉流地址长度1、
	 * 主叫的推流地址、主叫拉被叫的流的地址
	 */
	void ringFeedback(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Call c = call(r.getLong(), me.id, r.getInt());
		if (c == null || c.callee != me.id) {
			return;
		}
		c.rang = true;
		byte[] push = PayloadWriter.utf8(stream(c.id, c.caller));
		byte[] live = PayloadWriter.utf8(stream(c.id, c.callee));
		server.push(c.caller, 205, new PayloadWriter().putLong(c.id).putInt(me.id).put(push.length).put(live.length)
				.putBytes(push).putBytes(live).toByteArray());
	}

	/** 206 → 207：被叫接听（通话ID8、主叫ID4）；推给主叫：通话ID8、被叫ID4 */
	void accept(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Call c = call(r.getLong(), me.id, r.getInt());
		if (c == null || c.callee != me.id) {
			return;
		}
		c.accepted = true;
		server.push(c.caller, 207, new PayloadWriter().putLong(c.id).putInt(me.id).toByteArray());
	}

	/**
	 * 208 → 209：一方报告自己的流状态（通话ID8、对方ID4、主叫或被叫1、本地状态1）；回给他对方的状态：通话ID8、对方ID4、
	 * 状态1（1 对方流已通、0 对方流失败、2 等对方）。对方已报告过的，也把这一方的状态推给对方
	 */
	void connectStatus(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Call c = call(r.getLong(), me.id, r.getInt());
		r.get();
		byte local = r.get();
		if (c == null) {
			return;
		}
		c.streams.put(me.id, local);
		int peer = c.peer(me.id);
		Byte theirs = c.streams.get(peer);
		req.reply(209, new PayloadWriter().putLong(c.id).putInt(peer).put(peerStatus(theirs)).toByteArray());
		if (theirs != null) {
			server.push(peer, 209, new PayloadWriter().putLong(c.id).putInt(me.id).put(peerStatus(local)).toByteArray());
		}
	}

	private static byte peerStatus(Byte local) {
		if (local == null) {
			return PEER_WAIT;
		}
		return local == STREAM_SUCCESS ? PEER_SUCCESS : local == STREAM_FAILURE ? PEER_FAILURE : PEER_WAIT;
	}

	/** 210 → 211：一方挂断（通话ID8、对方ID4、类型1）；推给对方：通话ID8、挂断方ID4 */
	void hangup(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Call c = call(r.getLong(), me.id, r.getInt());
		if (c == null) {
			return;
		}
		end(c, me.id, false);
		server.push(c.peer(me.id), 211, new PayloadWriter().putLong(c.id).putInt(me.id).toByteArray());
	}

	/** 212 → 213：被叫正忙（通话ID8、主叫ID4）；推给主叫：通话ID8、被叫ID4 */
	void busy(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Call c = call(r.getLong(), me.id, r.getInt());
		if (c == null || c.callee != me.id) {
			return;
		}
		end(c, me.id, true);
		server.push(c.caller, 213, new PayloadWriter().putLong(c.id).putInt(me.id).toByteArray());
	}
}
