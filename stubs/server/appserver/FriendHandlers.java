// Stands in for the app's server: friends, follows (friend requests), fans, blacklists, remarks, user search, profiles, recommendations, contacts and inviters.
package appserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import appserver.Accounts.Account;

/**
 * 好友区域（都在长连接 9997 上，只回给已登录的会话）：
 * 好友同步 401 → 402，粉丝同步 403 → 404，加好友（关注）405 → 406，删除好友（取消关注）407 → 408，
 * 黑名单同步 409 → 410、加入 411 → 412、移出 413 → 414，通讯录上传 415 → 416，通过好友申请 417 → 418
 * （并推 418 给申请人），用户资料 518 → 519，绑定邀请人 526 → 527，搜索用户 1101 → 1102，分类 1627 → 1628，
 * 修改备注 1635 → 1636，推荐好友 1637 → 1638。好友申请以聊天 110（内容类型 14、样式 2、内容 "2"）推给对方，
 * 对方不在线时等他下次在长连接上发来请求时再推。
 * 好友、关注、黑名单各有行号（从 1 递增），同步按行号分页：回复里的 Start_ID 是这一页最后一行的行号。
 */
public final class FriendHandlers {

	/** 加好友、删除、黑名单、备注、通过申请的回复状态 */
	public static final byte FAILURE = 0;
	public static final byte SUCCESS = 1;
	/** 加好友时帐号不存在 */
	public static final byte NO_USER = 2;

	/** 用户资料里的关系（应用的 RelationTypes） */
	public static final byte STRANGER = 1;
	public static final byte ATTENTION = 2;
	public static final byte FANS = 3;
	public static final byte FRIEND = 4;
	public static final byte ME = 5;

	/** 绑定邀请人的回复（应用的 InviterStatus） */
	public static final byte INVITER_BINDED = 2;
	public static final byte INVITER_NOT_EXITS = 3;

	/** 搜索方式（应用的 SearchTypes）：按 ID、按昵称、按产品关键字 */
	static final byte SEARCH_ID = 0;
	static final byte SEARCH_NAME = 1;
	/** 请求里的用户类型：普通用户（应用的 UserTypes.User） */
	static final byte USER = Accounts.USER;
	/** 推荐标记：1 手机通讯录里的人，2 申请加你为好友的人 */
	static final byte RECOMMEND_CONTACT = 1;
	static final byte RECOMMEND_FAN = 2;

	/** 长连接回复体的上限 */
	static final int MAX_BODY = 10227;

	private static final Map<AppServer, FriendHandlers> STATES = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private long rows;
	/** 好友：用户 → (好友 → 行号)，两人各一条 */
	private final Map<Integer, Map<Integer, Long>> friends = new HashMap<>();
	/** 关注（好友申请）：申请人 → (被申请人 → 行号)；对方通过后变成好友 */
	private final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
	/** 黑名单：用户 → (被拉黑的人 → 行号) */
	private final Map<Integer, Map<Integer, Long>> blacklists = new HashMap<>();
	/** 备注：用户 → (好友 → 备注) */
	private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
	/** 上传的手机通讯录：用户 → (手机号 → 姓名) */
	private final Map<Integer, Map<String, String>> contacts = new HashMap<>();
	/** 邀请人：用户 → 邀请他的人 */
	private final Map<Integer, Integer> inviters = new HashMap<>();
	/** 推荐用的城市ID和分类ID：用户 → {城市, 分类} */
	private final Map<Integer, int[]> tags = new HashMap<>();
	/** 还没推给被申请人的好友申请：被申请人 → 申请人 */
	private final Map<Integer, Set<Integer>> undelivered = new HashMap<>();
	/** 分类表（1627 → 1628，应用按 Classification 解析的 JSON） */
	private volatile String classifications = "{\"Detail\":[{\"ID\":1,\"Name\":\"佛具\"},{\"ID\":2,\"Name\":\"书画\"},"
			+ "{\"ID\":3,\"Name\":\"茶道\"},{\"ID\":4,\"Name\":\"素食\"}]}";

