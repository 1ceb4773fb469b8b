/*
 * Holds the client's shared configuration as interface constants. A comma-separated string
 * supplies the site name, domain and login host, and alongside them sit server ports, web page
 * URLs, millisecond timeouts, sync intervals and page sizes. Nested interfaces group the rest:
 * Action builds every action name from a prefix that embeds the site name, and Parameter lists
 * field keys. Setting and Notification hold small numeric ids, and CommandSend and CommandReceive
 * number the commands exchanged with the server. Fields that depend on siteInfoArr are computed
 * when the interface is initialized, in declaration order, so changing that one string changes all
 * of them together.
 */
package com.cytelor.abm.util;

/**
 * Every field here is implicitly public, static and final, whatever modifiers it is written with.
 * A class that implements Consts inherits these constants and the nested interfaces too, so it can
 * write site or Action.LOGIN without the Consts qualifier.
 */
public interface Consts {
	// site name, site domain and login host, comma separated
	public static final String[] siteInfoArr = "tradesite,tradesite.example,appsc.tradesite.example".split(",");
	/**
	 * Because it reads from an array, site is not a compile-time constant. It is computed at
	 * interface initialization ("tradesite" here, after trim strips surrounding spaces). Every
	 * string concatenated from it, including all of Action, is likewise computed at run time
	 * rather than copied into callers.
	 */
	public String site = siteInfoArr[0].trim();
	/**
	 * Second field, "tradesite.example" with the current string. Despite carrying only the static
	 * modifier, it is as final as every other interface field.
	 */
	public static String site_Domain = siteInfoArr[1].trim();
	
	/**
	 * DEBUG, LOGINFILE, the ports and the plain literal constants are compile-time constants, so
	 * javac copies their values into every class that reads them. After changing one, recompile
	 * those classes too, or they keep the old value.
	 */
	public final boolean DEBUG = false;
	
	public final boolean LOGINFILE = false;
	
	public String MOBILE_SPLIT = "+86-";
	
	public String DONGUA_URL = "http://www." + site_Domain;
	
	/**
	 * The site name becomes the website query value, giving
	 * "...receivefile.aspx?website=tradesite&folder=1" with the current string. The folder value
	 * is fixed at 1.
	 */
	public String FILE_UPLOAD_URL = "http://imgsvr8.imagehost.example/receivefile.aspx?website=" + site + "&folder=1";
	
	/**
	 * SERVER_PORT is 9997. The login, short-connection and broken-point ports below are the
	 * consecutive values 9667, 9668 and 9669.
	 */
	public final int SERVER_PORT = 9997;
	
	public final int SERVER_LOGIN_PORT = 9667;
	public final int SERVER_SHORTCONN_PORT = 9668;
	public final int SERVER_BROKENPOINT_PORT = 9669;
	
	public final String SERVER_CENTER_IP = "";

	/**
	 * A one-element array built from the third field of siteInfoArr, which is
	 * "appsc.tradesite.example" after trimming.
	 */
	public final String[] SERVER_LOGIN_IP = new String[] { siteInfoArr[2].trim() };

	public static final String DEBUG_TAG = "debug";

	public static final String PORTAL_URL = "http://d.portalsite.example/portal.html";

	/**
	 * FEEDBACK_ID 10000 pairs with the display name on the next line, which is Chinese for "system
	 * message".
	 */
	public static final int FEEDBACK_ID = 10000;
	public static final String FEEDBACK_NAME = "系统消息";
	
	public static final int DB_VERSION = 10;
	/**
	 * One minute: 1000 ms × 60 × 1 = 60,000 ms. Like the other interval constants here, the
	 * product is evaluated in int arithmetic. That holds up to 2,147,483,647 ms, about 24.8 days,
	 * before wrapping negative.
	 */
	public static final int MODIFYMOBILE_TIMEOUT = 1000 * 60 * 1;
	
	/**
	 * 30,000 ms, or thirty seconds. GET_NET_PICTURE_TIMEOUT, LOADING_EXPIRED_TIMEOUT and
	 * SHAREINFO_SYNC_TIME use the same value.
	 */
	public static final int NET_TIMEOUT = 1000 * 30;
	
	/**
	 * 5 × 60 × 1000 = 300,000 ms, or five minutes, while the expired timeout on the next line is
	 * 30,000 ms.
	 */
	public static final int LOADING_SUTRA_AUDIO_TIMEOUT = 5 * 60 * 1000;
	public static final int LOADING_EXPIRED_TIMEOUT = 30 * 1000;
	
	/**
	 * Both share prefixes end in "title=", so whatever text is appended becomes the title query
	 * value. Text with spaces, "&" or non-ASCII characters needs percent-encoding first to stay
	 * one value. The second prefix already fixes its link parameter before title.
	 */
	public final static String SINA_SHARE_URL = "http://v.t.sina.com.cn/share/share.php?title=";
	
	public final static String RENREN_SHARE_URL = "http://share.renren.com/share/buttonshare.do?link=http://m.sharesite.example&title=";
	
	/**
	 * One minute, 60,000 ms. The same value is used by ROOMINFO_SYNC_TIME and
	 * GC_ROOMINFO_SYNC_TIME.
	 */
	public final static int USERINFO_SYNC_TIME = 1000 * 60 * 1;
	
	/**
	 * 1000 × 60 × 60 × 12 = 43,200,000 ms, or twelve hours. NEARBY_SYNC_TIME, HALF_OF_THE_DAY and
	 * CHECK_VERSION_TIME have the same value.
	 */
	public final static int START_SYNC_TIME = 1000 * 60 * 60 * 12;
	
	public final static int NEARBY_SYNC_TIME = 1000 * 60 * 60 * 12;
	
	/**
	 * Five minutes, 300,000 ms, shared with ROOM_MEMBER_SYNC_TIME, CHANNEL_SYNC_TIME and
	 * FANS_SYNC_TIME.
	 */
	public final static int FRIEND_SYNC_TIME = 1000 * 60 * 5;
	
	/**
	 * Three minutes, 180,000 ms, the same as REALIZELIST_SYNC_TIME.
	 */
	public final static int BLACKLIST_SYNC_TIME = 1000 * 60 * 3;
	
	public static final int ROOMINFO_SYNC_TIME = 1000 * 60 * 1;
	
	public static final int GC_ROOMINFO_SYNC_TIME = 1000 * 60 * 1;
	
	
	/**
	 * The factors are written in a different order, but the result equals ONE_DAY and
	 * GIFT_SYNC_TIME: 60 × 60 × 1000 × 24 = 86,400,000 ms.
	 */
	public final static int GIFTINFO_SYNC_TIME = 60 * 60 * 1000 * 24;
	
