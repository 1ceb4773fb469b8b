// Stands in for the app's server: gifts (menu 807 -> 808, a category's gifts 809 -> 810, gift info 815 -> 816, the gift box 813 -> 814), a gift sent to a user (801 -> 803, pushed to him as 802, his receipt 817), a user's gifts (818 -> 819), the coin balance (520 -> 521), and the recharge shop's pages on the image host (billing answers unpaid, never grants coins).
package appserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import appserver.Accounts.Account;

/**
 * 礼物：服务器的礼物库（礼物、类别、热门礼物）、每个用户的礼盒、送出的礼物；余额记在帐号上（Account.coin）。
 * 送礼 801：买（来源 2）从送礼人余额扣总价，礼盒里的（来源 1）从礼盒扣数量，收礼人余额加上总价；
 * 回 803（状态：0 失败、1 成功、2 礼物不存在、3 接收者无效、4 余额不足、5 礼盒里没有），成功时以 802 推给在线的收礼人，
 * 他的应用收到后回执 817。充值：商城网页（RECHARGE_HOST 的 /wap/Trade.aspx 下单、/wap/cz.aspx 充值记录）
 * 由图片主机（HomeHandlers.ImageHost，80 端口）发出；订单只记下，支付服务不在这里，所以订单都是未支付，余额不变
 */
public final class GiftHandlers {

	/** 类别 1：热门礼物（应用按它取礼物面板） */
	public static final int HOT = 1;
	/** 礼物来源：1 礼盒，2 购买 */
	public static final byte BOX = 1;
	public static final byte BUY = 2;
	/** 803 的状态 */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	static final byte GIFT_NOT_EXITS = 2;
	static final byte USER_NOT_EXITS = 3;
	static final byte NOT_MONEY = 4;
	static final byte NOT_GIFTS = 5;
	/** 816 的状态：1 礼物存在 */
	static final byte EXIST = 1;
	/** 充值商城的主机名（stubs/hosts 指到 127.0.0.1） */
	public static final String RECHARGE_HOST = "wap.recharge.example";
	/** 充值档位（应用的 txtProId 1..9，RechargeNumbers）对应的金额（元）；一元一个功德金 */
	static final int[] PRODUCTS = { 0, 10, 30, 60, 90, 300, 900, 3000, 6000, 9000 };
	/** 长连接回复的负载上限 */
	private static final int MAX_BODY = 10227 - 16;

	/** 礼物库里的一件礼物 */
	public static final class Gift {
		public final int id;
		public final int categoryId;
		public final byte type;
		public final int price;
		public final int rebateCondition;
		public final int rebatePrice;
		public final long rebateExpiryTime;
		public final byte isRebated;
		public final String name;
		public final String unit;
		public final String thumbUrl;
		public final String url;

		public Gift(int id, int categoryId, int price, String name, String unit, String thumbUrl, String url) {
			this.id = id;
			this.categoryId = categoryId;
			this.type = 1;
			this.price = price;
			this.rebateCondition = 0;
			this.rebatePrice = 0;
			this.rebateExpiryTime = 0;
			this.isRebated = 0;
			this.name = name;
			this.unit = unit;
			this.thumbUrl = thumbUrl;
			this.url = url;
		}

		/** 810、816 里一件礼物的字段：ID4、类别4、类型1、价格4、返利条件4、返利价4、返利期限8、已返利1、名称、单位、小图、图（各 1 字节长度） */
		byte[] record() {
			return new PayloadWriter().putInt(id).putInt(categoryId).put(type).putInt(price).putInt(rebateCondition)
					.putInt(rebatePrice).putLong(rebateExpiryTime).put(isRebated).putString1(name).putString1(unit)
					.putString1(thumbUrl).putString1(url).toByteArray();
		}
	}

	/** 礼物类别（礼物菜单的一项） */
	public static final class Category {
		public final int id;
		public final String name;
		public final String url;

		Category(int id, String name, String url) {
			this.id = id;
			this.name = name;
			this.url = url;
		}
	}

