// Stands in for the app's server: shares - resumable upload (111 -> progress and 112 on 9669), release 1326 -> 1327, realize list 1322 -> 1323 and its monitoring 1324 -> 1325, a user's shares 1315 -> 1316, lists 1317 -> 1318, joins 1319 -> 1320, info 1303 -> 1304, statistics 1307 -> 1308, click count 1321, mark 1309 -> 1310, comments 1311 -> 1312, 1313 -> 1314, 1617 -> 1618, delete 1305 -> 1306, products 1633 -> 1634, gifts on a share 821 -> 822 and their list 823 -> 824 (gifts and purses of GiftHandlers); the uploaded files are served by SutraHandlers' media host.
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import appserver.Accounts.Account;

/**
 * 分享（晒感悟）：先经断点续传端口把图片或封面加视频传上来（111，传完回进度和 112），再发布（1326 → 1327）。
 * 服务器记着每个分享、它的赞和评论；晒感悟列表是自己和好友的分享。传上来的文件放在媒体主机上，
 * 图片另放一张小图（地址在扩展名前加 ".s"，应用 FileManager.getSmallPictureUrl 的取法）。
 * 列表的 startId 是已取的条数：回复里的 startId 为请求的 startId 加本页条数
 */
public final class ShareHandlers {

	public static final byte PHOTO = 1;
	public static final byte VIDEO = 2;
	/** 断点续传里的文件类型：图片 2，视频 4 */
	static final byte FILE_PICTURE = 2;
	static final byte FILE_VIDEO = 4;
	/** 审核状态（应用 UnreasonType）：不推送行业版 -1，未审核 0，通过 1，推荐 5，未通过 -5 */
	public static final int REVIEW_NONE = -1;
	public static final int REVIEW_UNCHECKED = 0;
	public static final int REVIEW_PASSED = 1;
	public static final int REVIEW_RECOMMENDED = 5;
	public static final int REVIEW_FAILED = -5;
	/** 通用状态 */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;
	/** 1310 的状态：1 赞上，2 取消赞，3 分享不存在，4 已赞过（赞失败），5 没赞过（取消失败） */
	static final byte MARKED = 1;
	static final byte UNMARKED = 2;
	static final byte NOT_EXIST = 3;
	static final byte MARK_FAIL = 4;
	static final byte UNMARK_FAIL = 5;
	/** 1314 的状态：2 被分享者拉黑，不许评论 */
	static final byte FORBID = 2;
	/** 推荐列表的类别ID */
	public static final int RECOMMENDED = -1;
	/** 断点续传进度通知：2 字节类型 0x0071 加 4 字节已收字节数（不是帧，NioShortTcpClient 单独认） */
	static final int BP_PROGRESS = 0x71;
	/** 长连接回复的负载上限：体 10227 减去令牌 8 和 DES 补齐 8 */
	static final int LONG_PAYLOAD_MAX = 10227 - 16;

	/** 一个分享 */
	public static final class Share {
		public final int id;
		public final int userId;
		public final byte type;
		public final long time;
		public final int width;
		public final int height;
		public final int playTime;
		public final String description;
		public final String tag;
		/** 图片分享为以 ; 分开的图片地址，视频分享为封面地址 */
		public final String cover;
		/** 图片分享同 cover，视频分享为视频地址 */
		public final String content;
		public final byte pushType;
		public final byte pushIndustry;
		public final int shareClassify;
		public final int industryClassify;
		public final int bindUid;
		public final String concat;
		public volatile int review;
		public volatile String unreason = "";
		public final Set<Integer> likes = ConcurrentHashMap.newKeySet();
		public final AtomicInteger views = new AtomicInteger();
		public final List<Comment> comments = new CopyOnWriteArrayList<>();
		/** 收到的礼物：送礼人ID → (礼物ID → 件数)，按先后 */
		public final Map<Integer, Map<Integer, Integer>> gifts = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

		Share(int id, int userId, byte type, long time, int width, int height, int playTime, String description,
				String tag, String cover, String content, byte pushType, byte pushIndustry, int shareClassify,
				int industryClassify, int bindUid, String concat) {
			this.id = id;
			this.userId = userId;
			this.type = type;
			this.time = time;
			this.width = width;
			this.height = height;
			this.playTime = playTime;
			this.description = description;
			this.tag = tag;
			this.cover = cover;
			this.content = content;
			this.pushType = pushType;
			this.pushIndustry = pushIndustry;
			this.shareClassify = shareClassify;
			this.industryClassify = industryClassify;
			this.bindUid = bindUid;
			this.concat = concat;
			this.review = pushIndustry == 1 ? REVIEW_UNCHECKED : REVIEW_NONE;
		}