	public static final int ROOM_MEMBER_SYNC_TIME = 1000 * 60 * 5;
	
	public static final int CHANNEL_SYNC_TIME = 1000 * 60 * 5;
	
	/**
	 * 30,000 ms. This is shorter than every other *_SYNC_TIME here except BINDINFOLIST_SYNC_TIME
	 * at 5,000 ms.
	 */
	public static final int SHAREINFO_SYNC_TIME = 1000 * 30;
	
	public final static int FANS_SYNC_TIME = 1000 * 60 * 5;
	
	/**
	 * A bare 60 with no millisecond factor, unlike the intervals around it, so its unit is set by
	 * the code that reads it.
	 */
	public static final int HEART_TIME_INTERVAL = 60;
	
	public final static int MAX_INPUT_NUM = 140;
	
	/**
	 * 86,400,000 ms, still well under the int ceiling. A multi-day span built the same way would
	 * pass it after about 24.8 days, so such a span needs long arithmetic, for example 1000L × 60
	 * × 60 × 24 × n.
	 */
	public static final int ONE_DAY = 1000 * 60 * 60 * 24;
	
	/**
	 * Plain counts, not times. PERSIZE is 24 and CHAT_PERSIZE is 50. The per-number constants
	 * below use 36 for blacklist, friend and fans, and 50 for contacts.
	 */
	public static final int PERSIZE = 24;
	
	public static final int CHAT_PERSIZE = 50;
	
	public static final int BLACK_SYNC_PER_NUMBER = 36;
	
	public static final int CONTACT_SYNC_PER_NUMBER = 50;
	
	public static final int FRIEND_SYNC_PER_NUMBER = 36;
	
	public static final int FANS_SYNC_PER_NUMBER = 36;
	
	/**
	 * One minute, 60,000 ms.
	 */
	public static final int CALL_TIMEOUT = 1000 * 60;
	
	public final static int LOCATION_DISTANCE_MAX = 1000;
	
	public final static int GIFT_SYNC_TIME = 1000 * 60 * 60 * 24;
	
	public final static int GET_SHARE_GIFT_NUM = 8;
	
	public final static int GIFT_GET_NUM = 24;
	
	/**
	 * Ends in "userId=", so the id concatenated after it becomes that query value. RECHARGE_URL
	 * ("txtUserId="), RECHARGE_RECORD_URL and STAR_INTRODUCE_URL work the same way. EXCHANGE_URL
	 * and the two withdraw URLs end at a page path with no open parameter.
	 */
	public static final String PURCHASE_HISTORY_URL = "http://www.shopsite.example/wap/xf.aspx?userId=";
	public static final String[] ARRAY_EMAIL = { "@qq.com", "@163.com", "@sina.com", "@vip.sina.com", "@sina.cn", "@sohu.com", "@gmail.com",
			"@hotmail.com", "@139.com", "@126.com", "@yahoo.com.cn", "@yahoo.cn", "@wo.com.cn", "@taobao.com", "@189.cn", "@21.cn.com" };
	
	public static final String EXCHANGE_URL = "http://www.shopsite.example/wap/ExchangeGoods/goodslist.aspx";
	public static final String RECHARGE_URL = "http://wap.infosite.example/wap/Trade.aspx?txtUserId=";
	
	public static final String RECHARGE_RECORD_URL = "http://wap.infosite.example/wap/cz.aspx?userId=";
	public static final String WITHDRAW_URL = "http://www.shopsite.example/wap/tixian.aspx";
	public static final String WITHDRAW_RECORD_URL = "http://www.shopsite.example/wap/tx.aspx";
	
	// 注册条款
	public static final String REGISTER_ARGUMENT_URL = "http://m.infosite.example/argument_client.html";
	public static final int AVATAR_SAVE_SIZE = 640;
	public static final int USER_RECEIVE_GIFTS_NUM = 12;
	/**
	 * Batch counts: GET_DATA_NUM is 36, the realize, master and buddhist counts are 6 each, and
	 * the recomment count is 12.
	 */
	public static final int GET_DATA_NUM = 36;
	public static final int REALIZE_GET_DATA_NUM = 6;
	public static final int MASTER_GET_DATA_NUM = 6;
	public static final int RECOMMENT_GET_DATA_NUM = 12;
	public static final int COMMENT_DATA_NUM = 10;
	public static final int BUDDHIST_GET_DATA_NUM = 6;
	public static final int GET_NET_PICTURE_TIMEOUT = 1000 * 30;
	/**
	 * Declared long, yet 1000 × 60 × 60 × 12 is computed in int before it is widened. 43,200,000
	 * fits, but factors reaching past about 24.8 days would wrap before the widening happens.
	 */
	public static final long CHECK_VERSION_TIME = 1000 * 60 * 60 * 12;
	public final static String STATUS_SPLIT = ",";
	/**
	 * Fixed comment text, Chinese for "love this insight!".
	 */
	public final static String SHARE_LIKE_COMMENT = "喜爱这个感悟！";
	public final static int SHARE_CMD_VERSION = 1;
	public final static int HEAT_GIFTID = 1;

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, equal to ONE_DAY. FRIEND_ADD_MAX_NUM on the next line
	 * is the plain count 3.
	 */
	public final static int FRIEND_ADD_TIME = 24 * 60 * 60 * 1000;
	public final static int FRIEND_ADD_MAX_NUM = 3;
	
	/**
	 * Twelve hours, 43,200,000 ms.
	 */
	public final static int HALF_OF_THE_DAY = 12 * 60 * 60 * 1000;
	public final static long SYNC_CONACT_TIME = 889032704L;
	public final static int REALIZELIST_SYNC_TIME = 1000 * 60 * 3;
	/**
	 * A long of 60,000 ms. Here too the product is formed in int before widening.
	 */
	public final static long COIN_REFRESH_TIME = 1000 * 60;

	public final static String STAR_INTRODUCE_URL = "http://www.shopsite.example/wap/UserExtend.aspx?userId=";
	public static final String HELP_URL = "http://m.infosite.example/help.html";
	public static final String ARGUMENT_URL = "http://m.infosite.example/argument.html";
	public static final String UMENG_EVENT_REG_OK = "_WebE";
	public static final String ANCHOR_APPLY_URL = "http://www.shopsite.example/wap/AnchorReg/reg.aspx";
	
	/**
	 * 5,000 ms, the shortest of the *_SYNC_TIME intervals.
	 */
	public static final int BINDINFOLIST_SYNC_TIME = 1000 * 5;

