// Stands in for the app's server: account commands (register 4 -> 5, login 2 -> 3, third-party login 22 -> 3, find password 6 -> 7 and 8 -> 9, logout 10 -> 11, forced exit 15 pushed to an earlier login, bind login to a website member account 1505 -> 1506, website QR code login 1625 -> 1626 and 1621 -> 1622).
package appserver;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.Accounts.Account;

/**
 * 帐号：注册、登录、第三方登录、找回密码（登录端口），注销、登录行业帐号、网站扫码登录（长连接）；
 * 同一帐号在别处登录时把强制退出推给原来的长连接。
 * 这里保存：用第三方帐号（平台类型 + 平台用户ID）登录建的用户、发出的短信和邮件、找回密码的次数、用户登录着的行业帐号、
 * 网站的登录二维码。设置里绑定的第三方帐号和行业帐号在 SettingHandlers
 */
public final class AccountHandlers {

	/** 登录回复的状态：0 失败（帐号不存在或密码错），1 成功 */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	/** 注册回复的状态：2 昵称已被用，3 邮箱已注册 */
	static final byte NAME_EXISTS = 2;
	static final byte EMAIL_EXISTS = 3;
	/** 第三方登录回复的状态（LoginStatuses）：2 首次登录、请设昵称，3 昵称已被用 */
	static final byte NOT_BIND = 2;
	static final byte NOT_BIND_EXISTS = 3;
	/** 登录回复的类型：0 帐号密码登录，1 第三方登录 */
	static final byte TYPE_PASSWORD = 0;
	static final byte TYPE_THIRD_PARTY = 1;
	/** 第三方登录请求的进入方式：0 用请求里的昵称新建帐号，1 只登录已有的 */
	static final byte ENTER_REGISTER = 0;
	/** 找回密码回复的状态：0 系统忙，1 已发出临时密码，2 手机或邮箱没有绑定帐号，3 帐号不存在，4 今天次数已满（只对手机） */
	static final byte FIND_SENT = 1;
	static final byte FIND_NOT_BOUND = 2;
	static final byte FIND_NO_ACCOUNT = 3;
	static final byte FIND_TOO_MANY = 4;
	/** 帐号类型（AccountTypes）：2 手机，3 邮箱 */
	static final byte ACCOUNT_MOBILE = 2;
	static final byte ACCOUNT_EMAIL = 3;
	/** 一个手机号一天里最多收几次临时密码 */
	public static final int MOBILE_FINDS_PER_DAY = 3;
	static final long DAY = 24 * 60 * 60 * 1000L;
	/** 扫码登录的回复状态（IndustryQRCodeLoginRspMsg.Statuses） */
	static final byte QR_FAILURE = 0;
	static final byte QR_CANCEL = 1;
	static final byte QR_SUCCESS = 2;
	static final byte QR_NOBINDED = 3;
	/** 取消扫码登录时请求里的 scope */
	static final String QR_SCOPE_CANCEL = "cancel";
	/** 网站的登录二维码多久有效 */
	public static final long QR_TTL = 3 * 60 * 1000L;
	/** 强制退出的类型：1 帐号在别处登录 */
	static final byte OTHER_LOGIN = 1;
	static final String OTHER_LOGIN_DESCRIPTION = "您的帐号已在其他设备登录";

	private static final Map<AppServer, AccountHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	/** 网站要来的一个登录二维码（码里是带 website、statcode 等参数的网址），和用户扫码后的结果 */
	public static final class QrLogin {
		public final int id;
		public final String website;
		public final String statcode;
		public volatile long expiresAt;
		/** 扫码的用户确认登录后：用户ID、他登录着的行业帐号、授权范围、跳转地址 */
		public volatile int userId;
		public volatile String memberId;
		public volatile String scope;
		public volatile String redirectUrl;
		public volatile boolean cancelled;

		QrLogin(int id, String website, String statcode) {
			this.id = id;
			this.website = website;
			this.statcode = statcode;
			this.expiresAt = System.currentTimeMillis() + QR_TTL;
		}

		public boolean confirmed() {
			return userId != 0;
		}