		@Override
		public String toString() {
			return "Share[" + id + " by " + userId + " type " + type + " " + description + " tag " + tag + " " + cover + "]";
		}
	}

	/** 一条评论；replyTo 为回复的评论ID，不是回复为 0 */
	public static final class Comment {
		public final int id;
		public final int userId;
		public final int replyTo;
		public final long time;
		public final String content;

		Comment(int id, int userId, int replyTo, long time, String content) {
			this.id = id;
			this.userId = userId;
			this.replyTo = replyTo;
			this.time = time;
			this.content = content;
		}
	}

	/** 一次断点续传：首次上传时间、文件表（类型、大小、扩展名）和已收到的字节 */
	static final class Upload {
		final long firstTime;
		final byte[] types;
		final int[] sizes;
		final String[] exts;
		final ByteArrayOutputStream held = new ByteArrayOutputStream();

		Upload(long firstTime, byte[] types, int[] sizes, String[] exts) {
			this.firstTime = firstTime;
			this.types = types;
			this.sizes = sizes;
			this.exts = exts;
		}

		boolean sameFiles(long firstTime, byte[] types, int[] sizes, String[] exts) {
			return this.firstTime == firstTime && java.util.Arrays.equals(this.types, types)
					&& java.util.Arrays.equals(this.sizes, sizes) && java.util.Arrays.equals(this.exts, exts);
		}

		int total() {
			int t = 0;
			for (int s : sizes) {
				t += s;
			}
			return t;
		}
	}

	/** 可关联的产品（行业版帐号的商品） */
	public static final class Product {
		public final int id;
		public final int uid;
		public final int classify;
		public final String name;

		Product(int id, int uid, int classify, String name) {
			this.id = id;
			this.uid = uid;
			this.classify = classify;
			this.name = name;
		}
	}

	private static final Map<AppServer, ShareHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private final AtomicInteger nextShareId = new AtomicInteger(1);
	private final AtomicInteger nextCommentId = new AtomicInteger(1);
	private final AtomicInteger nextProductId = new AtomicInteger(1);
	private final Map<Integer, Share> shares = new ConcurrentHashMap<>();
	/** 用户ID → (文件ID → 没传完的上传) */
	private final Map<Integer, Map<Long, Upload>> uploads = new ConcurrentHashMap<>();
	/** 传完的文件地址 → 上传者 */
	private final Map<String, Integer> owners = new ConcurrentHashMap<>();
	/** 传完的文件地址 → 内容 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<Product> products = new CopyOnWriteArrayList<>();

	private ShareHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		ShareHandlers h = new ShareHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.UPLOAD_PORT, 111, h::upload);
		server.handle(AppServer.LONG_PORT, 1326, h.loggedIn(h::release));
		server.handle(AppServer.LONG_PORT, 1322, h.loggedIn(h::realizeList));
		server.handle(AppServer.LONG_PORT, 1324, h.loggedIn(h::realizeMonitoring));
		server.handle(AppServer.LONG_PORT, 1315, h.loggedIn(h::sharesOfUser));
		server.handle(AppServer.LONG_PORT, 1317, h.loggedIn(h::shareList));
		server.handle(AppServer.LONG_PORT, 1319, h.loggedIn(h::myJoins));
		server.handle(AppServer.LONG_PORT, 1303, h.loggedIn(h::info));
		server.handle(AppServer.LONG_PORT, 1307, h.loggedIn(h::statistics));
		server.handle(AppServer.LONG_PORT, 1321, h.loggedIn(h::clickCount));
		server.handle(AppServer.LONG_PORT, 1309, h.loggedIn(h::mark));
		server.handle(AppServer.LONG_PORT, 1311, h.loggedIn(h::commentList));
		server.handle(AppServer.LONG_PORT, 1313, h.loggedIn(h::comment));
		server.handle(AppServer.LONG_PORT, 1617, h.loggedIn(h::commentDelete));
		server.handle(AppServer.LONG_PORT, 1305, h.loggedIn(h::delete));
		server.handle(AppServer.LONG_PORT, 1633, h.loggedIn(h::products));
		server.handle(AppServer.LONG_PORT, 821, h.loggedIn(h::gift));
		server.handle(AppServer.LONG_PORT, 823, h.loggedIn(h::giftList));
		SutraHandlers.media();
	}

	/** 这个服务器替身的分享部分 */
	public static ShareHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	private interface UserHandler {
		void handle(Request req, int me) throws IOException;
	}

	/** 只处理帐号库里有的、已登录的会话 */
	private Handler loggedIn(UserHandler h) {
		return req -> {
			Session s = req.session();
			if (s == null || server.accounts().byId(s.getUserId()) == null) {
				return;
			}
			h.handle(req, s.getUserId());
		};
	}