	/**
	 * Action names. Each is the prefix ACTIONBEFORE plus a dotted suffix, so with site
	 * "tradesite", LOGIN is "cn.cytelor.tradesite.action.login". Because the prefix contains site,
	 * these strings are built when Action is initialized rather than inlined. Editing siteInfoArr
	 * renames all of them together, so senders and listeners match only if both use these
	 * constants.
	 */
	public static interface Action {
		/**
		 * The prefix already ends with a dot, so each suffix is appended without one.
		 */
		public static final String ACTIONBEFORE = "cn.cytelor." + site + ".action.";
		public static final String SERVICE = ACTIONBEFORE + "service";
		public static final String SYNC = ACTIONBEFORE + "service.sync";
		
		public static final String LOGIN = ACTIONBEFORE + "login";
		public static final String NEARBY_LIST = ACTIONBEFORE + "nearby.list";
		public static final String START_LIST = ACTIONBEFORE + "start.list";
		public static final String FRIENDS_LIST = ACTIONBEFORE + "friends.list";
		public static final String GROUP_CONTACT_LIST = ACTIONBEFORE + "group.contact.list";
		public static final String FANS_LIST = ACTIONBEFORE + "fans.list";
		public static final String BLACK_LIST = ACTIONBEFORE + "black.list";
		public static final String USER_INFO = ACTIONBEFORE + "user.info";
		
		public static final String GIFT_MENU = ACTIONBEFORE + "gift.menu";
		public static final String PRODUCT_INFO = ACTIONBEFORE + "product.info";
		public static final String GIFT_LIST = ACTIONBEFORE + "gift.list";
		public static final String GIFT_INFO = ACTIONBEFORE + "gift.info";
		public static final String GIFT_BOX = ACTIONBEFORE + "gift.box";
		public static final String VIDEO_DIALUP = ACTIONBEFORE + "video.dialup";
		public static final String VIDEO_RING = ACTIONBEFORE + "video.ring";
		public static final String VIDEO_CHAT_BY_WORDS = ACTIONBEFORE + "video.chat.by.words";
		
		public static final String CALL_HANGUP = ACTIONBEFORE + "call.hangup";
		public static final String CALL_ACCEPT = ACTIONBEFORE + "call.accept";
		public static final String CALL_DIALUP_RESULT = ACTIONBEFORE + "call.dialup.result";
		public static final String CALL_CONNECT_STATUS = ACTIONBEFORE + "call.connect.status";
		
		public static final String SMS = ACTIONBEFORE + "sms";
		public static final String ROOM_SMS = ACTIONBEFORE + "room.sms";
		public static final String ROOM_GIFT_SMS = ACTIONBEFORE + "room.gift.sms";
		public static final String CONTACT = ACTIONBEFORE + "contact";
		public static final String REGISTER = ACTIONBEFORE + "register";
		public static final String AVATAR_SETTING= ACTIONBEFORE + "avatar.setting";
		public static final String PHOTO_SETTING= ACTIONBEFORE + "photo.setting";
		public static final String PHOTO_DELETE= ACTIONBEFORE + "photo.delete";
		public static final String PASSWORD_FIND_EMAIL = ACTIONBEFORE + "password.find.email";
		public static final String PASSWORD_FIND_PHONE = ACTIONBEFORE + "password.find.phone";
		public static final String LOGOUT = ACTIONBEFORE + "logout";
		public static final String ADD_BLACKLIST = ACTIONBEFORE + "add.blacklist";
		public static final String CHANG_CHATRM_CONTACT = ACTIONBEFORE + "change.caontact";
		public static final String REMOVE_BLACKLIST = ACTIONBEFORE + "remove.blacklist";
		public static final String ADD_FRIENDS = ACTIONBEFORE + "add.friends";
		public static final String DELETE_FRIEND = ACTIONBEFORE + "delete.friend";
		public static final String SYNC_SETTING_INFO = ACTIONBEFORE + "sync.setting.info";
		/**
		 * Some suffixes differ from their constant names: MODIFY_PASSWORD ends in
		 * "rework.password" and VOIP_CALL in "voip.all". Match on the constant rather than on text
		 * guessed from its name.
		 */
		public static final String MODIFY_PASSWORD = ACTIONBEFORE + "rework.password";
		public static final String VERIFY_MOBILE = ACTIONBEFORE + "verify.mobile";
		public static final String VERIFY_MOBILE_RESULT = ACTIONBEFORE + "verify.mobile.result";
		public static final String VOIP_CALL = ACTIONBEFORE + "voip.all";
		public static final String EXIT_TO_DESKTOP = ACTIONBEFORE + "android.exittodesktop";
		public static final String FORCE_EXIT = ACTIONBEFORE + "android.force.exit";
		public static final String UPDATE_BASEACTIVITY_TALKS = ACTIONBEFORE + "android.base.activity.talks";
		public static final String BPUPLOAD_UPDATE = ACTIONBEFORE + "android.bpupload.update";
		public static final String NOTIFICATION = ACTIONBEFORE + "notification";
		/**
		 * Spells the prefix out instead of using ACTIONBEFORE, producing the same string as
		 * ACTIONBEFORE + "notification.count". If the literal in ACTIONBEFORE changes, this line
		 * has to change with it to keep that form.
		 */
		public static final String NOTIFICATIONCOUNT = "cn.cytelor." + site + ".action.notification.count";
	
		public static final String CHAT_SEND_SUCCESS = ACTIONBEFORE + "chat.send.success";		
		// 对方回复
		public static final String OFFLINE = ACTIONBEFORE + "offline";
		public static final String BUSY = ACTIONBEFORE + "busy";
		public static final String RING_FEEDBACK = ACTIONBEFORE + "ring.feedback";
		public static final String INEXISTENCE = ACTIONBEFORE + "inexistence";		
		public static final String NOT_SUPPORT = ACTIONBEFORE + "notsupport";
		// 发送失败
		public static final String TCP_SEND_FAIL = ACTIONBEFORE + "tcp.send.fail";
		// 网络错误(主要是socket连接错误)
		public static final String TCP_NET_ERROR = ACTIONBEFORE + "tcp.net.error";
		
		public static final String BLACKLIST_REFUSE = ACTIONBEFORE + "blacklist.refuse";
		public static final String BUMP_INTERCEPT = ACTIONBEFORE + "bump.intercept";
		// UPGRADE
		public static final String VERSION_UPDATE = ACTIONBEFORE + "version.update";
		public static final String VERSION_NOT_UPDATE = ACTIONBEFORE + "version.not.update";
		public static final String MODIFY_EMAIL = ACTIONBEFORE + "modify.email";
		public static final String SETTING_MODIFY = ACTIONBEFORE + "setting.modify";

