// Stands in for the app's server: nearby users from the stored positions (901 -> 902), bump on/off (903 -> 904), bump status (905 -> 906), matching two users who bump at nearly the same time (pushes 305 to both).
package appserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import appserver.Accounts.Account;

/**
 * 附近区域（长连接 9997，只回给已登录的会话）：
 * 附近的人 901 → 902：记下请求人上报的位置，按离他的距离（近的在前）列出其他存了位置的用户，可按性别和时间范围筛选，
 * Start_ID 是已经给出的人数（下一页从这里接着）；
 * 蹦蹦 903 → 904：打开或关闭蹦蹦状态。打开时若另一个用户在 BUMP_WINDOW 毫秒内也打开过、还没配上，两人配对，
 * 给两人各推一个 305（对方ID、类型、谁先蹦）；
 * 蹦蹦状态 905 → 906。
 */
public final class NearbyHandlers {

	public static final byte OFF = 0;
	public static final byte ON = 1;
	/** 两人打开蹦蹦的时间相差不超过这么多毫秒才算同时 */
	public static final long BUMP_WINDOW = 5000;
	/** 904、906 的事件：0 没配上，1 配上了 */
	public static final byte NO_MATCH = 0;
	public static final byte MATCHED = 1;
	/** 305 的类型：蹦蹦配对 */
	public static final byte TYPE_BUMP = 1;
	/** 305 的事件：收到的人是先蹦的（1）还是后蹦的（2） */
	public static final byte FIRST = 1;
	public static final byte SECOND = 2;
	/** 性别筛选：0 不限 */
	static final byte ANY_SEX = 0;

	/** 长连接回复体的上限，902 的头是 性别1、时间8、Start_ID8 */
	static final int MAX_BODY = 10227;
	static final int HEADER = 17;

	private static final Map<AppServer, NearbyHandlers> STATES = Collections.synchronizedMap(new WeakHashMap<>());

	/** 一个用户上报的位置和上报时间 */
	public static final class Position {
		public final String lon;
		public final String lat;
		public final double lonValue;
		public final double latValue;
		public final long time;

		Position(String lon, String lat, double lonValue, double latValue, long time) {
			this.lon = lon;
			this.lat = lat;
			this.lonValue = lonValue;
			this.latValue = latValue;
			this.time = time;
		}
	}

	private final AppServer server;
	/** 位置：用户 → 最近上报的位置 */
	private final Map<Integer, Position> positions = new HashMap<>();
	/** 蹦蹦状态：用户 → 0 关 / 1 开 */
	private final Map<Integer, Byte> statuses = new HashMap<>();
	/** 打开了蹦蹦、还没配上的用户 → 打开的时间 */
	private final Map<Integer, Long> waiting = new HashMap<>();
	/** 上次蹦蹦配上的人：用户 → 对方 */
	private final Map<Integer, Integer> partners = new HashMap<>();
	/** 打开过蹦蹦的日子：用户 → 日期 */
	private final Map<Integer, Set<LocalDate>> bumpDays = new HashMap<>();

	private NearbyHandlers(AppServer server) {
		this.server = server;
	}

	/** 这个服务器的附近数据 */
	public static NearbyHandlers of(AppServer server) {
		return STATES.get(server);
	}

	static void register(AppServer server) {
		NearbyHandlers n = new NearbyHandlers(server);
		STATES.put(server, n);
		server.handle(AppServer.LONG_PORT, 901, n.loggedIn(n::nearbySync));
		server.handle(AppServer.LONG_PORT, 903, n.loggedIn(n::bump));
		server.handle(AppServer.LONG_PORT, 905, n.loggedIn(n::bumpStatus));
	}

	/** 一个处理，拿到发请求的用户 */
	private interface UserHandler {
		void handle(Request req, Account me) throws IOException;
	}

	/** 只处理已登录的会话里帐号还在的用户 */
	private Handler loggedIn(UserHandler h) {
		return req -> {
			Session s = req.session();
			Account me = s == null ? null : server.accounts().byId(s.getUserId());
			if (me != null) {
				h.handle(req, me);
			}
		};
	}

	// ---------------------------------------------------------------- 附近的人

	/**
	 * 901 → 902：经度、纬度（各 1 字节长度）、性别1、时间范围8（毫秒，0 不限）、Start_ID8、数量4、版本4；
	 * 回复 性别1、时间范围8、Start_ID8（原样带回前两项），每人 ID4、性别1、生日、昵称、头像（各 1 字节长度）、位置时间8、
	 * 经度、纬度（各 1 字节长度）、蹦蹦状态1。坐标读不出时不记位置，回空表
	 */
	void nearbySync(Request req, Account me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		String lon = r.getString1();
		String lat = r.getString1();
		byte sex = r.get();
		long scope = r.getLong();
		long startId = r.getLong();
		int num = r.getInt();
		r.getInt(); // 版本：回复不因它而不同

		List<byte[]> entries = new ArrayList<>();
		Position here = position(lon, lat, System.currentTimeMillis());
		if (here != null) {
			synchronized (this) {
				positions.put(me.id, here);
				int size = HEADER;
				List<Map.Entry<Integer, Position>> around = around(me.id, here, sex, scope);
				for (long i = Math.max(startId, 0); i < around.size() && entries.size() < num; i++) {
					Map.Entry<Integer, Position> e = around.get((int) i);
					byte[] entry = entry(server.accounts().byId(e.getKey()), e.getValue());
					if (size + entry.length > MAX_BODY) {
						break;
					}
					entries.add(entry);
					size += entry.length;
				}
			}
		}
		PayloadWriter w = new PayloadWriter().put(sex).putLong(scope).putLong(Math.max(startId, 0) + entries.size());
		for (byte[] entry : entries) {
			w.putBytes(entry);
		}
		req.reply(902, w.toByteArray());
	}

