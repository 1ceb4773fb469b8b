// Stands in for the app's server: the account store shared by every area (users, their login names and passwords, profiles).
package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 帐号库：用户ID、登录名（ID、手机号或邮箱）、密码、资料。测试用 add 放入帐号，注册（4 → 5）也放入这里；
 * 各区域的处理从这里查用户。其他区域要的资料字段可以加在 Account 上
 */
public final class Accounts {

	/** 第一个用户ID；应用把 5 位以上的数字当作 ID 登录 */
	public static final int FIRST_ID = 100001;
	/** 系统帐号（应用的 Consts.FEEDBACK_ID，“系统消息”）：收举报和反馈、发访客提醒；不能登录，不算用户 */
	public static final int SYSTEM_ID = 10000;
	/** 用户类型（应用的 UserTypes）：1 普通用户，2 大师 */
	public static final byte USER = 1;
	public static final byte MASTER = 2;

	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");

	/** 一个帐号；id 不变，其余字段由处理改写 */
	public static final class Account {
		public final int id;
		/** 建帐号时用的登录名（手机号或邮箱） */
		public final String account;
		public volatile String password;
		public volatile String nickname;
		public volatile String mobile = "";
		public volatile String email = "";
		/** 性别：0 未知，1 男，2 女（注册请求里的值） */
		public volatile byte sex;
		public volatile String birthday = "";
		public volatile String avatar = "";
		public volatile String signature = "";
		public volatile String area = "";
		/** 资料（设置保存 503 写）：地址、公司、部门、职位、分类ID；地区记在 area */
		public volatile String status = "";
		public volatile String school = "";
		public volatile String favorite = "";
		public volatile String job = "";
		public volatile int categoryId;
		/** 注册和上次登录的客户端ID */
		public volatile String clientId = "";
		/** 功德金（通宝）余额：送礼扣、收礼加，改时锁住这个帐号（GiftHandlers） */
		public volatile int coin;
		/** 用户类型：发布到频道里的大师是 MASTER（HomeHandlers.addMaster） */
		public volatile byte type = USER;

		Account(int id, String account, String password, String nickname) {
			this.id = id;
			this.account = account;
			this.password = password;
			this.nickname = nickname;
		}

		public boolean checkPassword(String password) {
			return this.password != null && this.password.equals(password);
		}

		@Override
		public String toString() {
			return "Account[" + id + " " + account + " " + nickname + "]";
		}
	}

	private final AtomicInteger nextId = new AtomicInteger(FIRST_ID);
	private final Map<Integer, Account> byId = new ConcurrentHashMap<>();

	Accounts() {
		byId.put(SYSTEM_ID, new Account(SYSTEM_ID, "", null, "系统消息"));
	}

	/**
	 * 新建帐号，给一个新的用户ID。登录名含 @ 记作邮箱，1 开头的 11 位数字记作手机号
	 */
	public Account add(String account, String password, String nickname) {
		Account a = new Account(nextId.getAndIncrement(), account, password, nickname);
		if (account.contains("@")) {
			a.email = account;
		} else if (MOBILE.matcher(account).matches()) {
			a.mobile = account;
		}
		byId.put(a.id, a);
		return a;
	}

	public Account byId(int id) {
		return byId.get(id);
	}

	public Account byMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		for (Account a : byId.values()) {
			if (mobile.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	public Account byEmail(String email) {
		if (email == null || email.isEmpty()) {
			return null;
		}
		for (Account a : byId.values()) {
			if (email.equalsIgnoreCase(a.email)) {
				return a;
			}
		}
		return null;
	}

	/** 按登录名找：邮箱、手机号或用户ID（应用 CommonUtil.judgeAccountType 的分法） */
	public Account find(String account) {
		if (account == null) {
			return null;
		}
		if (account.contains("@")) {
			return byEmail(account);
		}
		if (MOBILE.matcher(account).matches()) {
			return byMobile(account);
		}
		try {
			return byId(Integer.parseInt(account));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 登录名和密码都对时给出帐号，否则 null */
	public Account check(String account, String password) {
		Account a = find(account);
		return a != null && a.checkPassword(password) ? a : null;
	}

	/** 所有用户（系统帐号除外） */
	public List<Account> all() {
		List<Account> users = new ArrayList<>(byId.values());
		users.removeIf(a -> a.id == SYSTEM_ID);
		return users;
	}
}