		boolean live(String website) {
			return this.website.equals(website) && !cancelled && !confirmed() && System.currentTimeMillis() < expiresAt;
		}
	}

	private final SecureRandom random = new SecureRandom();
	/** 第三方帐号（"类型:平台用户ID"）→ 用户ID */
	private final Map<String, Integer> thirdParty = new ConcurrentHashMap<>();
	/** 发到手机号或邮箱的短信、邮件，按发出先后 */
	private final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
	/** 手机号收临时密码的时间 */
	private final Map<String, List<Long>> mobileFinds = new ConcurrentHashMap<>();
	/** 用户ID → 他登录着的行业帐号ID */
	private final Map<Integer, String> memberLogins = new ConcurrentHashMap<>();
	private final Map<String, QrLogin> qrLogins = new ConcurrentHashMap<>();
	private final AtomicInteger nextQrId = new AtomicInteger(1);

	private AccountHandlers() {
	}

	/** 这个服务器上帐号区域的数据 */
	public static AccountHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	static void register(AppServer server) {
		AccountHandlers h = new AccountHandlers();
		BY_SERVER.put(server, h);
		server.handle(AppServer.LOGIN_PORT, 2, AccountHandlers::login);
		server.handle(AppServer.LOGIN_PORT, 4, AccountHandlers::register);
		server.handle(AppServer.LOGIN_PORT, 22, h::thirdPartyLogin);
		server.handle(AppServer.LOGIN_PORT, 6, h::findByMobile);
		server.handle(AppServer.LOGIN_PORT, 8, h::findByEmail);
		server.handle(AppServer.LONG_PORT, 10, AccountHandlers::logout);
		server.handle(AppServer.LONG_PORT, 1505, h::memberLoginRequest);
		server.handle(AppServer.LONG_PORT, 1625, h::qrCheck);
		server.handle(AppServer.LONG_PORT, 1621, h::qrLogin);
	}

	/** 网站要一个登录二维码 */
	public QrLogin issueQrLogin(String website) {
		String statcode;
		synchronized (random) {
			statcode = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		}
		QrLogin q = new QrLogin(nextQrId.getAndIncrement(), website, statcode);
		qrLogins.put(statcode, q);
		return q;
	}

	public QrLogin qrLogin(String statcode) {
		return qrLogins.get(statcode);
	}

	/** 用这个第三方帐号登录建的用户，没有为 null（设置里绑定的见 SettingHandlers.thirdPartyOwner） */
	public Account thirdPartyAccount(AppServer server, byte type, String openId) {
		Integer id = thirdParty.get(type + ":" + openId);
		return id == null ? null : server.accounts().byId(id);
	}

	/** 最后发到这个手机号或邮箱的短信、邮件，没有为 null */
	public String lastSent(String to) {
		List<String> l = outbox.get(to);
		if (l == null) {
			return null;
		}
		synchronized (l) {
			return l.isEmpty() ? null : l.get(l.size() - 1);
		}
	}

	/** 用户登录着的行业帐号ID，没有为 null */
	public String memberLogin(int userId) {
		return memberLogins.get(userId);
	}

	/** 用户登录行业帐号；null 为退出 */
	public void setMemberLogin(int userId, String memberId) {
		if (memberId == null) {
			memberLogins.remove(userId);
		} else {
			memberLogins.put(userId, memberId);
		}
	}

	/**
	 * 2 → 3：请求为 帐号类型1、帐号长度1、客户端ID长度1、密码长度1、版本长度1、帐号、客户端ID、密码、版本；
	 * 回复为 状态1、令牌用户ID4、令牌码2、DES密钥8、长连接地址长度1、地址、类型1、昵称长度1、昵称
	 */
	static void login(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		r.get(); // 帐号类型：按帐号本身的样子查，和应用的分法相同
		int accountLen = r.getUByte();
		int clientIdLen = r.getUByte();
		int passwordLen = r.getUByte();
		int versionLen = r.getUByte();
		String account = r.getString(accountLen);
		String clientId = r.getString(clientIdLen);
		String password = r.getString(passwordLen);
		r.getString(versionLen);

		Account a = req.server().accounts().check(account, password);
		if (a == null) {
			AppServer.log("login refused for " + account);
			req.reply(3, loginReply(FAILURE, 0, (short) 0, new byte[8], "", TYPE_PASSWORD, ""));
			return;
		}
		kickEarlierLogin(req.server(), a);
		a.clientId = clientId;
		req.reply(3, loginReply(req.server(), a, TYPE_PASSWORD));
	}