	/** 记下用户的位置（901 用它；也可以放进另一个用户的位置） */
	public synchronized boolean locate(int userId, String lon, String lat, long time) {
		Position p = position(lon, lat, time);
		if (p == null) {
			return false;
		}
		positions.put(userId, p);
		return true;
	}

	public synchronized Position positionOf(int userId) {
		return positions.get(userId);
	}

	private static Position position(String lon, String lat, long time) {
		try {
			double x = Double.parseDouble(lon);
			double y = Double.parseDouble(lat);
			if (Math.abs(x) > 180 || Math.abs(y) > 90) {
				return null;
			}
			return new Position(lon, lat, x, y, time);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 除自己外存了位置、性别和时间范围相符的用户，近的在前（同距离按ID） */
	private List<Map.Entry<Integer, Position>> around(int me, Position here, byte sex, long scope) {
		long now = System.currentTimeMillis();
		List<Map.Entry<Integer, Position>> list = new ArrayList<>();
		for (Map.Entry<Integer, Position> e : positions.entrySet()) {
			Account a = server.accounts().byId(e.getKey());
			if (e.getKey() == me || a == null) {
				continue;
			}
			if (sex != ANY_SEX && a.sex != sex) {
				continue;
			}
			if (scope > 0 && now - e.getValue().time > scope) {
				continue;
			}
			list.add(e);
		}
		list.sort(Comparator.<Map.Entry<Integer, Position>>comparingDouble(e -> distance(here, e.getValue()))
				.thenComparing(Map.Entry::getKey));
		return list;
	}

	/** 两个位置间的距离（米，球面） */
	static double distance(Position a, Position b) {
		double lat1 = Math.toRadians(a.latValue);
		double lat2 = Math.toRadians(b.latValue);
		double dLat = lat1 - lat2;
		double dLon = Math.toRadians(a.lonValue) - Math.toRadians(b.lonValue);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2)));
		return s * 6378137.0;
	}

	private byte[] entry(Account a, Position p) {
		return new PayloadWriter()
				.putInt(a.id)
				.put(a.sex)
				.putString1(a.birthday)
				.putString1(a.nickname)
				.putString1(a.avatar)
				.putLong(p.time)
				.putString1(p.lon)
				.putString1(p.lat)
				.put(statusOf(a.id))
				.toByteArray();
	}

	// ---------------------------------------------------------------- 蹦蹦

	/** 903 → 904：状态1（0 关，1 开；别的值不改状态）；回复 状态1、天数4、金币4、事件1，配上时再给两人各推 305 */
	void bump(Request req, Account me) throws IOException {
		byte status = new PayloadReader(req.frame().payload()).get();
		int partner = status == ON || status == OFF ? bump(me.id, status, System.currentTimeMillis()) : 0;
		req.reply(904, state(me, partner != 0 ? MATCHED : NO_MATCH));
		if (partner != 0) {
			// 先蹦的是等着的那个人
			server.push(partner, 305, intercept(me.id, FIRST));
			server.push(me.id, 305, intercept(partner, SECOND));
		}
	}

	/**
	 * 打开或关闭一个用户的蹦蹦（903 用它；也可以替另一个用户蹦）。打开时找 BUMP_WINDOW 内打开、还没配上的另一个用户，
	 * 最早的那个和他配对；给出配上的人，没配上为 0（推送由 903 的处理发）
	 */
	public synchronized int bump(int userId, byte status, long time) {
		statuses.put(userId, status);
		waiting.remove(userId);
		if (status != ON) {
			return 0;
		}
		bumpDays.computeIfAbsent(userId, k -> new HashSet<>()).add(LocalDate.now());
		int partner = 0;
		long first = Long.MAX_VALUE;
		for (Map.Entry<Integer, Long> e : waiting.entrySet()) {
			if (Math.abs(time - e.getValue()) <= BUMP_WINDOW && e.getValue() < first) {
				partner = e.getKey();
				first = e.getValue();
			}
		}
		if (partner == 0) {
			waiting.put(userId, time);
			partners.remove(userId);
			return 0;
		}
		waiting.remove(partner);
		partners.put(userId, partner);
		partners.put(partner, userId);
		return partner;
	}

	/** 905 → 906：无负载；回复 状态1、天数4、金币4、事件1（上次蹦蹦配上了为 1） */
	void bumpStatus(Request req, Account me) throws IOException {
		byte event;
		synchronized (this) {
			event = partners.containsKey(me.id) ? MATCHED : NO_MATCH;
		}
		req.reply(906, state(me, event));
	}

	public synchronized byte statusOf(int userId) {
		Byte s = statuses.get(userId);
		return s == null ? OFF : s;
	}

	/** 上次蹦蹦配上的人，没有为 0 */
	public synchronized int partnerOf(int userId) {
		Integer p = partners.get(userId);
		return p == null ? 0 : p;
	}

	/** 状态、打开过蹦蹦的天数、金币（帐号上的余额）、事件 */
	private synchronized byte[] state(Account a, byte event) {
		Set<LocalDate> days = bumpDays.get(a.id);
		return new PayloadWriter()
				.put(statusOf(a.id))
				.putInt(days == null ? 0 : days.size())
				.putInt(a.coin)
				.put(event)
				.toByteArray();
	}

	/** 305：对方ID4、类型1、事件1 */
	private static byte[] intercept(int other, byte order) {
		return new PayloadWriter().putInt(other).put(TYPE_BUMP).put(order).toByteArray();
	}
}
