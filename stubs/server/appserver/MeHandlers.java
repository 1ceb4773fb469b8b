// Stands in for the app's server: own info, profile save, avatar and photos, notices and company refresh (the Me tab).
package appserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;

import appserver.Accounts.Account;

/**
 * “我”的各命令（长连接）：自己的资料 505 → 506、保存资料 503 → 504、头像 501 → 502、
 * 照片 522 → 523、删照片 524 → 525、公告同步 1629 → 1630、刷新公司 1615 → 1616。
 * 资料字段在帐号库里；照片、公告和网站会员（绑定ID → 订单、会员期限、公司刷新权限）在这里。
 * 任一用户的资料 518 → 519 由 FriendHandlers 回答（照片从 photos 取）
 */
public final class MeHandlers {

	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	/** 公司刷新的状态（RefreshCompanyRspMsg.RefreshStatuses） */
	static final byte NO_POWER = 0;
	static final byte IS_POWER = 1;
	static final byte REFRESHED_NOW = 2;
	static final byte WAIT = 3;
	/** 两次刷新公司之间至少隔这么久（毫秒） */
	public static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

	private static final Map<AppServer, MeHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	/** 一张照片 */
	public record Photo(int id, String url) {
	}

	/** 一条系统公告 */
	public record Notice(int id, String title, String detail, int sort, String createTime, String color) {
	}

	/** 网站会员（绑定ID）：未读订单数、是否付费会员和到期时间（"y/M/d HH:mm:ss"）、刷新公司的权限和上次刷新时间 */
	public static final class Member {
		public final String uid;
		public volatile int unreadOrders;
		public volatile boolean charged;
		public volatile String chargesEndTime = "";
		public volatile boolean companyPower;
		volatile long lastRefresh;

		Member(String uid) {
			this.uid = uid;
		}
	}

	private final Map<Integer, List<Photo>> photos = new ConcurrentHashMap<>();
	private final AtomicInteger nextPhotoId = new AtomicInteger(1);
	private final List<Notice> notices = new CopyOnWriteArrayList<>();
	private final AtomicInteger nextNoticeId = new AtomicInteger(1);
	private final Map<String, Member> members = new ConcurrentHashMap<>();

	private MeHandlers() {
	}

	/** 这个服务器上“我”的数据 */
	public static MeHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	static void register(AppServer server) {
		MeHandlers me = new MeHandlers();
		BY_SERVER.put(server, me);
		server.handle(AppServer.LONG_PORT, 505, me::ownInfo);
		server.handle(AppServer.LONG_PORT, 503, me::saveSetting);
		server.handle(AppServer.LONG_PORT, 501, me::setAvatar);
		server.handle(AppServer.LONG_PORT, 522, me::addPhoto);
		server.handle(AppServer.LONG_PORT, 524, me::deletePhoto);
		server.handle(AppServer.LONG_PORT, 1629, me::noticeSync);
		server.handle(AppServer.LONG_PORT, 1615, me::refreshCompany);
	}