	// ---- 上传和发布 ----

	/**
	 * 111（9669，明文）：请求为 续传位置4、首次上传时间8、文件ID8、文件数4，每个文件：类型1、大小4、扩展名长度1、扩展名；
	 * 包后跟着从续传位置起的文件字节。续传位置要等于服务器已收到的字节数，否则先报已收字节数（进度通知），回 112 失败，
	 * 应用记下这个位置再续传。收齐后每个文件放上媒体主机，报进度，回 112：状态1、文件ID8，每个文件：地址长度1、地址
	 * （失败时地址一栏为扩展名：解析器至少要读到一栏）
	 */
	void upload(Request req) throws IOException {
		Session s = req.session();
		if (s == null || server.accounts().byId(s.getUserId()) == null) {
			return;
		}
		int me = s.getUserId();
		PayloadReader r = new PayloadReader(req.frame().payload());
		int retryIndex = r.getInt();
		long firstTime = r.getLong();
		long fileId = r.getLong();
		int fileNum = r.getInt();
		byte[] types = new byte[fileNum];
		int[] sizes = new int[fileNum];
		String[] exts = new String[fileNum];
		for (int i = 0; i < fileNum; i++) {
			types[i] = r.get();
			sizes[i] = r.getInt();
			exts[i] = r.getString(r.getUByte()).toLowerCase();
		}
		Map<Long, Upload> mine = uploads.computeIfAbsent(me, k -> new ConcurrentHashMap<>());
		Upload u = mine.get(fileId);
		if (u == null || !u.sameFiles(firstTime, types, sizes, exts)) {
			u = new Upload(firstTime, types, sizes, exts);
			mine.put(fileId, u);
		}
		byte[] data = req.attachment();
		boolean valid = fileNum > 0;
		for (int i = 0; i < fileNum; i++) {
			valid &= sizes[i] > 0 && exts[i].matches("\\.[a-z0-9]{1,5}")
					&& (types[i] == FILE_PICTURE || types[i] == FILE_VIDEO);
		}
		if (!valid || retryIndex != u.held.size() || retryIndex + data.length != u.total()) {
			AppServer.log("upload " + fileId + " from " + me + " refused: resume at " + retryIndex + " with "
					+ data.length + " bytes, server holds " + u.held.size() + " of " + u.total());
			progress(req, u.held.size());
			PayloadWriter w = new PayloadWriter().put(FAILURE).putLong(fileId);
			for (String ext : exts) {
				w.putString1(ext);
			}
			req.reply(112, w.toByteArray());
			return;
		}
		u.held.write(data, 0, data.length);
		byte[] all = u.held.toByteArray();
		PayloadWriter w = new PayloadWriter().put(SUCCESS).putLong(fileId);
		int off = 0;
		for (int i = 0; i < fileNum; i++) {
			byte[] file = new byte[sizes[i]];
			System.arraycopy(all, off, file, 0, file.length);
			off += file.length;
			String path = "/share/" + me + "/" + fileId + "-" + firstTime + "-" + i + exts[i];
			String url = url(path);
			SutraHandlers.media().put(path, file);
			if (types[i] == FILE_PICTURE) {
				SutraHandlers.media().put(path.substring(0, path.lastIndexOf('.')) + ".s" + exts[i], ChatHandlers.thumbnail(file));
			}
			files.put(url, file);
			owners.put(url, me);
			w.putString1(url);
		}
		mine.remove(fileId);
		progress(req, all.length);
		req.reply(112, w.toByteArray());
	}

	private static void progress(Request req, int received) throws IOException {
		req.connection().write(ByteBuffer.allocate(6).putShort((short) BP_PROGRESS).putInt(received).array());
	}

	static String url(String path) {
		return "http://" + SutraHandlers.MEDIA_HOST + ":" + SutraHandlers.MEDIA_PORT + path;
	}