	/**
	 * 4 → 5：请求为 客户端ID、版本、邮箱、昵称（各为长度1 + 内容）、性别1、生日、密码（各为长度1 + 内容）；
	 * 回复为 状态1、令牌用户ID4、令牌码2、DES密钥8、密码长度1、密码、长连接地址长度1、地址
	 */
	static void register(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		String clientId = r.getString1();
		r.getString1(); // 版本
		String email = r.getString1();
		String nickname = r.getString1();
		byte sex = r.get();
		String birthday = r.getString1();
		String password = r.getString1();

		Accounts accounts = req.server().accounts();
		byte refusal = 0;
		synchronized (accounts) {
			if (accounts.find(email) != null) {
				refusal = EMAIL_EXISTS;
			} else if (nicknameTaken(accounts, nickname)) {
				refusal = NAME_EXISTS;
			} else {
				Account a = accounts.add(email, password, nickname);
				a.sex = sex;
				a.birthday = birthday;
				a.clientId = clientId;
				Session s = req.server().openSession(a.id);
				req.reply(5, new PayloadWriter()
						.put(SUCCESS)
						.putInt(a.id)
						.putShort(s.getCode())
						.putBytes(s.getKey())
						.putString1(password)
						.putString1(req.server().longConnectionHost())
						.toByteArray());
				return;
			}
		}
		AppServer.log("register refused for " + email + " / " + nickname + ": " + refusal);
		req.reply(5, new PayloadWriter().put(refusal).putInt(0).putShort(0).putBytes(new byte[8])
				.putString1("").putString1("").toByteArray());
	}