		public static final String ROOM_JOIN_RESULT = ACTIONBEFORE + "room.join.result";
		public static final String ROOM_KICK_OUT = ACTIONBEFORE + "room.kick.out";
	
		public static final String GIFT_SEND_STATUS = ACTIONBEFORE + "gift.send.status";
		public static final String SHARE_GIFT_SEND_STATUS = ACTIONBEFORE + "share.gift.send.status";
		public static final String SHARE_GIFT_LIST = ACTIONBEFORE + "share.gift.list";

		public static final String ROOM_GIFT_SEND_STATUS = ACTIONBEFORE + "room.gift.send.status";
		public static final String GIFT_SMS = ACTIONBEFORE + "gift.sms";
		
		public static final String RECEIVE_GIFT = ACTIONBEFORE + "gift.receive";
		
		public static final String UPLOAD_FAIL = ACTIONBEFORE + "upload.fail.receive";
		public static final String BROKENPOINT_UPLOAD_RESULT = ACTIONBEFORE + "brokenpoint.upload";
		
		//room
		public final static String ROOM_LOGO_SETTING = ACTIONBEFORE + "room.logo.setting";
		public static final String ROOM_INFO_MODIFY = ACTIONBEFORE + "room.info.modify";
		public static final String ROOM_INFO = ACTIONBEFORE + "room.info";
		public static final String ROOM_MEMBER = ACTIONBEFORE + "room.member";
		
		public static final String CHANNEL_SINGLE = ACTIONBEFORE + "channel.single";
		public static final String CHANNEL_SINGLE_RECOMMEND = ACTIONBEFORE + "channel.single.recommend";
		public static final String CHANNEL_ROOM = ACTIONBEFORE + "channel.room";
		public static final String USER_SEARCH = ACTIONBEFORE + "user.search";
		public static final String ANCHOR_SEARCH = ACTIONBEFORE + "anchor.search";
		public static final String USER_GIFTS_RECEIVED = ACTIONBEFORE + "user.gifts";
		public static final String COIN_REFRESH = ACTIONBEFORE + "user.coin.refresh";
		public static final String INVITER= ACTIONBEFORE + "inviter";
		public static final String ROOM_ACT_STATUS= ACTIONBEFORE + "room.act.status";
		
		// share
		
		public static final String SHARE_RELEASE = ACTIONBEFORE + "share.release";
		public static final String SHARE_INFO= ACTIONBEFORE + "share.info";
		public static final String SHARE_DELETE= ACTIONBEFORE + "share.delete";
		public static final String SHARE_STATISTICS= ACTIONBEFORE + "share.statistics";
		public static final String SHARE_MARK= ACTIONBEFORE + "share.mark";
		
		public static final String SHARE_COMMENT_LIST= ACTIONBEFORE + "share.comment.list";
		public static final String SHARE_COMMENT= ACTIONBEFORE + "share.comment";
		public static final String SHARE_COMMENT_DELETE= ACTIONBEFORE + "share.comment.delete";
		
		public static final String SHARE_OF_USER= ACTIONBEFORE + "share.of.user";
		public static final String SHARE_LIST= ACTIONBEFORE + "share.list";
		public static final String SHARE_MY_JOIN= ACTIONBEFORE + "share.my.join";
		public static final String VIDEO_START_PLAY= ACTIONBEFORE + "video.play";
		
		public static final String BUMP = ACTIONBEFORE + "bump";
		public static final String BUMP_STATUS= ACTIONBEFORE + "bump.status";
		
		public static final String BIND_LIST= ACTIONBEFORE + "bind.list";
		public static final String BIND= ACTIONBEFORE + "bind";
		public static final String REALIZE_LIST= ACTIONBEFORE + "realize.list";
		public static final String REALIZE_LIST_MONITORING= ACTIONBEFORE + "realize.list.monitoring";
		public static final String FRIEND_ADD_PASSED= ACTIONBEFORE + "friend.add.passed";
		
		public static final String SUTRA_LIST= ACTIONBEFORE + "sutra.list";
		public static final String SUTRA_INFO= ACTIONBEFORE + "sutra.info";
		public static final String SUTRA_NUM_UPDATE= ACTIONBEFORE + "sutra.num.update";
		
				// 信信
		public static final String XX_BIND_LIST = ACTIONBEFORE + "xxbind.list";
		public static final String XX_BIND_ACCOUNT = ACTIONBEFORE + "xxbind.account";
		public static final String XX_BIND_LOGIN = ACTIONBEFORE + "xxbind.login";
		public static final String XX_BIND_UNBIND = ACTIONBEFORE + "xxbind.unbind";
		public static final String XX_REFRESH_COMPANY = ACTIONBEFORE + "company.refresh";
		public static final String CHATROOM_INFO = ACTIONBEFORE + "chatroom.info";
		public static final String CHATROOM_INFO_MODI = ACTIONBEFORE + "chatroom.infomodi";
		public static final String CHATROOM_ADDTO = ACTIONBEFORE + "chatroom.addto";
		public static final String CHATROOM_LOGOUT = ACTIONBEFORE + "chatroom.logout";
		public static final String CHATROOM_CREATE = ACTIONBEFORE + "chatroom.create";
		public static final String CHATROOM_INVITE = ACTIONBEFORE + "chatroom.invite";
		
		/**
		 * These two suffixes are the only Action values with an underscore inside,
		 * "industry_qrcode".
		 */
		public static final String INDUSTRY_QRCODE_LOGIN = ACTIONBEFORE + "industry_qrcode.login";
		public static final String INDUSTRY_QRCODE_CHECK = ACTIONBEFORE + "industry_qrcode.check";
		public static final String LIST_CLASSIFICATION = ACTIONBEFORE + "list.classification";
		public static final String NOTICE_SYN = ACTIONBEFORE + " notice.syn";
		public static final String CONCAT_PRODUCT_LIST = ACTIONBEFORE + "concat.product.list";
		public static final String FRIEND_REMARK_MODIFY = ACTIONBEFORE + "friend.remark.modify";
		public static final String RECOMEND_FRIEND= ACTIONBEFORE + "recomend.friend";
	}

	/**
	 * 120,000 ms, or two minutes. It is declared between the nested interfaces but is still a
	 * member of Consts itself.
	 */
	public final static int UPLOAD_FILE_TIMEOUT = 120000;
	