	private FriendHandlers(AppServer server) {
		this.server = server;
	}

	/** 这个服务器的好友数据 */
	public static FriendHandlers of(AppServer server) {
		return STATES.get(server);
	}

	static void register(AppServer server) {
		FriendHandlers f = new FriendHandlers(server);
		STATES.put(server, f);
		server.handle(AppServer.LONG_PORT, 401, f.loggedIn(f::friendSync));
		server.handle(AppServer.LONG_PORT, 403, f.loggedIn(f::fansSync));
		server.handle(AppServer.LONG_PORT, 405, f.loggedIn(f::friendAdd));
		server.handle(AppServer.LONG_PORT, 407, f.loggedIn(f::friendDelete));
		server.handle(AppServer.LONG_PORT, 409, f.loggedIn(f::blacklistSync));
		server.handle(AppServer.LONG_PORT, 411, f.loggedIn(f::blacklistAdd));
		server.handle(AppServer.LONG_PORT, 413, f.loggedIn(f::blacklistRemove));
		server.handle(AppServer.LONG_PORT, 415, f.loggedIn(f::contactSync));
		server.handle(AppServer.LONG_PORT, 417, f.loggedIn(f::friendAddPassed));
		server.handle(AppServer.LONG_PORT, 518, f.loggedIn(f::userInfo));
		server.handle(AppServer.LONG_PORT, 526, f.loggedIn(f::inviter));
		server.handle(AppServer.LONG_PORT, 1101, f.loggedIn(f::searchUser));
		server.handle(AppServer.LONG_PORT, 1627, f.loggedIn(f::classificationList));
		server.handle(AppServer.LONG_PORT, 1635, f.loggedIn(f::remarkModify));
		server.handle(AppServer.LONG_PORT, 1637, f.loggedIn(f::recommend));
	}

	/** 一个处理，拿到发请求的用户ID */
	private interface UserHandler {
		void handle(Request req, int me) throws IOException;
	}

	/** 只处理已登录的会话；处理完把等着的好友申请推给他 */
	private Handler loggedIn(UserHandler h) {
		return req -> {
			Session s = req.session();
			if (s == null) {
				return;
			}
			h.handle(req, s.getUserId());
			deliverRequests(s.getUserId());
		};
	}

	// ---------------------------------------------------------------- 好友、关注、粉丝

	/** 401 → 402：类型1、Start_ID8、数量4；回复 类型1、Start_ID8，每人 ID4、性别1、生日、昵称、头像、签名、备注（各 1 字节长度） */
	void friendSync(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		long startId = r.getLong();
		int num = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		long last = startId;
		synchronized (this) {
			for (Map.Entry<Integer, Long> e : after(friends.get(me), startId)) {
				Account a = server.accounts().byId(e.getKey());
				// 按请求的用户类型回复：客户端把请求的类型存成每个好友的类型
				if (a == null || a.type != type) {
					continue;
				}
				byte[] entry = baseEntry(a).putString1(a.signature).putString1(remark(me, a.id)).toByteArray();
				if (entries.size() == num || !fits(entries, entry, 9)) {
					break;
				}
				entries.add(entry);
				last = e.getValue();
			}
		}
		req.reply(402, withEntries(new PayloadWriter().put(type).putLong(last), entries));
	}

	/** 403 → 404：Start_ID8、数量4；回复 Start_ID8，每个粉丝（申请加我为好友的人）ID4、性别1、生日、昵称、头像 */
	void fansSync(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long startId = r.getLong();
		int num = r.getInt();
		Map<Integer, Long> fans = new HashMap<>();
		synchronized (this) {
			for (Map.Entry<Integer, Map<Integer, Long>> e : follows.entrySet()) {
				Long row = e.getValue().get(me);
				if (row != null) {
					fans.put(e.getKey(), row);
				}
			}
		}
		req.reply(404, userPage(new PayloadWriter(), fans, startId, num, 8));
	}