	/**
	 * 1326 → 1327：请求为 记录ID8、类型1、图片长度2、图片（; 分开）、视频长度1、视频、宽4、高4、时长4、描述长度2、描述、
	 * 标签长度1、标签、推送类型1、推送行业版1、分享分类4、行业分类4、绑定帐号4、产品长度1、产品ID（, 分开）。
	 * 图片和视频都要是这个用户传上来的文件，图片分享要有图片，视频分享要有封面和视频；推送行业版要有绑定帐号和行业分类。
	 * 回复为 状态1、记录ID8、分享ID4、图片长度2、图片、视频长度1、视频
	 */
	void release(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long id = r.getLong();
		byte type = r.get();
		String photo = r.getString(r.getShort() & 0xffff);
		String video = r.getString1();
		int width = r.getInt();
		int height = r.getInt();
		int playTime = r.getInt();
		String description = r.getString(r.getShort() & 0xffff);
		String tag = r.getString1();
		byte pushType = r.get();
		byte pushIndustry = r.get();
		int shareClassify = r.getInt();
		int industryClassify = r.getInt();
		int bindUid = r.getInt();
		String concat = r.getString1();

		boolean ok;
		if (type == PHOTO) {
			ok = !photo.isEmpty() && video.isEmpty();
			for (String p : photo.split(";")) {
				ok &= ownedBy(p, me);
			}
		} else if (type == VIDEO) {
			ok = ownedBy(photo, me) && ownedBy(video, me);
		} else {
			ok = false;
		}
		if (pushIndustry == 1 && (bindUid <= 0 || industryClassify <= 0)) {
			ok = false;
		}
		if (!ok) {
			AppServer.log("release " + id + " from " + me + " refused: type " + type + " photo " + photo + " video " + video);
			req.reply(1327, releaseReply(FAILURE, id, 0, photo, video));
			return;
		}
		Share s = new Share(nextShareId.getAndIncrement(), me, type, System.currentTimeMillis(), width, height, playTime,
				description, tag, photo, type == PHOTO ? photo : video, pushType, pushIndustry, shareClassify,
				industryClassify, bindUid, concat);
		shares.put(s.id, s);
		req.reply(1327, releaseReply(SUCCESS, id, s.id, photo, video));
	}

	private boolean ownedBy(String url, int userId) {
		Integer owner = owners.get(url);
		return owner != null && owner == userId;
	}

	private static byte[] releaseReply(byte status, long id, int shareId, String photo, String video) {
		byte[] p = PayloadWriter.utf8(photo);
		return new PayloadWriter().put(status).putLong(id).putInt(shareId).putShort(p.length).putBytes(p)
				.putString1(video).toByteArray();
	}

	// ---- 列表 ----

	/** 晒感悟列表里的分享：自己和好友的，新的在前 */
	private List<Share> realizeOf(int me) {
		FriendHandlers friends = FriendHandlers.of(server);
		List<Share> list = new ArrayList<>();
		for (Share s : newestFirst()) {
			if (s.userId == me || (friends != null && friends.areFriends(me, s.userId))) {
				list.add(s);
			}
		}
		return list;
	}

	private List<Share> newestFirst() {
		List<Share> list = new ArrayList<>(shares.values());
		list.sort((a, b) -> Integer.compare(b.id, a.id));
		return list;
	}

	/** 从第 start 条起最多 num 条，整条放得下 max 字节为止 */
	private static List<byte[]> page(List<byte[]> entries, long start, int num, int max) {
		List<byte[]> out = new ArrayList<>();
		int size = 0;
		for (int i = (int) Math.max(0, Math.min(start, entries.size())); i < entries.size() && out.size() < num; i++) {
			if (size + entries.get(i).length > max) {
				break;
			}
			out.add(entries.get(i));
			size += entries.get(i).length;
		}
		return out;
	}

	private static byte[] join(PayloadWriter head, List<byte[]> entries) {
		for (byte[] e : entries) {
			head.putBytes(e);
		}
		return head.toByteArray();
	}

	/**
	 * 1322 → 1323：请求为 起始8、条数4、版本4；回复为 下一页的起始8，每条：分享ID4、用户ID4、赞数4、评论数4、我赞过1、
	 * 名字长度1、名字、头像长度1、头像、类型1、时间8、时长4、描述长度2、描述、推送行业版1、审核状态4、理由长度4、理由、
	 * 封面长度2、封面
	 */
	void realizeList(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long start = r.getLong();
		int num = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		for (Share s : realizeOf(me)) {
			Account a = server.accounts().byId(s.userId);
			byte[] desc = PayloadWriter.utf8(s.description);
			byte[] reason = PayloadWriter.utf8(s.unreason);
			byte[] cover = PayloadWriter.utf8(s.cover);
			entries.add(new PayloadWriter().putInt(s.id).putInt(s.userId).putInt(s.likes.size()).putInt(s.comments.size())
					.put(s.likes.contains(me) ? 1 : 0).putString1(cut(a == null ? "" : a.nickname))
					.putString1(cut(a == null ? "" : a.avatar)).put(s.type).putLong(s.time).putInt(s.playTime)
					.putShort(desc.length).putBytes(desc).put(s.pushIndustry).putInt(s.review).putInt(reason.length)
					.putBytes(reason).putShort(cover.length).putBytes(cover).toByteArray());
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 8);
		req.reply(1323, join(new PayloadWriter().putLong(start + page.size()), page));
	}