	/**
	 * Field keys. Only the string value matters, so the code that writes a field and the code that
	 * reads it must use the same constant. Some values differ from their constant names: DATA is
	 * "jdata", MESSAGE_USERNAME is "message_srcname", NET_ERROR_KEY is "net_err_key" and
	 * SEARCH_TYPR is "search_type".
	 */
	public static interface Parameter {
		// 公共参数
		public static final String COMMAND = "command";
		public static final String FLAG = "flag";
		public static final String KEY = "key";
		public static final String VERSION = "version";
		public static final String USER_ID = "user_id";
		public static final String STATUS = "status";
		public static final String CONTENT = "content";
		public static final String RESPONSE = "response";
		public static final String RESULT = "result";
		public static final String TOKEN = "token";
		public static final String ID = "id";
		
		// 下面是点对点参数
		public static final String PICTURE_URL = "picture_url";
		public static final String VIDEO_URL = "video_url";
		public static final String START_ID = "start_id";
		public static final String ENTRY = "entry";
		// 注册、登录消息
		public static final String WEBSITE = "website";
		public static final String EVENT = "event";
		public static final String KEY_WORLD="key_world";
		
		public static final String MOBILE = "mobile";
		public static final String AREA = "area";
		public static final String RANCODE = "rancode";
		public static final String PASSWORD = "password";
		public static final String AVATAR_URL = "avatar_url";
		public static final String NAME = "name";
		public static final String BIRTHDAY = "birthday";
		public static final String SEX = "sex";
		public static final String COMPANY = "company";
		public static final String EMAIL = "email";
		public static final String NEW_PASSWORD = "new_password";
		public static final String OLD_PASSWORD = "old_password";
		/**
		 * Parameter.CALL_ID is the string "call_id", while Notification.CALL_ID is the int 100003.
		 * Qualify with the nested interface name to pick the right one.
		 */
		public static final String CALL_ID="call_id";
		public static final String GUIDE ="guide";
		public static final String TIME = "time";
		public static final String INDENT_NOREAD = "indent_noread";
		public static final String ACCOUNT_TYPE="account_type";
		public static final String FRIEND_STATUS="friend_status";
		//friends
		public static final String CONCAT="concat";
		
		public static final String CATEGORY_ID = "category_id";
		public static final String GIFT_ID = "gift_id";
		public static final String  SCORE="score";		
		public static final String MSG_ID = "msg_id";
		public static final String INVITETYPE="invitetype";
		
		public static final String STYLE = "style";
		public static final String CHARGE = "charge";
		public static final String COIN = "coin";
		
		public static final String PICTURE_TYPE = "picture_type";
		public static final String PICTURE_PATH = "picture_path";
		
		public static final String SCORE_TIMES="score_times";
		public static final String TYPE = "type";
		public static final String NUM = "num";
		public static final String DB_ID = "dbid";
		
		public static final String REMARK = "remark";
		public static final String INDUSTRY_CLASSIFY = "industry_classify";
		public static final String PHONE = "phone";
		
		//room
		public final static String MEMBER = "member";
		public final static String ROOM_ID = "room_id";
		public static final String CLASSIFICATION = "classification";
		public static final String MY_SCORE = "my_score";
		public static final String SEARCH_TYPR = "search_type";
		public final static String GIFT_RECEIVER_NUM = "gift_receiver_num";
		public final static String COMMENT_COUNT = "comment_count";
		public final static String VIEW_COUNT = "view_count";
		public final static String CURRENT_NUM = "current_num";
		public final static String SHARE_ID = "share_id";
		public final static String COMMENT_ID = "comment_id";
		public final static String INVITE_TYPE = "invite_type";
		
		public final static String NET_ERROR_KEY = "net_err_key";
		public final static String NET_ERROR_OBJ = "net_err_obj";

		
		
		public final static String TAG = "tag";
		public final static String DAYS = "days";
		public final static String GIFT_THUMB_URL = "gift_thumb_url";
		public final static String DATA = "jdata";
		public final static String ACCOUNT = "account";
		public final static String MESSAGE_USERNAME = "message_srcname";
		public final static String ANNOUNCE_ID="announce_id";
		public final static String SCOPE = "scope";
		public static final String CAMERA_POSITION = "camera_position";
		public final static String INSTALLURL="installurl";
		public final static String MUST_UPDATE="must_update";
		public static final String VISITOR_COOKIE_ID="visitor_cookie_id";
		public final static String HEIGHT="height";
		public final static String WIDTH="width";
		public final static String PUSH_INDUSTRY = "push_industry";
		public final static String STREAM_URL_LIVE = "stream_url_live";
		public final static String STREAM_URL_PUSH = "stream_url_push";
		
		public final static String PRICE = "price";
		public final static String PUSH_TYPE = "push_type";
		public static final String PLAY_TIME = "play_time";
		public static final String ACT_STATUS = "act_status";
		public static final String ACT_ID = "act_id";
		public static final String PRODUCT = "product";
		public static final String MAX_NUM = "max_num";
		public static final String TOTAL_AMOUNT = "total_amount";
		public static final String DESCRIPTION = "description";
		public static final String MASTER_ID = "master_id";
		public static final String MSGTYPE = "msgtype";
		public static final String PHOTO = "photo";
		public static final String PHOTO_ID = "photo_id";
		public static final String URL = "url";
	}

	public static interface Flag {

	}

	/**
	 * Setting ids written in hex: 0x07 = 7, 0x09 = 9, 0x0b = 11, 0x0c = 12, 0x0d = 13, 0x0e = 14.
	 * All six are distinct.
	 */
	public static interface Setting {
		public static final int GIFT_MENU_UPDATE_TIME = 0x07;
		public static final int GIFT_BOX_UPDATE_TIME = 0x09;
		public static final int ALLOW_CHAT_VALUE = 0x0c;
		public static final int ALLOW_DAY_CHAT_VALUE = 0x0d; 
		public static final int ALLOW_CHAT_TIME = 0x0e;
		public static final int STRANGER_CONTACT_STATUS = 0x0b;
	}

	/**
	 * Numbers of commands sent to the server. In many request–reply pairs the matching
	 * CommandReceive code is this value plus one, as in LOGIN_SEND 2 → LOGIN_RECEIVE 3, CHAT_SEND
	 * 101 → CHAT_RECEIVE 102 and NEARBY_SEND 901 → NEARBY_RECEIVE 902. This does not hold for all
	 * of them: HEART_SEND is 1, while the receive side's HEART is 21.
	 */
	public static interface CommandSend {
		/* 心跳包发送 */
		public static final int HEART_SEND = 1;

		public static final int LOGIN_SEND = 2;

		public static final int REGISTER_SEND = 4;

		public static final int PASSWORD_FIND_BY_MOBILE_SEND = 6;

		public static final int PASSWORD_FIND_BY_EMAIL_SEND = 8;

		public static final int LOGOUT_SEND = 10;