	/**
	 * 405 → 406：帐号类型1、帐号（1 字节长度）；回复 状态1、对方ID4、帐号类型1、帐号。
	 * 帐号不存在为 2；加自己、已是好友、被对方拉黑为 0；成功为 1：记下申请并推给对方
	 */
	void friendAdd(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte accountType = r.get();
		String account = r.getString1();
		Account target = server.accounts().find(account);
		byte status;
		int dest = 0;
		if (target == null) {
			status = NO_USER;
		} else {
			dest = target.id;
			synchronized (this) {
				if (dest == me || has(friends, me, dest) || has(blacklists, dest, me)) {
					status = FAILURE;
				} else {
					if (!has(follows, me, dest)) {
						put(follows, me, dest);
						undelivered.computeIfAbsent(dest, k -> new LinkedHashSet<>()).add(me);
					}
					status = SUCCESS;
				}
			}
			deliverRequests(dest);
		}
		req.reply(406, new PayloadWriter().put(status).putInt(dest).put(accountType).putString1(account).toByteArray());
	}

	/** 407 → 408：对方ID4；回复 状态1、对方ID4。解除好友（两边都删）或撤回申请；两者都没有为 0 */
	void friendDelete(Request req, int me) throws IOException {
		int other = new PayloadReader(req.frame().payload()).getInt();
		byte status = FAILURE;
		synchronized (this) {
			if (remove(friends, me, other) | remove(follows, me, other)) {
				remove(friends, other, me);
				removeRemark(me, other);
				removeRemark(other, me);
				Set<Integer> waiting = undelivered.get(other);
				if (waiting != null) {
					waiting.remove(me);
				}
				status = SUCCESS;
			}
		}
		req.reply(408, new PayloadWriter().put(status).putInt(other).toByteArray());
	}

	/**
	 * 417 → 418：申请人ID4；回复 状态1、申请人ID4。申请人没有向我申请过为 0；
	 * 成功时两人成为好友，并推 418（状态 1、我的ID）给在线的申请人
	 */
	void friendAddPassed(Request req, int me) throws IOException {
		int from = new PayloadReader(req.frame().payload()).getInt();
		byte status = FAILURE;
		synchronized (this) {
			if (remove(follows, from, me)) {
				remove(follows, me, from);
				put(friends, me, from);
				put(friends, from, me);
				status = SUCCESS;
			}
		}
		req.reply(418, new PayloadWriter().put(status).putInt(from).toByteArray());
		if (status == SUCCESS) {
			push(from, 418, new PayloadWriter().put(SUCCESS).putInt(me).toByteArray());
		}
	}

	/** 1635 → 1636：对方ID（字符串）、备注（各 1 字节长度）；回复 状态1、对方ID、备注。只能给好友备注 */
	void remarkModify(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		String uid = r.getString1();
		String remark = r.getString1();
		byte status = FAILURE;
		synchronized (this) {
			Integer other = parseId(uid);
			if (other != null && has(friends, me, other)) {
				if (remark.isEmpty()) {
					removeRemark(me, other);
				} else {
					remarks.computeIfAbsent(me, k -> new HashMap<>()).put(other, remark);
				}
				status = SUCCESS;
			}
		}
		req.reply(1636, new PayloadWriter().put(status).putString1(uid).putString1(remark).toByteArray());
	}

	// ---------------------------------------------------------------- 黑名单

	/** 409 → 410：Start_ID8、数量4；回复 Start_ID8，每人 ID4、性别1、生日、昵称、头像 */
	void blacklistSync(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long startId = r.getLong();
		int num = r.getInt();
		Map<Integer, Long> list;
		synchronized (this) {
			list = new HashMap<>(blacklists.getOrDefault(me, Collections.emptyMap()));
		}
		req.reply(410, userPage(new PayloadWriter(), list, startId, num, 8));
	}

