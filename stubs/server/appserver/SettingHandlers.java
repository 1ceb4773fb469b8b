// Stands in for the app's server: the settings commands (password 507 -> 508, mobile 512 -> 513 and 514 -> 515, email 516 -> 517, third-party binds 23 -> 24 and 25 -> 26, website member binds 1501 -> 1502, 1503 -> 1504, 1507 -> 1508).
package appserver;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import appserver.Accounts.Account;

/**
 * 设置（长连接）：改密码、绑定手机（先发验证码，再验证）、改邮箱、绑定第三方帐号、绑定行业（网站会员）帐号。
 * 这里保存：发到手机的验证码、各用户绑定的第三方帐号、网站的行业帐号（会员ID、登录名、密码、资料）和各用户绑定的行业帐号。
 * 用户登录着哪个行业帐号（绑定登录 1505）记在 AccountHandlers
 */
public final class SettingHandlers {

	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	/** 改密码：2 原密码错 */
	static final byte OLD_PASSWORD_WRONG = 2;
	/** 手机：2 已被其他帐号绑定，4 验证的号码不是收到验证码的号码 */
	static final byte MOBILE_TAKEN = 2;
	static final byte MOBILE_NO_MATCH = 4;
	/** 绑定：2 已绑定 */
	static final byte BOUND_YET = 2;
	/** 行业帐号的绑定状态：1 已绑定，2 已绑定并登录着 */
	static final byte MEMBER_BOUND = 1;
	static final byte MEMBER_LOGGED_IN = 2;
	/** 新密码至少几位 */
	static final int PASSWORD_MIN_LENGTH = 6;
	/** 应用在手机号前加的国家码 */
	static final String MOBILE_PREFIX = "+86-";

	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Map<AppServer, SettingHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	/** 绑定的第三方帐号：类型（1 新浪微博，2 QQ，3 微信）、平台用户ID、用户名 */
	public record ThirdParty(byte type, String id, String name) {
	}

	/** 网站的一个行业帐号（会员）：会员ID、登录名、密码、昵称、公司、销售电话、客服电话 */
	public record SiteMember(String uid, String userName, String password, String nickName, String company,
			String salePhone, String servicePhone) {
	}

	/** 发出去还没验证的手机验证码 */
	private record Pending(String mobile, String code) {
	}

	private final SecureRandom random = new SecureRandom();
	/** 用户ID → 等他验证的号码和验证码 */
	private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
	/** 手机号 → 最后发给它的验证码 */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** 用户ID → 类型 → 他绑定的第三方帐号 */
	private final Map<Integer, Map<Byte, ThirdParty>> thirdParties = new ConcurrentHashMap<>();
	/** 会员ID → 行业帐号 */
	private final Map<String, SiteMember> siteMembers = new ConcurrentHashMap<>();
	/** 用户ID → 他绑定的行业帐号的会员ID，按绑定先后 */
	private final Map<Integer, List<String>> memberBinds = new ConcurrentHashMap<>();

	private SettingHandlers() {
	}