		public static final int THIRD_PARTY_LOGIN_SEND = 22;

		/* 检测更新发送 */
		public static final int CHECK_UPDATE_SEND = 12;

		/* 对话相关发送 */
		public static final int CHAT_SEND = 101;

		public static final int CHAT_DBID_SEND = 103;

		public static final int OFFLINE_MESSAGE_SEND = 105;

		/* 信令相关发送 */
		public static final int CALL_DIALUP_SEND = 201;

		/**
		 * 204 gets its reply at CALL_RING_FEEDBACK_RECEIVE 205. Each later call code (206, 208,
		 * 210, 212) likewise has its reply one higher, at 207, 209, 211 and 213.
		 */
		public static final int CALL_RING_FEEDBACK_SEND = 204;

		public static final int CALL_ACCEPT_SEND = 206;

		public static final int CALL_STATUS_SEND = 208;

		public static final int CALL_HANGUP_SEND = 210;

		public static final int BUSY_SEND = 212;

		/* 上传信息相关发送 */
		public static final int AVATAR_SAVE_SEND = 501;

		public static final int SETTING_SAVE_SEND = 503;

		public static final int SETTING_SYNC_SEND = 505;

		public static final int PASSWORD_MODIFY_SEND = 507;

		/**
		 * USER_INFO_SEND 518 pairs with USER_INFO_RECEIVE 519, and MODIFY_EMAIL_SEND 516 with 517,
		 * though the declarations are not in numeric order.
		 */
		public static final int USER_INFO_SEND = 518;

		public static final int MODIFY_EMAIL_SEND = 516;

		public static final int PHOTO_SAVE_SEND = 522;

		public static final int PHOTO_DELETE_SEND = 524;

		/* 好友相关发送 */
		public static final int FRIEND_SYNC_SEND = 401;

		public static final int FANS_SYNC_SEND = 403;

		public static final int FRIEND_ADD_SEND = 405;

		public static final int FRIEND_DELETE_SEND = 407;

		/* 黑名单相关发送 */
		public static final int BLACKLIST_SYNC_SEND = 409;

		public static final int BLACKLIST_ADD_SEND = 411;

		public static final int BLACKLIST_REMOVE_SEND = 413;

		public static final int CONTACT_SYNC_SEND = 415;

		public static final int FRIEND_ADD_PASSED_SEND = 417;

		/* 验证手机相关发送 */
		public static final int VERIFY_MOBILE_SEND = 512;

		public static final int VERIFY_MOBILE_RESULT_SEND = 514;

		/* 获取地址列表 */
		public static final int SERVER_INFO_SEND = 17;

		/* 首次非三方登陆连接上服务器 */
		public static final int SERVER_CONNECT_SEND = 19;

		public static final int NEARBY_SEND = 901;

		public static final int BUMP_SEND = 903;
		
		public static final int BUMP_STATUS_SEND = 905;

		/* 礼物相关发送 */
		public static final int GIFT_SEND = 801;

		public static final int GIFT_HEAT_SEND = 812;

		public static final int GIFT_BOX_SEND = 813;

		/**
		 * 815. Its reply, GIFTINFO_RECEIVE, is written as 0x0330, which is 816.
		 */
		public static final int GIFT_INFO_SEND = 815;

		/* 创建远程礼物id */
		public static final int GIFT_DBID_SEND = 817;

		public static final int USER_GIFTS_SEND = 818;

		/* 好友分享相关的礼物发送 */
		public static final int SHARE_GIFT_SEND = 821;

		public static final int SHARE_GIFT_LIST_SEND = 823;

		public static final int GIFT_MENU_SEND = 807;

		/**
		 * 809 gets its reply one higher, at GIFT_CATEGORY_GET_RECEIVE 810, despite the different
		 * name. GIFT_MENU_SEND 807 likewise pairs with GIFTS_MENU_RECEIVE 808.
		 */
		public static final int GIFT_ID_GET_SEND = 809;
		
		public static final int ADD_CONTACT_SEND = 1619;
		public static final int DELETE_SHARE_COMMENT_SEND = 1617;

		public static final int UPLOAD_SEND = 107;
		public static final int BROKENPOINT_UPLOAD_SEND = 111;

		public static final int DONGUA_INVITE_SEND = 55;

		public static final int BIND_LIST_SEND = 23;
		
		public static final int BIND_SEND = 25;

		public static final int COIN_QUERY_SEND = 520;
		
		public static final int INVITER_SEND = 526;

		/* 房间相关发送 */
		public static final int ROOM_JONI_SEND = 701;

		public static final int ROOM_EXIT_SEND = 703;
		
		public static final int ROOM_CHAT_SEND = 704;

		public static final int ROOM_LOGO_SETTING_SEND = 707;

		public static final int ROOM_GIFT_SEND = 804;
		
		public static final int ROOM_INFO_MODIFY_SEND = 709;
		
		public static final int ROOM_INFO_SEND = 711;
		
		public static final int ROOM_MEMBER_SEND = 713;
		
		public static final int ROOM_ACT_STATUS_SEND = 718;
		
		public static final int SEARCH_USER_SEND = 1101;
		public static final int SEARCH_ROOM_SEND = 1103;
		/**
		 * These pair with FRIEND_REMARK_MODIFY 1636 and RECOMEND_FRIEND 1638 on the receive side.
		 */
		public static final int MODIFY_REMARK_SEND = 1635;
		public static final int RECOMENT_FRIEND_SEND = 1637;

		public static final int CHANNEL_SINGLE_SEND = 1001;
		public static final int CHANNEL_SINGLE_RECOMMEND_SEND = 1003;
		public static final int CHANNEL_ROOM_SEND = 1005;
		public static final int CHANNEL_STAR_SEND = 1007;
		
		/**
		 * 1326, although the other share commands here run from 1303 to 1324. Its reply,
		 * SHARE_RELEASE_RECEIVE, is 1327.
		 */
		public static final int SHARE_RELEASE_SEND = 1326;
		public static final int SHARE_INFO_SEND = 1303;
		public static final int SHARE_DELETE_SEND = 1305;
		
		public static final int SHARE_MARK_SEND = 1309;
		public static final int SHARE_COMMENT_SEND = 1313;
		
		public static final int SHARE_COMMENT_LIST_SEND = 1311;
		public static final int SHARE_LIST_SEND = 1317;
		public static final int SHARE_CLICK_COUNT_SEND = 1321;
		public static final int SHARE_MY_JOIN_SEND = 1319;
		public static final int SHARE_OF_USER_SEND = 1315;
		public static final int SHARE_STATISTICS_SEND = 1307;
		public static final int REALIZE_LIST_MONITORING_SEND = 1324;
		public static final int REALIZE_LIST_SEND = 1322;
		public static final int SUTRA_LIST_SEND = 1401;
		public static final int SUTRA_INFO_SEND= 1403;
		public static final int SUTRA_NUM_UPDATE_SEND= 1405;
		