	/** 411 → 412：对方ID4；回复 状态1、对方ID4。用户不存在或是自己为 0；已在黑名单里照样为 1 */
	void blacklistAdd(Request req, int me) throws IOException {
		int other = new PayloadReader(req.frame().payload()).getInt();
		byte status = FAILURE;
		if (other != me && server.accounts().byId(other) != null) {
			synchronized (this) {
				if (!has(blacklists, me, other)) {
					put(blacklists, me, other);
				}
			}
			status = SUCCESS;
		}
		req.reply(412, new PayloadWriter().put(status).putInt(other).toByteArray());
	}

	/** 413 → 414：对方ID4；回复 状态1、对方ID4。不在黑名单里为 0 */
	void blacklistRemove(Request req, int me) throws IOException {
		int other = new PayloadReader(req.frame().payload()).getInt();
		byte status;
		synchronized (this) {
			status = remove(blacklists, me, other) ? SUCCESS : FAILURE;
		}
		req.reply(414, new PayloadWriter().put(status).putInt(other).toByteArray());
	}

	// ---------------------------------------------------------------- 资料、搜索、推荐

	/**
	 * 518 → 519：用户ID4、版本2、要回复1；回复 UserInfoMsgParser 读的全部字段。用户不存在时状态 0、其余为空。
	 * 资料在帐号库，照片在“我”区域；关系、关注数、粉丝数、备注在这里。手机号只给本人看，备注是请求者给他的备注。
	 * （MeHandlers 也登记了 518，这里登记在它之后，回复是它的超集）
	 */
	void userInfo(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int userId = r.getInt();
		Account a = server.accounts().byId(userId);
		PayloadWriter w = new PayloadWriter();
		if (a == null) {
			w.put(FAILURE).putInt(userId).putInt(0).putInt(0).putInt(0).putInt(0).put(0).put(0).put(0).putInt(0).putShort(0).putLong(0);
			for (int i = 0; i < 12; i++) { // 经度到常去的地方，12 个空串
				w.put(0);
			}
			w.putShort(0).putInt(0).put(0).put(0).putShort(0).putInt(0).putShort(0).put(0);
			req.reply(519, w.toByteArray());
			return;
		}
		byte relation;
		int attention;
		int fans = 0;
		String remark;
		synchronized (this) {
			relation = userId == me ? ME : has(friends, me, userId) ? FRIEND : has(follows, me, userId) ? ATTENTION
					: has(follows, userId, me) ? FANS : STRANGER;
			attention = size(friends, userId) + size(follows, userId);
			for (Map<Integer, Long> f : follows.values()) {
				if (f.containsKey(userId)) {
					fans++;
				}
			}
			remark = remark(me, userId);
		}
		w.put(SUCCESS).putInt(userId)
				.putInt(0) // 等级
				.putInt(a.coin) // 功德金
				.putInt(attention).putInt(fans).put(relation).put(a.type).put(a.sex)
				.putInt(a.categoryId)
				.putShort(1) // 资料版本
				.putLong(0) // 最后登录时间
				.putString1("").putString1("") // 经度、纬度
				.putString1(userId == me ? a.mobile : "")
				.putString1(a.nickname).putString1(a.birthday).putString1(a.avatar).putString1(a.signature)
				.putString1(a.status).putString1(a.school).putString1(a.favorite).putString1(a.job)
				.putString1(a.area); // 常去的地方
		byte[] photo = PayloadWriter.utf8(photos(userId));
		w.putShort(photo.length).putBytes(photo) // 相册：照片地址用分号连起来（“我”区域记着照片）
				.putInt(0).putString1("").putString1("").putShort(0) // 房间ID、名称、头像、介绍
				.putInt(0) // 经验
				.putShort(0) // 介绍
				.putString1(remark);
		req.reply(519, w.toByteArray());
	}