	/** 送出的一份礼物 */
	public static final class Sent {
		public final long recordId;
		public final int from;
		public final int to;
		public final int giftId;
		public final int num;
		public final byte src;
		public final int totalPrice;
		/** 收礼人得到的功德金 */
		public final int inPrice;
		/** 收礼人的应用回执过（817） */
		public volatile boolean received;

		Sent(long recordId, int from, int to, int giftId, int num, byte src, int totalPrice, int inPrice) {
			this.recordId = recordId;
			this.from = from;
			this.to = to;
			this.giftId = giftId;
			this.num = num;
			this.src = src;
			this.totalPrice = totalPrice;
			this.inPrice = inPrice;
		}
	}

	/** 充值商城里下的一单（支付不在这里，都是未支付） */
	public static final class Order {
		public final long id;
		public final int userId;
		public final int productId;
		public final int amount;
		public final boolean paid = false;

		Order(long id, int userId, int productId, int amount) {
			this.id = id;
			this.userId = userId;
			this.productId = productId;
			this.amount = amount;
		}
	}

	private static final Map<AppServer, GiftHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
	/** 网页在每个进程的图片主机上只有一份，取最近建的服务器替身的数据 */
	private static volatile GiftHandlers serving;

	private final AppServer server;
	private final Map<Integer, Gift> gifts = new ConcurrentSkipListMap<>();
	private final Map<Integer, Category> categories = new ConcurrentSkipListMap<>();
	private final List<Integer> hot = new CopyOnWriteArrayList<>();
	/** 用户ID → 礼物ID → 数量 */
	private final Map<Integer, Map<Integer, Integer>> boxes = new ConcurrentHashMap<>();
	private final List<Sent> sent = new CopyOnWriteArrayList<>();
	private final List<Order> orders = new CopyOnWriteArrayList<>();
	private final AtomicLong nextRecord = new AtomicLong(1);
	private final AtomicInteger nextOrder = new AtomicInteger(1);