	/** 1324 → 1325：没有负载；回复晒感悟列表里最新的分享ID4（没有为 0） */
	void realizeMonitoring(Request req, int me) throws IOException {
		List<Share> list = realizeOf(me);
		req.reply(1325, new PayloadWriter().putInt(list.isEmpty() ? 0 : list.get(0).id).toByteArray());
	}

	/**
	 * 1315 → 1316：请求为 用户ID4、起始8、条数4、版本4；回复为 用户ID4、下一页的起始8，每条：分享ID4、类型1、时间8、
	 * 时长4、描述长度2、描述、推送行业版1、审核状态4、理由长度1、理由、封面长度2、封面。拉黑了请求者的用户，列表是空的
	 */
	void sharesOfUser(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int userId = r.getInt();
		long start = r.getLong();
		int num = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		FriendHandlers friends = FriendHandlers.of(server);
		if (server.accounts().byId(userId) != null && (friends == null || !friends.blocks(userId, me))) {
			for (Share s : newestFirst()) {
				if (s.userId != userId) {
					continue;
				}
				byte[] desc = PayloadWriter.utf8(s.description);
				byte[] cover = PayloadWriter.utf8(s.cover);
				entries.add(new PayloadWriter().putInt(s.id).put(s.type).putLong(s.time).putInt(s.playTime)
						.putShort(desc.length).putBytes(desc).put(s.pushIndustry).putInt(s.review)
						.putString1(cut(s.unreason)).putShort(cover.length).putBytes(cover).toByteArray());
			}
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 12);
		req.reply(1316, join(new PayloadWriter().putInt(userId).putLong(start + page.size()), page));
	}

	/**
	 * 1317 → 1318：请求为 类别ID4、起始8、条数4、版本4；类别 -1 为推荐的分享，其他为这个分享分类里审核通过的分享。
	 * 回复为 类别ID4、下一页的起始8，每条：分享ID4、用户ID4、类型1、时间8、时长4、描述长度2、描述、推送行业版1、封面长度2、封面
	 */
	void shareList(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int category = r.getInt();
		long start = r.getLong();
		int num = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		for (Share s : newestFirst()) {
			boolean in = category == RECOMMENDED ? s.review == REVIEW_RECOMMENDED
					: s.shareClassify == category && (s.review == REVIEW_PASSED || s.review == REVIEW_RECOMMENDED);
			if (in) {
				byte[] desc = PayloadWriter.utf8(s.description);
				byte[] cover = PayloadWriter.utf8(s.cover);
				entries.add(new PayloadWriter().putInt(s.id).putInt(s.userId).put(s.type).putLong(s.time)
						.putInt(s.playTime).putShort(desc.length).putBytes(desc).put(s.pushIndustry)
						.putShort(cover.length).putBytes(cover).toByteArray());
			}
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 12);
		req.reply(1318, join(new PayloadWriter().putInt(category).putLong(start + page.size()), page));
	}

	/**
	 * 1319 → 1320：请求为 起始8、条数4；用户赞过或评论过的别人的分享。回复为 下一页的起始8，每条：分享ID4、用户ID4、
	 * 类型1、时间8、时长4、描述长度2、描述、推送行业版1、封面长度1、封面（多图分享只给第一张）
	 */
	void myJoins(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long start = r.getLong();
		int num = r.getInt();
		List<byte[]> entries = new ArrayList<>();
		for (Share s : newestFirst()) {
			if (s.userId == me || !(s.likes.contains(me) || commented(s, me))) {
				continue;
			}
			byte[] desc = PayloadWriter.utf8(s.description);
			entries.add(new PayloadWriter().putInt(s.id).putInt(s.userId).put(s.type).putLong(s.time)
					.putInt(s.playTime).putShort(desc.length).putBytes(desc).put(s.pushIndustry)
					.putString1(cut(s.cover.split(";")[0])).toByteArray());
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 8);
		req.reply(1320, join(new PayloadWriter().putLong(start + page.size()), page));
	}

	private static boolean commented(Share s, int userId) {
		for (Comment c : s.comments) {
			if (c.userId == userId) {
				return true;
			}
		}
		return false;
	}

	// ---- 一个分享 ----