	/**
	 * 1101 → 1102：Start_ID8、数量4、关键字（1 字节长度）、类型1、搜索方式1；回复 类型1、Start_ID8、关键字，
	 * 每人 ID4、性别1、生日、昵称、头像、签名。按 ID 找一个人，按昵称找包含关键字的人（按用户ID分页）；
	 * 没有产品，按产品找不到人；类型 1 之外（大咖）没有人
	 */
	void searchUser(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long startId = r.getLong();
		int num = r.getInt();
		String key = r.getString1();
		byte type = r.get();
		byte searchType = r.get();
		List<Account> found = new ArrayList<>();
		if (type == USER && searchType == SEARCH_ID) {
			Integer id = parseId(key);
			Account a = id == null ? null : server.accounts().byId(id);
			if (a != null && a.id > startId) {
				found.add(a);
			}
		} else if (type == USER && searchType == SEARCH_NAME) {
			for (Account a : sortedAccounts()) {
				if (a.id > startId && a.nickname != null && a.nickname.contains(key)) {
					found.add(a);
				}
			}
		}
		List<byte[]> entries = new ArrayList<>();
		long last = startId;
		for (Account a : found) {
			byte[] entry = baseEntry(a).putString1(a.signature).toByteArray();
			if (entries.size() == num || !fits(entries, entry, 10 + PayloadWriter.utf8(key).length)) {
				break;
			}
			entries.add(entry);
			last = a.id;
		}
		req.reply(1102, withEntries(new PayloadWriter().put(type).putLong(last).putString1(key), entries));
	}

	/**
	 * 1637 → 1638：城市4、分类4、Start_ID4；回复 Start_ID4，每人 ID4、性别1、生日、昵称、头像、签名、推荐标记1、推荐说明。
	 * 推荐我的好友、我拉黑的人、拉黑我的人以外的用户，城市或分类不为 0 时只推荐记着这个城市或分类的人；按用户ID分页，每页 36 人
	 */
	void recommend(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int area = r.getInt();
		int classify = r.getInt();
		int startId = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		int last = startId;
		synchronized (this) {
			Map<String, String> myContacts = contacts.getOrDefault(me, Collections.emptyMap());
			for (Account a : sortedAccounts()) {
				if (a.id <= startId || a.id == me || has(friends, me, a.id) || has(blacklists, me, a.id)
						|| has(blacklists, a.id, me)) {
					continue;
				}
				int[] t = tags.getOrDefault(a.id, new int[2]);
				if ((area != 0 && t[0] != area) || (classify != 0 && t[1] != classify)) {
					continue;
				}
				byte flag = 0;
				String why = "";
				if (myContacts.containsKey(a.mobile)) {
					flag = RECOMMEND_CONTACT;
					why = "手机联系人：" + myContacts.get(a.mobile);
				} else if (has(follows, a.id, me)) {
					flag = RECOMMEND_FAN;
					why = "想加你为好友";
				}
				byte[] entry = baseEntry(a).putString1(a.signature).put(flag).putString1(why).toByteArray();
				if (entries.size() == 36 || !fits(entries, entry, 4)) {
					break;
				}
				entries.add(entry);
				last = a.id;
			}
		}
		req.reply(1638, withEntries(new PayloadWriter().putInt(last), entries));
	}

	/** 用户的照片地址，分号连起来 */
	private String photos(int userId) {
		MeHandlers me = MeHandlers.of(server);
		StringBuilder sb = new StringBuilder();
		if (me != null) {
			for (MeHandlers.Photo p : me.photos(userId)) {
				sb.append(sb.length() > 0 ? ";" : "").append(p.url());
			}
		}
		return sb.toString();
	}