	private GiftHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		GiftHandlers h = new GiftHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 520, h::coin);
		server.handle(AppServer.LONG_PORT, 801, h::send);
		server.handle(AppServer.LONG_PORT, 807, h::menu);
		server.handle(AppServer.LONG_PORT, 809, h::list);
		server.handle(AppServer.LONG_PORT, 813, h::box);
		server.handle(AppServer.LONG_PORT, 815, h::info);
		server.handle(AppServer.LONG_PORT, 817, h::receipt);
		server.handle(AppServer.LONG_PORT, 818, h::userGifts);
		serving = h;
		HomeHandlers.ImageHost.page("/wap/Trade.aspx", target -> serving.tradePage(query(target)));
		HomeHandlers.ImageHost.page("/wap/cz.aspx", target -> serving.recordPage(query(target)));
	}

	/** 这个服务器替身的礼物部分 */
	public static GiftHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	// ---- 服务器的运营后台（测试里用） ----

	public Category addCategory(int id, String name, String url) {
		Category c = new Category(id, name, url);
		categories.put(id, c);
		return c;
	}

	public Gift addGift(Gift g) {
		gifts.put(g.id, g);
		return g;
	}

	/** 下架：礼物库里不再有它 */
	public void removeGift(int id) {
		gifts.remove(id);
		hot.remove(Integer.valueOf(id));
	}

	/** 列为热门礼物 */
	public void addHot(int giftId) {
		if (!gifts.containsKey(giftId)) {
			throw new IllegalArgumentException("no such gift: " + giftId);
		}
		hot.add(giftId);
	}

	/** 往用户的礼盒里放礼物 */
	public void putInBox(int userId, int giftId, int amount) {
		boxes.computeIfAbsent(userId, k -> new ConcurrentSkipListMap<>()).merge(giftId, amount, Integer::sum);
	}

	public Gift gift(int id) {
		return gifts.get(id);
	}

	/** 用户礼盒里这件礼物的数量 */
	public int inBox(int userId, int giftId) {
		Map<Integer, Integer> box = boxes.get(userId);
		return box == null ? 0 : box.getOrDefault(giftId, 0);
	}

	/** 送出的全部礼物，按先后 */
	public List<Sent> sent() {
		return new ArrayList<>(sent);
	}

	/** 充值商城里下过的单，按先后 */
	public List<Order> orders() {
		return new ArrayList<>(orders);
	}

	/** 从帐号余额扣钱；不够时不扣，返回 false */
	public static boolean take(Account a, int amount) {
		synchronized (a) {
			if (amount < 0 || a.coin < amount) {
				return false;
			}
			a.coin -= amount;
			return true;
		}
	}

	public static void give(Account a, int amount) {
		synchronized (a) {
			a.coin += amount;
		}
	}

	/** 会话对应的、帐号库里有的用户；没有为 null */
	private Account user(Request req) {
		Session s = req.session();
		return s == null ? null : server.accounts().byId(s.getUserId());
	}

	// ---- 命令 ----

	/** 520 → 521：余额4 */
	void coin(Request req) throws IOException {
		Account a = user(req);
		if (a == null) {
			return;
		}
		req.reply(521, new PayloadWriter().putInt(a.coin).toByteArray());
	}

	/** 807 → 808：每个类别 ID4、名称（长度1）、图标地址（长度1） */
	void menu(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadWriter w = new PayloadWriter();
		int size = 0;
		for (Category c : categories.values()) {
			byte[] b = new PayloadWriter().putInt(c.id).putString1(c.name).putString1(c.url).toByteArray();
			if (size + b.length > MAX_BODY) {
				break;
			}
			w.putBytes(b);
			size += b.length;
		}
		req.reply(808, w.toByteArray());
	}

	/**
	 * 809 → 810：请求为 类别4、起始礼物ID8（0 从头）、条数4；回复为 类别4、下次的起始ID8（后面没有了为 0），
	 * 然后礼物（按礼物ID）。类别 1 是热门礼物，其余按礼物的类别
	 */
	void list(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int categoryId = r.getInt();
		long startId = r.getLong();
		int num = r.getInt();
		List<Gift> all = new ArrayList<>();
		for (Gift g : gifts.values()) {
			if (g.id > startId && (categoryId == HOT ? hot.contains(g.id) : g.categoryId == categoryId)) {
				all.add(g);
			}
		}
		PayloadWriter records = new PayloadWriter();
		int size = 12;
		int n = 0;
		long last = 0;
		for (Gift g : all) {
			byte[] b = g.record();
			if (n >= num || size + b.length > MAX_BODY) {
				break;
			}
			records.putBytes(b);
			size += b.length;
			last = g.id;
			n++;
		}
		long next = n < all.size() ? last : 0;
		req.reply(810, new PayloadWriter().putInt(categoryId).putLong(next).putBytes(records.toByteArray()).toByteArray());
	}

	/** 813 → 814：礼盒里每种礼物 格号4（即礼物ID）、数量4、礼物ID4；空礼盒回空负载 */
	void box(Request req) throws IOException {
		Account a = user(req);
		if (a == null) {
			return;
		}
		PayloadWriter w = new PayloadWriter();
		Map<Integer, Integer> box = boxes.get(a.id);
		if (box != null) {
			int size = 0;
			for (Map.Entry<Integer, Integer> e : box.entrySet()) {
				if (e.getValue() > 0 && size + 12 <= MAX_BODY) {
					w.putInt(e.getKey()).putInt(e.getValue()).putInt(e.getKey());
					size += 12;
				}
			}
		}
		req.reply(814, w.toByteArray());
	}

	/** 815 → 816：请求为 礼物ID4；回复为 状态1（1 存在，0 不存在：其余字段为 0 和空串）和礼物的字段 */
	void info(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		int giftId = new PayloadReader(req.frame().payload()).getInt();
		Gift g = gifts.get(giftId);
		PayloadWriter w = new PayloadWriter();
		if (g != null) {
			w.put(EXIST).putBytes(g.record());
		} else {
			w.put(0).putInt(giftId).putInt(0).put(0).putInt(0).putInt(0).putInt(0).putLong(0).put(0)
					.put(0).put(0).put(0).put(0);
		}
		req.reply(816, w.toByteArray());
	}

	/**
	 * 801 → 803：请求为 本地编号8、收礼人4、礼物ID4、数量4、来源1；回复为 状态1、收礼人4、礼物ID4、本地编号8。
	 * 成功时推 802 给在线的收礼人：记录ID8、数量4、送礼人4、送礼人昵称（长度1）、礼物ID4、类型1、总价4、
	 * 收礼人得到的4、礼物名称、单位、小图、图（各 1 字节长度）
	 */
	void send(Request req) throws IOException {
		Account me = user(req);
		if (me == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		long localId = r.getLong();
		int to = r.getInt();
		int giftId = r.getInt();
		int num = r.getInt();
		byte src = r.get();
		Result result = present(me, server.accounts().byId(to), giftId, num, src);
		Sent s = result.sent;
		req.reply(803, new PayloadWriter().put(result.status).putInt(to).putInt(giftId).putLong(localId).toByteArray());
		if (s != null) {
			Gift g = gifts.get(giftId);
			server.push(to, 802, new PayloadWriter().putLong(s.recordId).putInt(s.num).putInt(me.id)
					.putString1(me.nickname).putInt(g.id).put(g.type).putInt(s.totalPrice).putInt(s.inPrice)
					.putString1(g.name).putString1(g.unit).putString1(g.thumbUrl).putString1(g.url).toByteArray());
		}
	}

	/** 一次送礼的结果：状态（同 803），成功时还有记下的那份礼物 */
	public static final class Result {
		public final byte status;
		public final Sent sent;

		Result(byte status, Sent sent) {
			this.status = status;
			this.sent = sent;
		}
	}

	/**
	 * 记一次送礼（单聊、房间、动态的送礼都由这里记账）：收礼人要在、礼物要在库里、数量为正、来源为购买或礼盒；
	 * 买的从送礼人余额扣总价，礼盒里的从礼盒扣数量，收礼人余额加总价
	 */
	public Result present(Account from, Account to, int giftId, int num, byte src) {
		Gift g = gifts.get(giftId);
		byte status;
		Sent s = null;
		if (to == null) {
			status = USER_NOT_EXITS;
		} else if (g == null) {
			status = GIFT_NOT_EXITS;
		} else if (num <= 0 || (src != BUY && src != BOX)) {
			status = FAILURE;
		} else if (src == BUY && !take(from, g.price * num)) {
			status = NOT_MONEY;
		} else if (src == BOX && !takeFromBox(from.id, giftId, num)) {
			status = NOT_GIFTS;
		} else {
			int total = g.price * num;
			give(to, total);
			s = new Sent(nextRecord.getAndIncrement(), from.id, to.id, giftId, num, src, total, total);
			sent.add(s);
			status = SUCCESS;
		}
		if (status != SUCCESS) {
			AppServer.log("gift " + giftId + " x" + num + " from " + from.id + " to " + (to == null ? "nobody" : to.id)
					+ " refused: " + status);
		}
		return new Result(status, s);
	}

	private boolean takeFromBox(int userId, int giftId, int num) {
		Map<Integer, Integer> box = boxes.get(userId);
		if (box == null) {
			return false;
		}
		synchronized (box) {
			int have = box.getOrDefault(giftId, 0);
			if (have < num) {
				return false;
			}
			box.put(giftId, have - num);
			return true;
		}
	}

	/** 817：收礼人回执 记录ID8；只认发给他自己的记录，没有回复 */
	void receipt(Request req) {
		Account me = user(req);
		if (me == null) {
			return;
		}
		long recordId = new PayloadReader(req.frame().payload()).getLong();
		for (Sent s : sent) {
			if (s.recordId == recordId && s.to == me.id) {
				s.received = true;
				return;
			}
		}
		AppServer.log("gift receipt " + recordId + " from " + me.id + " names no gift of his");
	}

	/**
	 * 818 → 819：请求为 用户ID4、条数4；回复为 用户ID4、他收到的礼物总件数4，然后收得最多的几种礼物：
	 * 礼物ID4、件数4、名称、单位、小图（各 1 字节长度）。下架的礼物不列
	 */
	void userGifts(Request req) throws IOException {
		if (user(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int userId = r.getInt();
		int num = r.getInt();
		Map<Integer, Integer> counts = new LinkedHashMap<>();
		int total = 0;
		for (Sent s : sent) {
			if (s.to == userId) {
				counts.merge(s.giftId, s.num, Integer::sum);
				total += s.num;
			}
		}
		List<Map.Entry<Integer, Integer>> most = new ArrayList<>(counts.entrySet());
		most.sort((a, b) -> b.getValue() - a.getValue());
		PayloadWriter w = new PayloadWriter().putInt(userId).putInt(total);
		int size = 8;
		int n = 0;
		for (Map.Entry<Integer, Integer> e : most) {
			Gift g = gifts.get(e.getKey());
			if (g == null) {
				continue;
			}
			byte[] b = new PayloadWriter().putInt(g.id).putInt(e.getValue()).putString1(g.name).putString1(g.unit)
					.putString1(g.thumbUrl).toByteArray();
			if (n >= num || size + b.length > MAX_BODY) {
				break;
			}
			w.putBytes(b);
			size += b.length;
			n++;
		}
		req.reply(819, w.toByteArray());
	}

	// ---- 充值商城的网页 ----

	/** 下单页 Trade.aspx?txtUserId=用户ID&txtProId=档位：记下订单，显示为未支付 */
	String tradePage(Map<String, String> q) {
		Account a = server.accounts().byId(number(q.get("txtUserId")));
		int productId = number(q.get("txtProId"));
		if (a == null) {
			return html("充值", "<p>用户不存在</p>");
		}
		if (productId < 1 || productId >= PRODUCTS.length) {
			return html("充值", "<p>请选择充值金额</p>");
		}
		Order o = new Order(nextOrder.getAndIncrement(), a.id, productId, PRODUCTS[productId]);
		orders.add(o);
		return html("充值", "<p>订单号：" + o.id + "</p><p>充值帐号：" + a.id + "</p><p>金额：" + o.amount + " 元（" + o.amount
				+ " 功德金）</p><p>状态：未支付</p><p>支付服务暂不可用</p>");
	}

	/** 充值记录页 cz.aspx?userId=用户ID&webToken=令牌：令牌须是这个用户当前会话的网页令牌 */
	String recordPage(Map<String, String> q) {
		int userId = number(q.get("userId"));
		Session s = server.session(userId);
		if (s == null || !webToken(s).equals(q.get("webToken"))) {
			return html("充值记录", "<p>登录已失效，请重新登录</p>");
		}
		StringBuilder rows = new StringBuilder();
		for (Order o : orders) {
			if (o.userId == userId) {
				rows.append("<tr><td>").append(o.id).append("</td><td>").append(o.amount).append(" 元</td><td>")
						.append(o.paid ? "已支付" : "未支付").append("</td></tr>");
			}
		}
		return html("充值记录", rows.length() == 0 ? "<p>没有充值记录</p>" : "<table>" + rows + "</table>");
	}

	/**
	 * 会话的网页令牌，和应用 PacketDigest.getWebToken 算的一样：
	 * md5("ui" + 用户ID + "tc" + 令牌码的十六进制 + "tk" + 会话密钥的十六进制 + "wt")
	 */
	static String webToken(Session s) {
		byte[] code = { (byte) (s.getCode() >> 8), (byte) s.getCode() };
		String origin = "ui" + s.getUserId() + "tc" + hex(code) + "tk" + hex(s.getKey()) + "wt";
		try {
			return hex(MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.ISO_8859_1)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	private static int number(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String target) {
		Map<String, String> q = new HashMap<>();
		int i = target.indexOf('?');
		if (i < 0) {
			return q;
		}
		for (String kv : target.substring(i + 1).split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