	/**
	 * 1303 → 1304：请求为 分享ID4、版本4；回复为 状态1（1 有，0 没有）、分享ID4、用户ID4、类型1、时间8、宽4、高4、时长4、
	 * 赞数4、赞的次数4、我赞过1、浏览数4、评论数4、标签长度1、标签、描述长度2、描述、封面长度2、封面、内容长度2、内容、
	 * 推送行业版1、审核状态4、理由长度4、理由
	 */
	void info(Request req, int me) throws IOException {
		int shareId = new PayloadReader(req.frame().payload()).getInt();
		Share s = shares.get(shareId);
		PayloadWriter w = new PayloadWriter();
		if (s == null) {
			w.put(FAILURE).putInt(shareId).putBytes(new byte[42]).put(0).putShort(0).putShort(0).putShort(0).put(0)
					.putInt(REVIEW_NONE).putInt(0);
		} else {
			byte[] desc = PayloadWriter.utf8(s.description);
			byte[] cover = PayloadWriter.utf8(s.cover);
			byte[] content = PayloadWriter.utf8(s.content);
			byte[] reason = PayloadWriter.utf8(s.unreason);
			w.put(SUCCESS).putInt(s.id).putInt(s.userId).put(s.type).putLong(s.time).putInt(s.width).putInt(s.height)
					.putInt(s.playTime).putInt(s.likes.size()).putInt(s.likes.size()).put(s.likes.contains(me) ? 1 : 0)
					.putInt(s.views.get()).putInt(s.comments.size()).putString1(cut(s.tag)).putShort(desc.length)
					.putBytes(desc).putShort(cover.length).putBytes(cover).putShort(content.length).putBytes(content)
					.put(s.pushIndustry).putInt(s.review).putInt(reason.length).putBytes(reason);
		}
		req.reply(1304, w.toByteArray());
	}

	/** 1307 → 1308：请求为 分享ID4 若干；回复每个还在的分享：分享ID4、赞数4、赞的次数4、浏览数4、评论数4（都不在时不回） */
	void statistics(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		PayloadWriter w = new PayloadWriter();
		int n = 0;
		for (int i = req.frame().payload().length / 4; i > 0; i--) {
			Share s = shares.get(r.getInt());
			if (s != null) {
				w.putInt(s.id).putInt(s.likes.size()).putInt(s.likes.size()).putInt(s.views.get()).putInt(s.comments.size());
				n++;
			}
		}
		if (n > 0) {
			req.reply(1308, w.toByteArray());
		}
	}

	/** 1321：请求为 分享ID4；浏览数加一，没有回复 */
	void clickCount(Request req, int me) {
		Share s = shares.get(new PayloadReader(req.frame().payload()).getInt());
		if (s != null) {
			s.views.incrementAndGet();
		}
	}

	/**
	 * 1309 → 1310：请求为 分享ID4、赞1（1 赞，0 取消）；回复为 状态1、分享ID4、我赞过1、赞数4、赞的次数4。
	 * 被分享者拉黑的用户赞不了（状态 0）
	 */
	void mark(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int shareId = r.getInt();
		byte want = r.get();
		Share s = shares.get(shareId);
		byte status;
		if (s == null) {
			status = NOT_EXIST;
		} else if (blocked(s, me)) {
			status = FAILURE;
		} else if (want == 1) {
			status = s.likes.add(me) ? MARKED : MARK_FAIL;
		} else {
			status = s.likes.remove(me) ? UNMARKED : UNMARK_FAIL;
		}
		int likes = s == null ? 0 : s.likes.size();
		req.reply(1310, new PayloadWriter().put(status).putInt(shareId).put(s != null && s.likes.contains(me) ? 1 : 0)
				.putInt(likes).putInt(likes).toByteArray());
	}

	private boolean blocked(Share s, int me) {
		FriendHandlers friends = FriendHandlers.of(server);
		return friends != null && friends.blocks(s.userId, me);
	}

	// ---- 评论 ----

	/**
	 * 1311 → 1312：请求为 分享ID4、起始8、条数4；回复为 分享ID4、下一页的起始8，每条（先发的在前）：评论ID4、用户ID4、
	 * 时间8、名字长度1、名字、头像长度1、头像、内容长度2、内容
	 */
	void commentList(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int shareId = r.getInt();
		long start = r.getLong();
		int num = r.getInt();
		Share s = shares.get(shareId);
		List<byte[]> entries = new ArrayList<>();
		if (s != null) {
			for (Comment c : s.comments) {
				Account a = server.accounts().byId(c.userId);
				byte[] content = PayloadWriter.utf8(c.content);
				entries.add(new PayloadWriter().putInt(c.id).putInt(c.userId).putLong(c.time)
						.putString1(cut(a == null ? "" : a.nickname)).putString1(cut(a == null ? "" : a.avatar))
						.putShort(content.length).putBytes(content).toByteArray());
			}
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 12);
		req.reply(1312, join(new PayloadWriter().putInt(shareId).putLong(start + page.size()), page));
	}