	/** 这个服务器上设置区域的数据 */
	public static SettingHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	static void register(AppServer server) {
		SettingHandlers h = new SettingHandlers();
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 507, SettingHandlers::modifyPassword);
		server.handle(AppServer.LONG_PORT, 512, h::verifyMobile);
		server.handle(AppServer.LONG_PORT, 514, h::verifyMobileResult);
		server.handle(AppServer.LONG_PORT, 516, SettingHandlers::modifyEmail);
		server.handle(AppServer.LONG_PORT, 23, h::bindList);
		server.handle(AppServer.LONG_PORT, 25, h::bind);
		server.handle(AppServer.LONG_PORT, 1501, h::memberBindList);
		server.handle(AppServer.LONG_PORT, 1503, h::memberBind);
		server.handle(AppServer.LONG_PORT, 1507, h::memberUnbind);
	}

	/** 网站上开一个行业帐号 */
	public SiteMember addSiteMember(String uid, String userName, String password, String nickName, String company,
			String salePhone, String servicePhone) {
		SiteMember m = new SiteMember(uid, userName, password, nickName, company, salePhone, servicePhone);
		siteMembers.put(uid, m);
		return m;
	}

	/** 最后发到这个手机号（不带国家码）的验证码，没有为 null */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** 用户绑定的第三方帐号，按类型 */
	public Map<Byte, ThirdParty> thirdParties(int userId) {
		return thirdParties.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
	}

	/** 第三方帐号绑定在哪个用户上，没有为 0 */
	public int thirdPartyOwner(byte type, String id) {
		for (Map.Entry<Integer, Map<Byte, ThirdParty>> e : thirdParties.entrySet()) {
			ThirdParty t = e.getValue().get(type);
			if (t != null && t.id().equals(id)) {
				return e.getKey();
			}
		}
		return 0;
	}

	/** 用户绑定的行业帐号的会员ID */
	public List<String> memberBinds(int userId) {
		return memberBinds.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
	}

	/** 这个行业帐号是否绑在这个用户上（绑定登录 1505 用） */
	public boolean isBound(int userId, String uid) {
		return memberBinds(userId).contains(uid);
	}

	private boolean boundByAnyone(String uid) {
		for (List<String> l : memberBinds.values()) {
			if (l.contains(uid)) {
				return true;
			}
		}
		return false;
	}

	private static Account me(Request req) {
		Session s = req.session();
		return s == null ? null : req.server().accounts().byId(s.getUserId());
	}

	/**
	 * 507 → 508：请求为 原密码长度1、新密码长度1、原密码、新密码；回复为 状态1（0 失败，1 成功，2 原密码错）。
	 * 新密码少于 6 位为失败
	 */
	static void modifyPassword(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int oldLen = r.getUByte();
		int newLen = r.getUByte();
		String oldPassword = r.getString(oldLen);
		String newPassword = r.getString(newLen);
		byte status;
		synchronized (a) {
			if (!a.checkPassword(oldPassword)) {
				status = OLD_PASSWORD_WRONG;
			} else if (newPassword.length() < PASSWORD_MIN_LENGTH) {
				status = FAILURE;
			} else {
				a.password = newPassword;
				status = SUCCESS;
			}
		}
		req.reply(508, new byte[] { status });
	}

	/**
	 * 512 → 513：请求为 客户端ID长度1、手机号长度1、客户端ID、手机号（"+86-" 加号码）；给号码发一个 6 位验证码。
	 * 回复为 状态1：1 已发出，0 号码不对，2 号码已被其他帐号绑定
	 */
	void verifyMobile(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		int clientIdLen = r.getUByte();
		int mobileLen = r.getUByte();
		r.getString(clientIdLen);
		String mobile = number(r.getString(mobileLen));
		byte status;
		if (!MOBILE.matcher(mobile).matches()) {
			status = FAILURE;
		} else if (takenByOther(req.server().accounts().byMobile(mobile), a)) {
			status = MOBILE_TAKEN;
		} else {
			String code;
			synchronized (random) {
				code = String.format("%06d", random.nextInt(1000000));
			}
			pending.put(a.id, new Pending(mobile, code));
			smsCodes.put(mobile, code);
			status = SUCCESS;
		}
		req.reply(513, new byte[] { status });
	}

	/**
	 * 514 → 515：请求为 验证码（长度1 + 内容）、手机号（长度1 + "+86-" 加号码）；验证码对就把号码记为帐号的手机。
	 * 回复为 状态1（1 成功，0 验证码错，2 号码已被其他帐号绑定，4 这个号码没有收到过验证码）、手机号（长度1 + 请求里的样子）
	 */
	void verifyMobileResult(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String code = r.getString1();
		String sent = r.getString1();
		String mobile = number(sent);
		Pending p = pending.get(a.id);
		byte status;
		Accounts accounts = req.server().accounts();
		synchronized (accounts) {
			if (p == null || !p.mobile().equals(mobile)) {
				status = MOBILE_NO_MATCH;
			} else if (!p.code().equals(code)) {
				status = FAILURE;
			} else if (takenByOther(accounts.byMobile(mobile), a)) {
				status = MOBILE_TAKEN;
			} else {
				a.mobile = mobile;
				pending.remove(a.id);
				status = SUCCESS;
			}
		}
		req.reply(515, new PayloadWriter().put(status).putString1(sent).toByteArray());
	}

	/**
	 * 516 → 517：请求为 邮箱（整个负载）；记为帐号的邮箱。回复为 状态1（1 成功，0 邮箱不对或已被其他帐号用）、
	 * 请求里的邮箱（长度1 + 内容；应用按它认回复）
	 */
	static void modifyEmail(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		byte[] payload = req.frame().payload();
		String email = new PayloadReader(payload).getString(payload.length);
		byte status;
		Accounts accounts = req.server().accounts();
		synchronized (accounts) {
			if (!EMAIL.matcher(email).matches() || takenByOther(accounts.byEmail(email), a)) {
				status = FAILURE;
			} else {
				a.email = email;
				status = SUCCESS;
			}
		}
		boolean fits = PayloadWriter.utf8(email).length <= 127;
		req.reply(517, new PayloadWriter().put(status).putString1(fits ? email : "").toByteArray());
	}

	/** 23 → 24：请求无负载；回复为每个绑定的第三方帐号：类型1、用户名（长度1 + 内容） */
	void bindList(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadWriter w = new PayloadWriter();
		for (ThirdParty t : thirdParties(a.id).values()) {
			w.put(t.type()).putString1(t.name());
		}
		req.reply(24, w.toByteArray());
	}

	/**
	 * 25 → 26：请求为 类型1、平台用户ID（长度1 + 内容）、用户名（长度1 + 内容）；同类型原来绑的换成这个。
	 * 回复为 状态1（1 成功，0 类型不对或没有ID，2 这个帐号已绑在别的用户上或已用它第三方登录过别的用户）、类型1、ID（长度1 + 内容）
	 */
	void bind(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		String id = r.getString1();
		String name = r.getString1();
		byte status;
		synchronized (thirdParties) {
			int owner = thirdPartyOwner(type, id);
			AccountHandlers accountHandlers = AccountHandlers.of(req.server());
			Account loginOwner = accountHandlers == null ? null : accountHandlers.thirdPartyAccount(req.server(), type, id);
			if (type < 1 || type > 3 || id.isEmpty()) {
				status = FAILURE;
			} else if ((owner != 0 && owner != a.id) || takenByOther(loginOwner, a)) {
				status = BOUND_YET;
			} else {
				thirdParties(a.id).put(type, new ThirdParty(type, id, name));
				status = SUCCESS;
			}
		}
		req.reply(26, new PayloadWriter().put(status).put(type).putString1(id).toByteArray());
	}

	/**
	 * 1501 → 1502：请求无负载；回复为每个绑定的行业帐号：状态1（1 已绑定，2 登录着）、会员ID、登录名、昵称、公司、
	 * 销售电话、客服电话（各为长度1 + 内容）
	 */
	void memberBindList(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadWriter w = new PayloadWriter();
		for (String uid : memberBinds(a.id)) {
			SiteMember m = siteMembers.get(uid);
			if (m != null) {
				putMember(w, memberStatus(req.server(), a.id, uid), m);
			}
		}
		req.reply(1502, w.toByteArray());
	}

	/**
	 * 1503 → 1504：请求为 登录名、密码（各为长度1 + 内容）；登录名和密码对就把这个行业帐号绑到用户上。
	 * 回复为 状态1（1 成功，0 登录名或密码错，2 这个行业帐号已绑定）、绑定状态1、会员ID、登录名、昵称、公司、销售电话、客服电话
	 * （各为长度1 + 内容；失败时为空）
	 */
	void memberBind(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String name = r.getString1();
		String password = r.getString1();
		SiteMember m = null;
		for (SiteMember s : siteMembers.values()) {
			if (s.userName().equalsIgnoreCase(name) && s.password().equals(password)) {
				m = s;
			}
		}
		PayloadWriter w = new PayloadWriter();
		if (m == null) {
			AppServer.log("member bind refused for " + name);
			w.put(FAILURE);
			putMember(w, (byte) 0, new SiteMember("", "", "", "", "", "", ""));
		} else {
			synchronized (memberBinds) {
				if (boundByAnyone(m.uid())) {
					w.put(BOUND_YET);
				} else {
					memberBinds(a.id).add(m.uid());
					w.put(SUCCESS);
				}
			}
			putMember(w, memberStatus(req.server(), a.id, m.uid()), m);
		}
		req.reply(1504, w.toByteArray());
	}

	/**
	 * 1507 → 1508：请求为 会员ID（长度1 + 内容）；解除用户和这个行业帐号的绑定，登录着的同时退出。
	 * 回复为 状态1（1 成功，0 没有绑在这个用户上）、会员ID（长度1 + 内容）
	 */
	void memberUnbind(Request req) throws IOException {
		Account a = me(req);
		if (a == null) {
			return;
		}
		String uid = new PayloadReader(req.frame().payload()).getString1();
		boolean removed = memberBinds(a.id).remove(uid);
		AccountHandlers accountHandlers = AccountHandlers.of(req.server());
		if (removed && accountHandlers != null && uid.equals(accountHandlers.memberLogin(a.id))) {
			accountHandlers.setMemberLogin(a.id, null);
		}
		req.reply(1508, new PayloadWriter().put(removed ? SUCCESS : FAILURE).putString1(uid).toByteArray());
	}

	private static byte memberStatus(AppServer server, int userId, String uid) {
		AccountHandlers accountHandlers = AccountHandlers.of(server);
		return accountHandlers != null && uid.equals(accountHandlers.memberLogin(userId)) ? MEMBER_LOGGED_IN : MEMBER_BOUND;
	}

	private static void putMember(PayloadWriter w, byte status, SiteMember m) {
		w.put(status)
				.putString1(m.uid())
				.putString1(m.userName())
				.putString1(m.nickName())
				.putString1(m.company())
				.putString1(m.salePhone())
				.putString1(m.servicePhone());
	}

	/** 去掉应用加的国家码 */
	private static String number(String mobile) {
		return mobile.startsWith(MOBILE_PREFIX) ? mobile.substring(MOBILE_PREFIX.length()) : mobile;
	}

	private static boolean takenByOther(Account owner, Account me) {
		return owner != null && owner.id != me.id;
	}
}