		// 信信
		public static final int XX_BIND_LIST_SEND = 1501;
		public static final int XX_BIND_ACCOUNT_SEND = 1503;
		public static final int XX_BIND_LOGIN_SEND = 1505;
		public static final int XX_BIND_UNBIND_SEND = 1507;
		public static final int XX_REFRESH_COMPANY_SEND = 1615;
		public static final int XX_FIND_CHATROOM_INFO_SEND = 1601;
		public static final int XX_MODIFY_CHATROOM_INFO_SEND = 1603;
		public static final int XX_ADDTO_CHATROOM_SEND = 1605;
		public static final int XX_LOGOUT_CHATROOM_SEND = 1607;
		public static final int XX_CREATE_CHATROOM_SEND = 1609;
		public static final int XX_INVITE_CHATROOM_SEND= 1611;
		public static final int XX_MEMBER_CHATROOM_SEND = 1613;
		public static final int CHATRM_CONTACT_SYN= 1623;

		public static final int INDUSTRY_QRCODE_LOGIN_SEND= 1621;
		public static final int INDUSTRY_QRCODE_CHECK_SEND = 1625;
		/**
		 * LIST_CLASSIFICATION, CONCAT_PRODUCT_LIST and CHATRM_CONTACT_SYN reuse names found in
		 * Action or CommandReceive, with another type or value there: 1633 here against 1634
		 * there, and 1623 against 1624. Always qualify them with the nested interface.
		 */
		public static final int LIST_CLASSIFICATION = 1627;
		public static final int NOTICE_SYN_SEND = 1629;
		public static final int CHAT_ASK_SEND = 1631;
		public static final int CONCAT_PRODUCT_LIST = 1633;
		
	}

	/**
	 * Numbers of commands received from the server, grouped by feature rather than in numeric
	 * order. The hex literals further down are ordinary ints in the same decimal ranges.
	 */
	public static interface CommandReceive {

		/* 登陆相关接收 */
		public static final int LOGIN_RECEIVE = 3;

		public static final int REGISTER_RECEIVE = 5;

		public static final int PASSWORD_FIND_BY_MOBILE_RECEIVE = 7;

		public static final int PASSWORD_FIND_BY_EMAIL_RECEIVE = 9;

		public static final int LOGOUT_RECEIVE = 11;

		/**
		 * 15, declared before FORCE_UPDATE_RECEIVE 14. Neither 14 nor 15 has a CommandSend
		 * counterpart.
		 */
		public static final int FORCE_EXIT_RECEIVE = 15;

		public static final int FORCE_UPDATE_RECEIVE = 14;
		
		/** 检测更新接收 */
		public static final int CHECK_UPDATE_RECEIVE = 13;

		public static final int HEART = 21;

		public static final int VIDEO_CHAT_RECEIVE = 23;

		public static final int BIND_LIST_RECEIVE = 24;

		public static final int BIND_RECEIVE = 26;

		/* 对话接收 */
		public static final int CHAT_RECEIVE = 102;

		public static final int GROUP_CHAT_RECEIVE = 29;
		
		public static final int CHAT_DBID_RECEIVE = 104;

		public static final int OFFLINE_MESSAGE_RECEIVE = 106;

		public static final int GROUP_CREATE_RECEIVE = 26;

		public static final int GROUP_INVITE_RECEIVE = 27;

		public static final int GROUP_EXIT_RECEIVE = 28;

		public static final int GROUP_INVITE_INFO_RECEIVE = 34;

		public static final int GROUP_MEMBER_SYNC_RECEIVE = 35;

		public static final int GROUP_EXIT_INFO_RECEIVE = 53;

		public static final int NOT_GROUP_MEMBER_RECEIVE = 58;

		public static final int GROUP_LIST_SYNC = 62;

		/* 信令接收 */
		public static final int CALL_DIALUP_RESULT_RECEIVE = 202;

		public static final int CALL_RING_RECEIVE = 203;

		public static final int CALL_RING_FEEDBACK_RECEIVE = 205;

		public static final int CALL_ACCEPT_RECEIVE = 207;

		public static final int CALL_CONNECT_STATUS_RECEIVE = 209;

		public static final int CALL_HANGUP_RECEIVE = 211;

		/**
		 * 63 sits among the group numbers rather than in the 2xx call range.
		 */
		public static final int CALL_RIEND_RECEIVE = 63;
		
		public static final int BUSY_RECEIVE = 213;
		
		public static final int NOTIFICATION_PUSH_RECEIVE = 1201;

		/* 服务器上传信息的接收 */
		public static final int AVATAR_SAVE_RECEIVE = 502;

		public static final int SETTING_SAVE_RECEIVE = 504;

		public static final int SETTING_SYNC_RECEIVE = 506;

		public static final int PASSWORD_MODIFY_RECEIVE = 508;

		public static final int USER_INFO_RECEIVE = 519;

		public static final int MODIFY_EMAIL_RECEIVE = 517;

		public static final int INVITER_RECEIVE = 527;
		
		
		public static final int PHOTO_SAVE_RECEIVE = 523;

		public static final int PHOTO_DELETE_RECEIVE = 525;
		
		public static final int COIN_QUERY_RECEIVE = 521;

		/* 好友相关接收 */
		public static final int FRIEND_SYNC_RECEIVE = 402;
		public static final int FANS_SYNC_RECEIVE = 404;
		public static final int CONTACT_SYNC_RECEIVE = 416;

		public static final int FRIEND_ADD_RECEIVE = 406;

		public static final int FRIEND_DELETE_RECEIVE = 408;

		/* 黑名单相关接收 */
		public static final int BLACKLIST_SYNC_RECEIVE = 410;

		public static final int BLACKLIST_ADD_RECEIVE = 412;

		public static final int BLACKLIST_REMOVE_RECEIVE = 414;

		public static final int FRIEND_ADD_PASSED_RECEIVE = 418;

		public static final int OPPOSITE_SIDE_OFFLINE_RECEIVE = 301;

		public static final int OPPOSITE_SIDE_NONSUPORT_RECEIVE = 302;

		public static final int BLACKLIST_REFUSE_RECEIVE = 303;

		public static final int USER_INEXISTENCE_RECEIVE = 304;

		public static final int BUMP_INTERCEPT_RECEIVE = 305;