	/**
	 * 1313 → 1314：请求为 分享ID4、本地ID8、回复的评论ID4、内容长度2、内容；回复为 状态1（1 成功，0 失败，2 被拉黑，
	 * 3 分享不存在）、分享ID4、本地ID8、评论ID4
	 */
	void comment(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int shareId = r.getInt();
		long localId = r.getLong();
		int replyTo = r.getInt();
		String content = r.getString(r.getShort() & 0xffff);
		Share s = shares.get(shareId);
		byte status;
		int commentId = 0;
		if (s == null) {
			status = NOT_EXIST;
		} else if (blocked(s, me)) {
			status = FORBID;
		} else if (content.trim().isEmpty() || (replyTo != 0 && find(s, replyTo) == null)) {
			status = FAILURE;
		} else {
			Comment c = new Comment(nextCommentId.getAndIncrement(), me, replyTo, System.currentTimeMillis(), content);
			s.comments.add(c);
			commentId = c.id;
			status = SUCCESS;
		}
		req.reply(1314, new PayloadWriter().put(status).putInt(shareId).putLong(localId).putInt(commentId).toByteArray());
	}

	private static Comment find(Share s, int commentId) {
		for (Comment c : s.comments) {
			if (c.id == commentId) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 1617 → 1618：请求同 1313（评论ID为要删的评论）；评论者本人或分享者可删。回复为 状态1（1 成功，0 失败，
	 * 3 分享不存在）、分享ID4、本地ID8、评论ID4
	 */
	void commentDelete(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int shareId = r.getInt();
		long localId = r.getLong();
		int commentId = r.getInt();
		Share s = shares.get(shareId);
		byte status;
		if (s == null) {
			status = NOT_EXIST;
		} else {
			Comment c = find(s, commentId);
			status = c != null && (c.userId == me || s.userId == me) && s.comments.remove(c) ? SUCCESS : FAILURE;
		}
		req.reply(1618, new PayloadWriter().put(status).putInt(shareId).putLong(localId).putInt(commentId).toByteArray());
	}

	/** 1305 → 1306：请求为 分享ID4；只有分享者能删。回复为 状态1、分享ID4 */
	void delete(Request req, int me) throws IOException {
		int shareId = new PayloadReader(req.frame().payload()).getInt();
		Share s = shares.get(shareId);
		boolean ok = s != null && s.userId == me && shares.remove(shareId, s);
		req.reply(1306, new PayloadWriter().put(ok ? SUCCESS : FAILURE).putInt(shareId).toByteArray());
	}

	/**
	 * 1633 → 1634：请求为 绑定帐号4、商品分类4、关键字长度1、关键字；回复为这个帐号这个分类里名字含关键字的商品，
	 * 应用按 ConcatProduct 解析的 JSON
	 */
	void products(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int uid = r.getInt();
		int classify = r.getInt();
		String key = r.getString1();
		JsonArray detail = new JsonArray();
		for (Product p : products) {
			if (p.uid == uid && p.classify == classify && p.name.contains(key)) {
				JsonObject o = new JsonObject();
				o.addProperty("ID", p.id);
				o.addProperty("Name", p.name);
				detail.add(o);
			}
		}
		JsonObject json = new JsonObject();
		json.add("Detail", detail);
		req.reply(1634, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- 给分享送礼 ----

	/**
	 * 821 → 822：请求为 本地ID8、分享ID4、礼物ID4、件数4、来源1（1 礼盒，2 购买）；礼物的钱记给分享者。
	 * 回复为 状态1（0 失败，1 成功，2 礼物不存在，3 分享不存在，4 余额不足，5 礼盒里没有）、分享ID4、礼物ID4、本地ID8
	 */
	void gift(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		long localId = r.getLong();
		int shareId = r.getInt();
		int giftId = r.getInt();
		int num = r.getInt();
		byte src = r.get();
		Share s = shares.get(shareId);
		GiftHandlers gifts = GiftHandlers.of(server);
		GiftHandlers.Gift g = gifts == null ? null : gifts.gift(giftId);
		Account from = server.accounts().byId(me);
		Account owner = s == null ? null : server.accounts().byId(s.userId);
		byte status;
		if (s == null || owner == null) {
			status = NOT_EXIST;
		} else if (g == null) {
			status = 2;
		} else if (num <= 0 || (src != GiftHandlers.BUY && src != GiftHandlers.BOX)) {
			status = FAILURE;
		} else if (src == GiftHandlers.BUY && !GiftHandlers.take(from, g.price * num)) {
			status = 4;
		} else if (src == GiftHandlers.BOX && !takeFromBox(gifts, me, giftId, num)) {
			status = 5;
		} else {
			GiftHandlers.give(owner, g.price * num);
			s.gifts.computeIfAbsent(me, k -> new ConcurrentHashMap<>()).merge(giftId, num, Integer::sum);
			status = SUCCESS;
		}
		req.reply(822, new PayloadWriter().put(status).putInt(shareId).putInt(giftId).putLong(localId).toByteArray());
	}

	private static boolean takeFromBox(GiftHandlers gifts, int userId, int giftId, int num) {
		synchronized (gifts) {
			if (gifts.inBox(userId, giftId) < num) {
				return false;
			}
			gifts.putInBox(userId, giftId, -num);
			return true;
		}
	}

	/**
	 * 823 → 824：请求为 分享ID4、起始8、条数4；回复为 分享ID4、下一页的起始8、礼物总件数4，每条（一个人送的一种礼物）：
	 * 礼物ID4、件数4、名称、单位、小图（各 1 字节长度）、送礼人ID4、性别1、生日、名字、头像（各 1 字节长度）
	 */
	void giftList(Request req, int me) throws IOException {
		PayloadReader r = new PayloadReader(req.frame().payload());
		int shareId = r.getInt();
		long start = r.getLong();
		int num = r.getInt();
		Share s = shares.get(shareId);
		GiftHandlers gifts = GiftHandlers.of(server);
		List<byte[]> entries = new ArrayList<>();
		int total = 0;
		if (s != null && gifts != null) {
			synchronized (s.gifts) {
				for (Map.Entry<Integer, Map<Integer, Integer>> e : s.gifts.entrySet()) {
					Account a = server.accounts().byId(e.getKey());
					for (Map.Entry<Integer, Integer> n : e.getValue().entrySet()) {
						GiftHandlers.Gift g = gifts.gift(n.getKey());
						total += n.getValue();
						if (g == null || a == null) {
							continue;
						}
						entries.add(new PayloadWriter().putInt(g.id).putInt(n.getValue()).putString1(cut(g.name))
								.putString1(cut(g.unit)).putString1(cut(g.thumbUrl)).putInt(a.id).put(a.sex)
								.putString1(cut(a.birthday)).putString1(cut(a.nickname)).putString1(cut(a.avatar))
								.toByteArray());
					}
				}
			}
		}
		List<byte[]> page = page(entries, start, num, LONG_PAYLOAD_MAX - 16);
		req.reply(824, join(new PayloadWriter().putInt(shareId).putLong(start + page.size()).putInt(total), page));
	}

	/** 一字节长度的字符串最多 127 字节：超出的按字截掉 */
	private static String cut(String s) {
		String t = s == null ? "" : s;
		while (PayloadWriter.utf8(t).length > 127) {
			t = t.substring(0, t.length() - 1);
		}
		return t;
	}

	// ---- 服务器这边发起的事（测试里当作运营后台用） ----

	/** 审核一个推送到行业版的分享：状态见 REVIEW_*，理由可空 */
	public void review(int shareId, int review, String reason) {
		Share s = shares.get(shareId);
		if (s != null) {
			s.review = review;
			s.unreason = reason == null ? "" : reason;
		}
	}

	/** 用户从别的手机发出的图片分享：图片放上媒体主机，记下分享 */
	public Share publishPhotos(int userId, String description, String tag, byte[]... pictures) throws IOException {
		List<String> urls = new ArrayList<>();
		for (byte[] p : pictures) {
			String path = "/share/" + userId + "/p" + nextProductId.getAndIncrement() + ".jpg";
			SutraHandlers.media().put(path, p);
			SutraHandlers.media().put(path.replace(".jpg", ".s.jpg"), ChatHandlers.thumbnail(p));
			files.put(url(path), p);
			owners.put(url(path), userId);
			urls.add(url(path));
		}
		String photo = String.join(";", urls);
		Share s = new Share(nextShareId.getAndIncrement(), userId, PHOTO, System.currentTimeMillis(), 0, 0, 0,
				description, tag, photo, photo, (byte) 1, (byte) 0, 0, 0, 0, "");
		shares.put(s.id, s);
		return s;
	}

	/** 给行业版帐号加一件商品，返回商品ID */
	public Product addProduct(int uid, int classify, String name) {
		Product p = new Product(nextProductId.getAndIncrement(), uid, classify, name);
		products.add(p);
		return p;
	}

	// ---- 服务器存的东西 ----

	public Share share(int id) {
		return shares.get(id);
	}

	/** 全部分享，新的在前 */
	public List<Share> shares() {
		return newestFirst();
	}

	/** 传完的文件内容（按地址），没有为 null */
	public byte[] file(String url) {
		return files.get(url);
	}

	/** 这个用户这个文件ID还没传完的上传已收到的字节数，没有为 -1 */
	public int held(int userId, long fileId) {
		Map<Long, Upload> mine = uploads.get(userId);
		Upload u = mine == null ? null : mine.get(fileId);
		return u == null ? -1 : u.held.size();
	}
}
