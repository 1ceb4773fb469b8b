// Stands in for the app's server: the Business tab's channel lists (masters 1001 -> 1002, rooms 1005 -> 1006) and the image host that takes pictures uploaded from web pages (HTTP on 127.0.0.1:80).
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import appserver.Accounts.Account;

/**
 * 频道：服务器在每个频道（标识 1 最新、2 最热，应用 ChannelFlag）里发布的大师（用户）和道场（直播间），
 * 后放进去的排在前面；应用按页取（起始ID 0 从头，回复给出下次的起始ID）。
 * 图片主机：网页里选的图片以 multipart 上传到 imgsvr8.imagehost.example/receivefile.aspx，回复图片地址
 */
public final class HomeHandlers {

	/** 频道标识：1 最新，2 最热 */
	static final byte NEW = 1;
	static final byte HOT = 2;
	/** 长连接回复的负载上限 */
	private static final int MAX_BODY = 10227 - 16;

	/** 频道里的一位大师：帐号在帐号库里，资料回复时从帐号取 */
	private static final class Master {
		final int seq;
		final int userId;
		final String intro;

		Master(int seq, int userId, String intro) {
			this.seq = seq;
			this.userId = userId;
			this.intro = intro;
		}
	}

	/** 频道里的一个直播间 */
	public static final class Room {
		final int seq;
		public final int roomId;
		public final String name;
		public final String avatar;
		public final String description;
		public final int actorId;
		public final int inNum;
		public final int maxNum;
		public final byte actStatus;
		public final long time;

		Room(int seq, int roomId, String name, String avatar, String description, int actorId, int inNum,
				int maxNum, byte actStatus, long time) {
			this.seq = seq;
			this.roomId = roomId;
			this.name = name;
			this.avatar = avatar;
			this.description = description;
			this.actorId = actorId;
			this.inNum = inNum;
			this.maxNum = maxNum;
			this.actStatus = actStatus;
			this.time = time;
		}
	}

	private static final Map<AppServer, HomeHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private final AtomicInteger nextSeq = new AtomicInteger(1);
	/** 频道标识 → 大师 */
	private final Map<Byte, List<Master>> masters = new ConcurrentHashMap<>();
	/** 频道标识 → 直播间 */
	private final Map<Byte, List<Room>> rooms = new ConcurrentHashMap<>();