	/** 发一条公告，ID 依次增加 */
	public Notice announce(String title, String detail, String color) {
		int id = nextNoticeId.getAndIncrement();
		Notice n = new Notice(id, title, detail, id, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), color);
		notices.add(n);
		return n;
	}

	/** 网站会员，没有就建一个 */
	public Member member(String uid) {
		return members.computeIfAbsent(uid, Member::new);
	}

	public List<Photo> photos(int userId) {
		return photos.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
	}

	private Account me(Request req) {
		Session s = req.session();
		return s == null ? null : req.server().accounts().byId(s.getUserId());
	}

	/**
	 * 505 → 506：自己的资料。回复为 等级4、余额4、关注数4、粉丝数4、用户类型1、性别1、分类ID4、手机已验证1、邮箱已验证1、
	 * 昵称、生日、邮箱、手机、头像、签名、地址、公司、部门、职位、地区、照片ID（各 1 字节长度）、照片（2 字节长度）、邀请人4、房间ID4、
	 * 房间名、房间头像（1 字节长度）、房间介绍（2 字节长度）、经验4、介绍（2 字节长度）、备注（1 字节长度）
	 */
	void ownInfo(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		List<Photo> list = photos(a.id);
		PayloadWriter w = new PayloadWriter()
				.putInt(0) // 等级、余额、关注数、粉丝数：这里不记（关注和粉丝在 FriendHandlers）
				.putInt(0)
				.putInt(0)
				.putInt(0)
				.put(a.type) // 用户类型
				.put(a.sex)
				.putInt(a.categoryId)
				.put(a.mobile.isEmpty() ? 0 : 1)
				.put(a.email.isEmpty() ? 0 : 1)
				.putString1(a.nickname)
				.putString1(a.birthday)
				.putString1(a.email)
				.putString1(a.mobile)
				.putString1(a.avatar)
				.putString1(a.signature)
				.putString1(a.status)
				.putString1(a.school)
				.putString1(a.favorite)
				.putString1(a.job)
				.putString1(a.area)
				.putString1(join(list, true));
		putString2(w, join(list, false));
		w.putInt(0) // 邀请人
				.putInt(0) // 房间
				.putString1("")
				.putString1("");
		putString2(w, "");
		w.putInt(0); // 经验
		putString2(w, "");
		w.putString1(""); // 自己没有备注
		req.reply(506, w.toByteArray());
	}

	/**
	 * 503 → 504：保存资料（性别1、分类ID4，然后 昵称、生日、签名、地址、公司、部门、职位、地区，各 1 字节长度）；
	 * 性别只能是男或女、昵称不能空，否则不保存；回复为 状态1
	 */
	void saveSetting(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte sex = r.get();
		int categoryId = r.getInt();
		String name = r.getString1();
		String birthday = r.getString1();
		String signature = r.getString1();
		String status = r.getString1();
		String school = r.getString1();
		String favorite = r.getString1();
		String job = r.getString1();
		String haunt = r.getString1();
		if ((sex != 1 && sex != 2) || name.trim().isEmpty()) {
			AppServer.log("setting of " + a.id + " refused: sex " + sex + ", name '" + name + "'");
			req.reply(504, new byte[] { FAILURE });
			return;
		}
		a.sex = sex;
		a.categoryId = categoryId;
		a.nickname = name;
		a.birthday = birthday;
		a.signature = signature;
		a.status = status;
		a.school = school;
		a.favorite = favorite;
		a.job = job;
		a.area = haunt;
		req.reply(504, new byte[] { SUCCESS });
	}

	/**
	 * 501 → 502：头像（类型1、地址，1 字节长度；地址是先上传（107 → 108）的文件在服务器上的地址，不是就不收）；
	 * 回复为 状态1、类型1、头像地址（1 字节长度）
	 */
	void setAvatar(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		String url = r.getString1();
		if (!uploaded(req, url)) {
			req.reply(502, new PayloadWriter().put(FAILURE).put(type).putString1("").toByteArray());
			return;
		}
		a.avatar = url;
		req.reply(502, new PayloadWriter().put(SUCCESS).put(type).putString1(url).toByteArray());
	}

	/** 522 → 523：加一张照片（先上传的文件的地址，1 字节长度）；回复为 状态1、照片ID4、地址（1 字节长度） */
	void addPhoto(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		String url = new PayloadReader(req.frame().payload()).getString1();
		if (!uploaded(req, url)) {
			req.reply(523, new PayloadWriter().put(FAILURE).putInt(0).putString1("").toByteArray());
			return;
		}
		Photo p = new Photo(nextPhotoId.getAndIncrement(), url);
		photos(a.id).add(p);
		req.reply(523, new PayloadWriter().put(SUCCESS).putInt(p.id()).putString1(url).toByteArray());
	}

	/** 524 → 525：删自己的一张照片（照片ID4）；不是自己的或已经没有了，状态为 0。回复为 状态1、照片ID4 */
	void deletePhoto(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		int photoId = new PayloadReader(req.frame().payload()).getInt();
		boolean removed = photos(a.id).removeIf(p -> p.id() == photoId);
		req.reply(525, new PayloadWriter().put(removed ? SUCCESS : FAILURE).putInt(photoId).toByteArray());
	}

	/**
	 * 1629 → 1630：公告同步（同步时间8、会员ID4、本地最新公告ID4）。回复为 新公告的 JSON（4 字节长度）、
	 * 会员的订单未读数 JSON、会员期限 JSON（各 1 字节长度）；没有绑定会员（ID 为 0）或不认识的会员，后两个为空
	 */
	void noticeSync(Request req) throws IOException {
		if (me(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		r.getLong();
		int uid = r.getInt();
		int recentId = r.getInt();
		Gson gson = new Gson();
		List<Map<String, String>> details = new ArrayList<>();
		for (Notice n : notices) {
			if (n.id() > recentId) {
				Map<String, String> d = new LinkedHashMap<>();
				d.put("ID", String.valueOf(n.id()));
				d.put("Title", n.title());
				d.put("Detail", n.detail());
				d.put("Sort", String.valueOf(n.sort()));
				d.put("CreateTime", n.createTime());
				d.put("TitleColor", n.color());
				details.add(d);
			}
		}
		String announcement = details.isEmpty() ? "" : gson.toJson(Map.of("Detail", details));
		Member m = uid == 0 ? null : members.get(String.valueOf(uid));
		String indent = "";
		String effective = "";
		if (m != null) {
			Map<String, String> orders = new LinkedHashMap<>();
			orders.put("NoRead", String.valueOf(m.unreadOrders));
			indent = gson.toJson(Map.of("Detail", List.of(orders)));
			Map<String, Object> time = new LinkedHashMap<>();
			time.put("IsCharges", m.charged ? 1 : 0);
			time.put("ChargesEndTime", m.charged ? m.chargesEndTime : "");
			effective = gson.toJson(time);
		}
		byte[] a = PayloadWriter.utf8(announcement);
		req.reply(1630, new PayloadWriter().putInt(a.length).putBytes(a).putString1(indent).putString1(effective).toByteArray());
	}

	/**
	 * 1615 → 1616：刷新公司（操作1：0 问权限、1 刷新；然后是会员ID，没有长度）。回复为 状态1、时间长度1、时间8：
	 * 没有权限 0、有权限 1、刷新了 2、刚刷新过 3（时间为还要等的毫秒数）
	 */
	void refreshCompany(Request req) throws IOException {
		if (me(req) == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte operate = r.get();
		String uid = r.getString(req.frame().payload().length - 1);
		Member m = members.get(uid);
		byte status;
		long time = 0;
		if (m == null || !m.companyPower) {
			status = NO_POWER;
		} else if (operate == 0) {
			status = IS_POWER;
		} else {
			long now = System.currentTimeMillis();
			synchronized (m) {
				long wait = m.lastRefresh + REFRESH_INTERVAL - now;
				if (m.lastRefresh != 0 && wait > 0) {
					status = WAIT;
					time = wait;
				} else {
					m.lastRefresh = now;
					status = REFRESHED_NOW;
				}
			}
		}
		req.reply(1616, new PayloadWriter().put(status).put(8).putLong(time).toByteArray());
	}

	/** 地址是不是服务器收下的上传文件（上传在 ChatHandlers） */
	private static boolean uploaded(Request req, String url) {
		ChatHandlers files = ChatHandlers.of(req.server());
		return !url.isEmpty() && files != null && files.file(url) != null;
	}

	/** 照片ID或地址，用分号连起来 */
	private static String join(List<Photo> list, boolean ids) {
		StringBuilder sb = new StringBuilder();
		for (Photo p : list) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(ids ? String.valueOf(p.id()) : p.url());
		}
		return sb.toString();
	}

	private static void putString2(PayloadWriter w, String s) {
		byte[] b = PayloadWriter.utf8(s);
		w.putShort(b.length).putBytes(b);
	}
}