	private static boolean nicknameTaken(Accounts accounts, String nickname) {
		for (Account a : accounts.all()) {
			if (a.nickname != null && a.nickname.equals(nickname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 10 → 11：请求为 用户ID4、客户端ID长度1、客户端ID；只注销令牌自己的用户，回复为 状态1（1 成功，0 失败）
	 */
	static void logout(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int userId = r.getInt();
		Session s = req.session();
		if (s == null || s.getUserId() != userId) {
			req.reply(11, new byte[] { FAILURE });
			return;
		}
		req.reply(11, new byte[] { SUCCESS });
		req.server().closeSession(userId);
	}

	/**
	 * 22 → 3：请求为 进入方式1、平台类型1、客户端ID、版本（各为长度1 + 内容）、令牌（长度2 + 内容）、平台用户ID、昵称、
	 * 性别（各为长度1 + 内容）、头像地址（长度2 + 内容）；回复同登录（类型为第三方）。
	 * 平台帐号已对应用户（用它登录建的，或在设置里绑定了它的）时登录；没有时，进入方式为 1 回“首次登录”（昵称已被用回“昵称已存在”），带上平台昵称；
	 * 进入方式为 0 时用请求里的昵称新建帐号并对应上（昵称已被用回“昵称已存在”）。
	 * 平台类型不是 1 新浪微博、2 QQ、3 微信，或没有令牌、平台用户ID，为失败
	 */
	void thirdPartyLogin(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte enter = r.get();
		byte type = r.get();
		String clientId = r.getString1();
		r.getString1(); // 版本
		String token = r.getString(r.getShort() & 0xffff);
		String openId = r.getString1();
		String name = r.getString1();
		String sex = r.getString1();
		String avatar = r.getString(r.getShort() & 0xffff);

		AppServer server = req.server();
		if (type < 1 || type > 3 || token.isEmpty() || openId.isEmpty()) {
			AppServer.log("third-party login refused: unknown platform, no token or no platform user id");
			req.reply(3, loginReply(FAILURE, 0, (short) 0, new byte[8], "", TYPE_THIRD_PARTY, ""));
			return;
		}
		Account a;
		byte refusal = 0;
		Accounts accounts = server.accounts();
		synchronized (accounts) {
			a = thirdPartyAccount(server, type, openId);
			SettingHandlers settings = SettingHandlers.of(server);
			if (a == null && settings != null) {
				a = accounts.byId(settings.thirdPartyOwner(type, openId));
			}
			if (a == null) {
				if (nicknameTaken(accounts, name)) {
					refusal = NOT_BIND_EXISTS;
				} else if (enter != ENTER_REGISTER) {
					refusal = NOT_BIND;
				} else {
					a = accounts.add("", null, name);
					a.sex = "m".equalsIgnoreCase(sex) ? (byte) 1 : "f".equalsIgnoreCase(sex) ? (byte) 2 : 0;
					a.avatar = avatar;
					thirdParty.put(type + ":" + openId, a.id);
				}
			}
		}
		if (a == null) {
			req.reply(3, loginReply(refusal, 0, (short) 0, new byte[8], "", TYPE_THIRD_PARTY, clip(name)));
			return;
		}
		kickEarlierLogin(server, a);
		a.clientId = clientId;
		req.reply(3, loginReply(server, a, TYPE_THIRD_PARTY));
	}

	/** 昵称放进一字节长度的字段：超出 127 字节的截短 */
	private static String clip(String s) {
		while (PayloadWriter.utf8(s).length > 127) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * 6 → 7：请求为 帐号类型1、帐号长度1、客户端ID长度1、帐号、客户端ID；回复为 状态1。
	 * 找到帐号就换一个临时密码，用短信发到帐号的手机；一个手机号一天最多 MOBILE_FINDS_PER_DAY 次
	 */
	void findByMobile(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		int accountLen = r.getUByte();
		int clientIdLen = r.getUByte();
		String account = r.getString(accountLen);
		r.getString(clientIdLen);

		Accounts accounts = req.server().accounts();
		Account a = type == ACCOUNT_MOBILE ? accounts.byMobile(account) : accounts.find(account);
		byte status;
		if (a == null) {
			status = type == ACCOUNT_MOBILE ? FIND_NOT_BOUND : FIND_NO_ACCOUNT;
		} else if (a.mobile.isEmpty()) {
			status = FIND_NOT_BOUND;
		} else if (!countMobileFind(a.mobile)) {
			status = FIND_TOO_MANY;
		} else {
			send(a.mobile, "您的临时密码是 " + newTemporaryPassword(a) + "，请登录后修改");
			status = FIND_SENT;
		}
		req.reply(7, new byte[] { status });
	}

	/**
	 * 8 → 9：请求为 帐号类型1、帐号长度1、客户端ID长度1、帐号、客户端ID；回复为 状态1。
	 * 找到帐号就换一个临时密码，发到帐号的邮箱
	 */
	void findByEmail(Request req) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		int accountLen = r.getUByte();
		int clientIdLen = r.getUByte();
		String account = r.getString(accountLen);
		r.getString(clientIdLen);

		Accounts accounts = req.server().accounts();
		Account a = type == ACCOUNT_EMAIL ? accounts.byEmail(account) : accounts.find(account);
		byte status;
		if (a == null) {
			status = type == ACCOUNT_EMAIL ? FIND_NOT_BOUND : FIND_NO_ACCOUNT;
		} else if (a.email.isEmpty()) {
			status = FIND_NOT_BOUND;
		} else {
			send(a.email, "您的临时密码是 " + newTemporaryPassword(a) + "，请登录后修改");
			status = FIND_SENT;
		}
		req.reply(9, new byte[] { status });
	}

	/** 记下这个手机号又收一次临时密码；一天里已满时返回 false */
	private boolean countMobileFind(String mobile) {
		List<Long> times = mobileFinds.computeIfAbsent(mobile, k -> new ArrayList<>());
		long now = System.currentTimeMillis();
		synchronized (times) {
			times.removeIf(t -> t < now - DAY);
			if (times.size() >= MOBILE_FINDS_PER_DAY) {
				return false;
			}
			times.add(now);
			return true;
		}
	}

	/** 8 位数字的临时密码，换掉帐号原来的密码 */
	private String newTemporaryPassword(Account a) {
		String password;
		synchronized (random) {
			password = String.format("%08d", random.nextInt(100000000));
		}
		a.password = password;
		return password;
	}

	private void send(String to, String text) {
		List<String> l = outbox.computeIfAbsent(to, k -> new ArrayList<>());
		synchronized (l) {
			l.add(text);
		}
	}

	/**
	 * 1625 → 1626：请求为 网址、statcode（各为长度1 + 内容）；回复为 状态1、二维码ID4。
	 * 二维码是这个网站的、没过期、还没人确认或取消时为 1 和它的ID，否则为 0 和 0
	 */
	void qrCheck(Request req) throws IOException {
		if (req.session() == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String website = r.getString1();
		String statcode = r.getString1();
		QrLogin q = qrLogins.get(statcode);
		boolean live = q != null && q.live(website);
		req.reply(1626, new PayloadWriter().put(live ? 1 : 0).putInt(live ? q.id : 0).toByteArray());
	}

	/**
	 * 1621 → 1622：请求为 scope、网址、跳转地址、statcode（各为长度1 + 内容）；回复为 状态1。
	 * 二维码不可用为失败；scope 为 cancel 时取消它；用户没有登录着的行业帐号时为未绑定；否则为这个用户确认登录
	 */
	void qrLogin(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String scope = r.getString1();
		String website = r.getString1();
		String redirectUrl = r.getString1();
		String statcode = r.getString1();
		QrLogin q = qrLogins.get(statcode);
		byte status;
		synchronized (this) {
			if (q == null || !q.live(website)) {
				status = QR_FAILURE;
			} else if (QR_SCOPE_CANCEL.equals(scope)) {
				q.cancelled = true;
				status = QR_CANCEL;
			} else if (memberLogins.get(s.getUserId()) == null) {
				status = QR_NOBINDED;
			} else {
				q.memberId = memberLogins.get(s.getUserId());
				q.scope = scope;
				q.redirectUrl = redirectUrl;
				q.userId = s.getUserId();
				status = QR_SUCCESS;
			}
		}
		req.reply(1622, new byte[] { status });
	}

	/**
	 * 1505 → 1506：请求为 会员ID（长度1 + 内容）；这个行业帐号绑在用户上时记为他登录着的行业帐号。
	 * 回复为 状态1（1 成功，0 没有绑在这个用户上）、会员ID（长度1 + 内容；失败时为他原来登录着的，没有为空）
	 */
	void memberLoginRequest(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		String uid = new PayloadReader(req.frame().payload()).getString1();
		SettingHandlers settings = SettingHandlers.of(req.server());
		boolean bound = settings != null && settings.isBound(s.getUserId(), uid);
		if (bound) {
			memberLogins.put(s.getUserId(), uid);
		}
		String now = memberLogins.get(s.getUserId());
		req.reply(1506, new PayloadWriter().put(bound ? SUCCESS : FAILURE).putString1(now == null ? "" : now).toByteArray());
	}

	/** 帐号已有确认过的长连接时，先告诉那边它被挤下线 */
	private static void kickEarlierLogin(AppServer server, Account a) throws IOException {
		server.push(a.id, 15, new PayloadWriter().put(OTHER_LOGIN).putString1(OTHER_LOGIN_DESCRIPTION).toByteArray());
	}

	/** 给帐号开会话，做成功的登录回复（第三方登录成功后也可用它） */
	static byte[] loginReply(AppServer server, Account a, byte type) {
		Session s = server.openSession(a.id);
		return loginReply(SUCCESS, a.id, s.getCode(), s.getKey(), server.longConnectionHost(), type, a.nickname);
	}

	static byte[] loginReply(byte status, int userId, short code, byte[] key, String host, byte type, String nickname) {
		return new PayloadWriter()
				.put(status)
				.putInt(userId)
				.putShort(code)
				.putBytes(key)
				.putString1(host)
				.put(type)
				.putString1(nickname)
				.toByteArray();
	}
}