	private HomeHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		HomeHandlers h = new HomeHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 1001, h::masterList);
		server.handle(AppServer.LONG_PORT, 1005, h::roomList);
		ImageHost.web();
	}

	/** 这个服务器的频道数据 */
	public static HomeHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	/** 把帐号作为大师发布到频道里；他从此是大师 */
	public void addMaster(byte flag, Account account, String intro) {
		Account a = server.accounts().byId(account.id);
		if (a == null) {
			throw new IllegalArgumentException("no such account: " + account);
		}
		a.type = Accounts.MASTER;
		masters.computeIfAbsent(flag, k -> new CopyOnWriteArrayList<>())
				.add(new Master(nextSeq.getAndIncrement(), account.id, intro));
	}

	/** 把一个直播间发布到频道里；主播须是帐号库里的用户 */
	public Room addRoom(byte flag, int roomId, String name, String avatar, String description, Account actor,
			int inNum, int maxNum, boolean live) {
		if (server.accounts().byId(actor.id) == null) {
			throw new IllegalArgumentException("no such account: " + actor);
		}
		Room r = new Room(nextSeq.getAndIncrement(), roomId, name, avatar, description, actor.id, inNum, maxNum,
				(byte) (live ? 1 : 2), System.currentTimeMillis());
		rooms.computeIfAbsent(flag, k -> new CopyOnWriteArrayList<>()).add(r);
		return r;
	}

	/** 会话对应的、帐号库里有的用户；没有为 null */
	private Account user(Request req) {
		Session s = req.session();
		return s == null ? null : server.accounts().byId(s.getUserId());
	}

	/**
	 * 1001 → 1002：请求为 频道标识1、分类ID4、起始ID8、条数4；回复为 频道标识1、下次的起始ID8，
	 * 每位大师：用户ID4、性别1、生日（长度1）、昵称（长度1）、头像（长度1）、简介（长度2）。
	 * 未登录不回；未知的频道回空页
	 */
	void masterList(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte flag = r.get();
		r.getInt(); // 分类ID：频道不分类
		long startId = r.getLong();
		int num = r.getInt();
		PayloadWriter records = new PayloadWriter();
		long next = startId;
		int n = 0;
		for (Master m : newestFirst(masters.get(flag))) {
			Account a = server.accounts().byId(m.userId);
			if (a == null || startId != 0 && m.seq >= startId) {
				continue;
			}
			if (n >= num) {
				break;
			}
			byte[] intro = PayloadWriter.utf8(m.intro);
			PayloadWriter one = new PayloadWriter().putInt(a.id).put(a.sex).putString1(a.birthday)
					.putString1(a.nickname).putString1(a.avatar).putShort(intro.length).putBytes(intro);
			byte[] b = one.toByteArray();
			if (9 + records.toByteArray().length + b.length > MAX_BODY) {
				break;
			}
			records.putBytes(b);
			next = m.seq;
			n++;
		}
		req.reply(1002, new PayloadWriter().put(flag).putLong(next).putBytes(records.toByteArray()).toByteArray());
	}

	/**
	 * 1005 → 1006：请求为 频道标识1、分类ID4、起始ID8、条数4；回复为 频道标识1、下次的起始ID8，
	 * 每个直播间：房间ID4、参与人数4、最大人数4、直播状态1、主播ID4、房名（长度1）、头像（长度1）、
	 * 描述（长度2）、时间8。未登录不回；未知的频道回空页
	 */
	void roomList(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte flag = r.get();
		r.getInt(); // 分类ID：频道不分类
		long startId = r.getLong();
		int num = r.getInt();
		List<Room> list = newestFirst(rooms.get(flag));
		PayloadWriter records = new PayloadWriter();
		long next = startId;
		int n = 0;
		for (Room room : list) {
			if (startId != 0 && room.seq >= startId) {
				continue;
			}
			if (n >= num) {
				break;
			}
			byte[] description = PayloadWriter.utf8(room.description);
			PayloadWriter one = new PayloadWriter().putInt(room.roomId).putInt(room.inNum).putInt(room.maxNum)
					.put(room.actStatus).putInt(room.actorId).putString1(room.name).putString1(room.avatar)
					.putShort(description.length).putBytes(description).putLong(room.time);
			byte[] b = one.toByteArray();
			if (9 + records.toByteArray().length + b.length > MAX_BODY) {
				break;
			}
			records.putBytes(b);
			next = room.seq;
			n++;
		}
		req.reply(1006, new PayloadWriter().put(flag).putLong(next).putBytes(records.toByteArray()).toByteArray());
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> l = list == null ? new ArrayList<>() : new ArrayList<>(list);
		Collections.reverse(l);
		return l;
	}

	/**
	 * 图片主机：127.0.0.1:80 上的 WebHost，每个 JVM 一个：网页里选的图片 POST 到 /receivefile.aspx，
	 * 别的区域放上的网页（page）按路径发出
	 */
	public static final class ImageHost {
		public static final String HOST = "imgsvr8.imagehost.example";

		private ImageHost() {
		}

		static WebHost web() {
			return WebHost.on(HOST, 80);
		}

		/** 在这台主机上放一张网页：GET 这个路径时回复 page 由请求目标给出的 HTML */
		public static void page(String path, Function<String, String> page) {
			web().page(path, page);
		}

		/** 上传后回复的地址对应的图片；没有为 null */
		public static byte[] file(String url) {
			return web().file(url);
		}
	}
}