		/* 断点 */
		public static final int BROKENPOINT_UPLOAD = 112;

		public static final int BROKENPOINT_UPLOAD_PROGRESS = 113;

		/* 验证手机相关接收 */
		public static final int VERIFY_MOBILE_RECEIVE = 513;

		public static final int VERIFY_MOBILE_RESULT_RECEIVE = 515;

		/* 获取地址列表 */
		public static final int SERVER_INFO_RECEIVE = 18;

		/* 首次非三方登陆连接上服务器 */
		public static final int SERVER_CONNECT_RECEIVE = 20;

		public static final int NEARBY_RECEIVE = 902;

		public static final int BUMP_RECEIVE = 904;
		
		public static final int BUMP_STATUS_RECEIVE = 906;

		public static final int GIFTS_MENU_RECEIVE = 808;

		public static final int GIFT_CATEGORY_GET_RECEIVE = 810;

		public static final int GIFT_RECEIVE = 802;

		public static final int GIFT_SEND_RESULT_RECEIVE = 803;

		public static final int UPLOAD = 108;

		public static final int UPLOAD_PROGRESS = 109;

		public static final int CHAT_STYLE_RECEIVE = 110;

		public static final int GIFT_BOX_RECEIVE = 814;

		public static final int USER_GIFTS_RECEIVE = 819;
		/**
		 * 0x0330 = 3 × 256 + 48 = 816, one above GIFT_INFO_SEND 815.
		 */
		public static final int GIFTINFO_RECEIVE = 0x0330;
		public static final int ROOM_LOGO_SETTING_RECEIVE = 708;
		
		public static final int ROOM_JOIN_RESULT_RECEIVE = 702;

		public static final int ROOM_OUT_RECEIVE = 715;

		public static final int ROOM_GIFT_RECEIVE = 805;
		public static final int ROOM_GIFT_SEND_RESULT_RECEIVE = 806;

		public static final int ROOM_CHAT_RECEIVE = 705;

		public static final int ROOM_CHAT_DBID_RECEIVE = 706;

		public static final int ROOM_INFO_MODIFY_RECEIVE = 710;
		public static final int ROOM_INFO_RECEIVE = 712;
		public static final int ROOM_ACT_STATUS_RECEIVE = 719;
		
		public static final int ROOM_MEMBER_RECEIVE = 714;
		
		public static final int SEARCH_USER_RECEIVE = 1102;
		public static final int SEARCH_ROOM_RECEIVE= 1104;
		
		public static final int SUTRA_LIST_RECEIVE= 1402;
		public static final int SUTRA_NUM_UPDATE_RECEIVE= 1406;
		public static final int SUTRA_INFO_RECEIVE= 1404; 
		

		public static final int SHARE_GIFT_RECEIVE = 822;
		public static final int SHARE_GIFT_LIST_RECEIVE = 824;
		/**
		 * 0x0518 = 1280 + 24 = 1304, one above SHARE_INFO_SEND 1303. Likewise 0x051E = 1310,
		 * 0x0520 = 1312, 0x0522 = 1314 and 0x0524 = 1316 answer SHARE_MARK_SEND 1309,
		 * SHARE_COMMENT_LIST_SEND 1311, SHARE_COMMENT_SEND 1313 and SHARE_OF_USER_SEND 1315.
		 */
		public static final int SHARE_INFO_RECEIVE = 0x0518;
		public static final int SHARE_DELETE_RECEIVE = 1306;
		
		public static final int SHARE_STATISTICS_RECEIVE = 1308;
		public static final int SHARE_MARK_RECEIVE = 0x051E;
		public static final int SHARE_COMMENT_LIST_RECEIVE = 0x0520;
		public static final int SHARE_COMMENT_RECEIVE = 0x0522;
		public static final int SHARE_OF_USER_RECEIVE = 0x0524;
	    public static final int SHARE_LIST_RECEIVE = 1318;
	    public static final int SHARE_MY_JOIN_RECEIVE = 1320;
	    public static final int SHARE_RELEASE_RECEIVE = 1327;
	    public static final int REALIZE_LIST_RECEIVE = 1323;
	    public static final int REALIZE_LIST_MONITORING_RECEIVE = 1325;
	    /**
	     * 1618 answers DELETE_SHARE_COMMENT_SEND 1617.
	     */
	    public static final int SHARE_COMMENT_DELETE_RECEIVE = 1618;
	    
	    public static final int XX_BIND_LIST_RECEIVE = 1502;
	    public static final int XX_BIND_ACCOUNT_RECEIVE = 1504;
	    public static final int XX_BIND_LOGIN_RECEIVE = 1506;
	    public static final int XX_BIND_UNBIND_RECEIVE = 1508;
	    public static final int XX_REFRESH_COMPANY_RECEIVE = 1616;
	    public static final int XX_FIND_CHATROOM_INFO_RECEIVE = 1602;
	    public static final int XX_MODIFY_CHATROOM_INFO_RECEIVE = 1604;
	    public static final int XX_ADDTO_CHATROOM_RECEIVE = 1606;
	    public static final int XX_LOGOUT_CHATROOM_RECEIVE = 1608;
	    public static final int XX_CREATE_CHATROOM_RECEIVE = 1610;
		public static final int XX_INVITE_CHATROOM_RECEIVE = 1612;
		public static final int XX_MEMBER_CHATROOM_RECEIVE= 1614;
		/**
		 * 1620 answers ADD_CONTACT_SEND 1619.
		 */
		public static final int CHATROOM_ADD_CONTACT = 1620;
		public static final int CHATRM_CONTACT_SYN= 1624;
		/**
		 * 1622 and 1626 answer INDUSTRY_QRCODE_LOGIN_SEND 1621 and INDUSTRY_QRCODE_CHECK_SEND
		 * 1625.
		 */
		public static final int INDUSTRY_QRCODE_LOGIN_RECEVIE= 1622;
		public static final int INDUSTRY_QRCODE_CHECK_RECEVIE= 1626;
		public static final int LIST_CLASSIFICATION_RECEVIE= 1628;
		public static final int NOTICE_SYN_RECEVIE= 1630;
		public static final int RECOMEND_FRIEND= 1638;
		public static final int CONCAT_PRODUCT_LIST= 1634;
		public static final int FRIEND_REMARK_MODIFY = 1636;
		
	}

	/**
	 * Consecutive, distinct ids from 100001 to 100003. They are well above every command number
	 * here and above FEEDBACK_ID 10000.
	 */
	public static interface Notification {
		public static final int SMS_ID = 100001;
		public static final int GROUP_SMS_ID = 100002;
		public static final int CALL_ID = 100003;
	}

	
}