	/** 1627 → 1628：没有负载；回复分类表的 JSON */
	void classificationList(Request req, int me) throws IOException {
		req.reply(1628, classifications.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- 通讯录、邀请人

	/**
	 * 415 → 416：三个 1 字节长度在前（客户端ID、手机号、姓名），后跟三个字符串；记下这条联系人，
	 * 回复 用这个手机号注册的用户ID4（没有为 0）、手机号（1 字节长度）
	 */
	void contactSync(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int clientIdLen = r.getUByte();
		int phoneLen = r.getUByte();
		int nameLen = r.getUByte();
		r.getString(clientIdLen);
		String phone = r.getString(phoneLen);
		String name = r.getString(nameLen);
		synchronized (this) {
			contacts.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(phone, name);
		}
		Account a = server.accounts().byMobile(phone);
		req.reply(416, new PayloadWriter().putInt(a == null ? 0 : a.id).putString1(phone).toByteArray());
	}

	/** 526 → 527：邀请人ID4；回复 状态1、邀请人ID4。邀请人不存在（或是自己）为 3，已绑定过为 2，成功为 1 */
	void inviter(Request req, int me) throws IOException {
		int inviterId = new PayloadReader(req.frame().payload()).getInt();
		byte status;
		synchronized (this) {
			if (inviterId == me || server.accounts().byId(inviterId) == null) {
				status = INVITER_NOT_EXITS;
			} else if (inviters.containsKey(me)) {
				status = INVITER_BINDED;
			} else {
				inviters.put(me, inviterId);
				status = SUCCESS;
			}
		}
		req.reply(527, new PayloadWriter().put(status).putInt(inviterId).toByteArray());
	}

	// ---------------------------------------------------------------- 给测试和其他区域用

	public synchronized boolean areFriends(int a, int b) {
		return has(friends, a, b);
	}

	/** 两人成为好友（相当于一方申请、另一方通过） */
	public synchronized void makeFriends(int a, int b) {
		remove(follows, a, b);
		remove(follows, b, a);
		if (!has(friends, a, b)) {
			put(friends, a, b);
		}
		if (!has(friends, b, a)) {
			put(friends, b, a);
		}
	}

	/** 两人不再是好友（相当于一方删除了另一方） */
	public synchronized void unfriend(int a, int b) {
		remove(friends, a, b);
		remove(friends, b, a);
	}

	/** from 向 to 发好友申请（和 405 相同），to 在线时推给他 */
	public void request(int from, int to) throws IOException {
		synchronized (this) {
			if (!has(follows, from, to)) {
				put(follows, from, to);
				undelivered.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(from);
			}
		}
		deliverRequests(to);
	}

	/** from 是否向 to 申请过（还没通过） */
	public synchronized boolean hasRequested(int from, int to) {
		return has(follows, from, to);
	}

	/** owner 是否把 other 拉黑了（其他区域拒收消息时用，回 303） */
	public synchronized boolean blocks(int owner, int other) {
		return has(blacklists, owner, other);
	}

	public synchronized void block(int owner, int other) {
		if (!has(blacklists, owner, other)) {
			put(blacklists, owner, other);
		}
	}

	/** owner 给 other 的备注，没有为 "" */
	public synchronized String remark(int owner, int other) {
		return remarks.getOrDefault(owner, Collections.emptyMap()).getOrDefault(other, "");
	}

	/** 用户上传的通讯录（手机号 → 姓名） */
	public synchronized Map<String, String> contactsOf(int userId) {
		return new LinkedHashMap<>(contacts.getOrDefault(userId, Collections.emptyMap()));
	}

	public synchronized Integer inviterOf(int userId) {
		return inviters.get(userId);
	}

	/** 记下用户所在的城市和分类（推荐好友按它们筛选） */
	public synchronized void setTags(int userId, int areaId, int classificationId) {
		tags.put(userId, new int[] { areaId, classificationId });
	}

	// ---------------------------------------------------------------- 内部

	/** 把等着的好友申请以聊天 110（ChatStyleMsgParser 读的格式）推给在线的被申请人；不在线的留到他下次发来请求 */
	private void deliverRequests(int to) throws IOException {
		List<Integer> from;
		synchronized (this) {
			Set<Integer> waiting = undelivered.get(to);
			if (waiting == null || waiting.isEmpty() || !server.isOnline(to)) {
				return;
			}
			from = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (int f : from) {
			byte[] content = PayloadWriter.utf8("2");
			push(to, 110, new PayloadWriter()
					.putShort(0) // 库号 0：不要回执
					.putInt(0) // 消息ID
					.putString1(String.valueOf(f)) // 来源：单聊为发信人ID
					.putInt(f)
					.put(14) // 内容类型：好友状态
					.put(2) // 样式：加好友
					.putLong(System.currentTimeMillis())
					.putInt(0)
					.putShort(content.length)
					.putBytes(content)
					.toByteArray());
		}
	}

	private void push(int userId, int command, byte[] payload) throws IOException {
		if (!server.push(userId, command, payload)) {
			AppServer.log("push " + command + " to " + userId + ": not online");
		}
	}

	/** 一页用户（ID4、性别1、生日、昵称、头像），按行号在 startId 之后 */
	private byte[] userPage(PayloadWriter head, Map<Integer, Long> rowsOf, long startId, int num, int headSize) {
		List<byte[]> entries = new ArrayList<>();
		long last = startId;
		for (Map.Entry<Integer, Long> e : after(rowsOf, startId)) {
			Account a = server.accounts().byId(e.getKey());
			if (a == null) {
				continue;
			}
			byte[] entry = baseEntry(a).toByteArray();
			if (entries.size() == num || !fits(entries, entry, headSize)) {
				break;
			}
			entries.add(entry);
			last = e.getValue();
		}
		return withEntries(head.putLong(last), entries);
	}

	private static PayloadWriter baseEntry(Account a) {
		return new PayloadWriter().putInt(a.id).put(a.sex).putString1(a.birthday).putString1(a.nickname).putString1(a.avatar);
	}

	private static boolean fits(List<byte[]> entries, byte[] entry, int headSize) {
		int size = headSize + entry.length;
		for (byte[] e : entries) {
			size += e.length;
		}
		return size <= MAX_BODY;
	}

	private static byte[] withEntries(PayloadWriter w, List<byte[]> entries) {
		for (byte[] e : entries) {
			w.putBytes(e);
		}
		return w.toByteArray();
	}

	/** 行号在 startId 之后的各条，按行号排 */
	private static List<Map.Entry<Integer, Long>> after(Map<Integer, Long> rowsOf, long startId) {
		List<Map.Entry<Integer, Long>> list = new ArrayList<>();
		if (rowsOf != null) {
			for (Map.Entry<Integer, Long> e : rowsOf.entrySet()) {
				if (e.getValue() > startId) {
					list.add(Map.entry(e.getKey(), e.getValue()));
				}
			}
		}
		list.sort(Map.Entry.comparingByValue());
		return list;
	}

	private List<Account> sortedAccounts() {
		List<Account> all = server.accounts().all();
		all.sort((x, y) -> Integer.compare(x.id, y.id));
		return all;
	}

	private static Integer parseId(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean has(Map<Integer, Map<Integer, Long>> m, int owner, int other) {
		Map<Integer, Long> of = m.get(owner);
		return of != null && of.containsKey(other);
	}

	private void put(Map<Integer, Map<Integer, Long>> m, int owner, int other) {
		m.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(other, ++rows);
	}

	private static boolean remove(Map<Integer, Map<Integer, Long>> m, int owner, int other) {
		Map<Integer, Long> of = m.get(owner);
		return of != null && of.remove(other) != null;
	}

	private static int size(Map<Integer, Map<Integer, Long>> m, int owner) {
		Map<Integer, Long> of = m.get(owner);
		return of == null ? 0 : of.size();
	}

	private void removeRemark(int owner, int other) {
		Map<Integer, String> of = remarks.get(owner);
		if (of != null) {
			of.remove(other);
		}
	}
}
