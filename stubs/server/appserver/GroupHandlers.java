// Stands in for the app's server: group chats (rooms "chatroom@ID" the server holds, their members and master): create (1609 -> 1610), join on an invitation (1605 -> 1606), room info (1601 -> 1602), the user's rooms (1623 -> 1624), rename (1603 -> 1604), member info (1613 -> 1614), invite and remove (1611 -> 1612), save to contacts (1619 -> 1620), leave (1607 -> 1608), and group messages (101 to "chatroom@ID") pushed to the other members through ChatHandlers.
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 群聊：服务器持有的群（ID、名称、群主、成员、版本）、每个成员是否把群存为联系人、发出的入群邀请。
 * 只有成员能看群信息、改名、邀请、存联系人、退群、发群消息；只有群主能移出成员；只能拉自己的好友入群
 */
public final class GroupHandlers {

	/** 回复的状态：0 失败，1 成功；邀请请求里移出成员时 2 失败，3 成功 */
	static final byte FAIL = 0;
	static final byte OK = 1;
	static final byte REMOVE_FAIL = 2;
	static final byte REMOVE_OK = 3;
	/** 邀请请求的类型："invitetype@1" 邀请，"invitetype@2" 移出 */
	static final String INVITE = "invitetype@1";
	static final String REMOVE = "invitetype@2";
	/** 群邀请消息：类型 20、样式 2、内容含 "4"（ChatAdapter 据此显示“同意”按钮，点了发 1605） */
	public static final byte GROUP_INVITE = 20;
	static final byte INVITE_STYLE = 2;
	static final String INVITE_CONTENT = "4";
	static final String PREFIX = "chatroom@";

	/** 服务器持有的一个群 */
	public static final class Room {
		public final int id;
		public volatile String name;
		public volatile int master;
		/** 成员ID，按入群先后（含群主） */
		public final Set<Integer> members = Collections.synchronizedSet(new LinkedHashSet<>());
		/** 把群存为联系人的成员 */
		public final Set<Integer> contacts = ConcurrentHashMap.newKeySet();
		/** 收到过入群邀请、还没入群的人 */
		final Set<Integer> invited = ConcurrentHashMap.newKeySet();
		public volatile short version;

		Room(int id, int master) {
			this.id = id;
			this.master = master;
			this.name = "群聊" + id;
		}

		public String memberIds() {
			synchronized (members) {
				StringBuilder sb = new StringBuilder();
				for (Integer m : members) {
					sb.append(sb.length() == 0 ? "" : ",").append(m);
				}
				return sb.toString();
			}
		}

		public String roomId() {
			return PREFIX + id;
		}
	}

	private static final Map<AppServer, GroupHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();

	private GroupHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		GroupHandlers h = new GroupHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 1601, h::roomInfo);
		server.handle(AppServer.LONG_PORT, 1603, h::rename);
		server.handle(AppServer.LONG_PORT, 1605, h::join);
		server.handle(AppServer.LONG_PORT, 1607, h::leave);
		server.handle(AppServer.LONG_PORT, 1609, h::create);
		server.handle(AppServer.LONG_PORT, 1611, h::invite);
		server.handle(AppServer.LONG_PORT, 1613, h::memberInfo);
		server.handle(AppServer.LONG_PORT, 1619, h::addContact);
		server.handle(AppServer.LONG_PORT, 1623, h::contactSync);
	}

	/** 这个服务器替身的群聊部分 */
	public static GroupHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	/** "chatroom@ID" 对应的群，没有为 null */
	private Room room(String roomId) {
		if (roomId == null || !roomId.startsWith(PREFIX)) {
			return null;
		}
		try {
			return rooms.get(Integer.parseInt(roomId.substring(PREFIX.length())));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 用户是这个群的成员时给出群，否则 null（并记下拒绝） */
	private Room memberRoom(String roomId, int userId, int command) {
		Room r = room(roomId);
		if (r == null || !r.members.contains(userId)) {
			AppServer.log(command + " from " + userId + " refused: not a member of " + roomId);
			return null;
		}
		return r;
	}

	private static List<Integer> ids(String list) {
		List<Integer> ids = new ArrayList<>();
		for (String s : list.split(",")) {
			try {
				if (!s.trim().isEmpty()) {
					ids.add(Integer.parseInt(s.trim()));
				}
			} catch (NumberFormatException e) {
				ids.add(0);
			}
		}
		return ids;
	}

	/** 能拉进群的人：存在的帐号，且是拉人者的好友 */
	private boolean canBring(int by, int userId) {
		FriendHandlers friends = FriendHandlers.of(server);
		return userId != by && server.accounts().byId(userId) != null && friends != null && friends.areFriends(by, userId);
	}

	private static byte[] statusAndRoom(byte status, String roomId) {
		return new PayloadWriter().put(status).putString1(roomId == null ? "" : roomId).toByteArray();
	}

	/**
	 * 1609 → 1610：请求为 成员ID串长度2、成员ID串（逗号分隔，不含自己）；回复 状态1、群ID长度1、群ID。
	 * 至少要两个别的人，都得是建群者的好友
	 */
	void create(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		List<Integer> picked = ids(r.getString(r.getShort() & 0xffff));
		Set<Integer> others = new LinkedHashSet<>(picked);
		boolean ok = others.size() >= 2;
		for (int id : others) {
			ok &= canBring(s.getUserId(), id);
		}
		if (!ok) {
			AppServer.log("1609 from " + s.getUserId() + " refused: members " + picked);
			req.reply(1610, statusAndRoom(FAIL, ""));
			return;
		}
		Room room = new Room(nextId.getAndIncrement(), s.getUserId());
		room.members.add(s.getUserId());
		room.members.addAll(others);
		rooms.put(room.id, room);
		req.reply(1610, statusAndRoom(OK, room.roomId()));
	}

	/**
	 * 1601 → 1602：请求为 群ID长度1、群ID、版本2、是否要成员1；回复 群ID长度1、群ID、版本2、名称长度1、名称、
	 * 成员串长度2、成员串、群主ID串长度2、群主ID串、是否联系人4。不是成员不回
	 */
	void roomInfo(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		Room room = memberRoom(r.getString1(), s.getUserId(), 1601);
		if (room == null) {
			return;
		}
		byte[] members = PayloadWriter.utf8(room.memberIds());
		byte[] master = PayloadWriter.utf8(String.valueOf(room.master));
		req.reply(1602, new PayloadWriter().putString1(room.roomId()).putShort(room.version).putString1(room.name)
				.putShort(members.length).putBytes(members).putShort(master.length).putBytes(master)
				.putInt(room.contacts.contains(s.getUserId()) ? 1 : 0).toByteArray());
	}

	/**
	 * 1623 → 1624：请求为 类型1（0 他所在的全部群，1 只要存为联系人的）、起始群ID8、条数4；回复 类型1、本页最后的群ID8，
	 * 然后每个群：群ID4、群主4、是否联系人4、版本2、名称长度1、名称、成员串长度1、成员串
	 */
	void contactSync(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte type = r.get();
		long startId = r.getLong();
		int num = r.getInt();
		List<Room> mine = new ArrayList<>();
		for (Room room : rooms.values()) {
			if (room.id > startId && room.members.contains(s.getUserId())
					&& (type != 1 || room.contacts.contains(s.getUserId()))) {
				mine.add(room);
			}
		}
		mine.sort((a, b) -> Integer.compare(a.id, b.id));
		PayloadWriter items = new PayloadWriter();
		int size = 9;
		int count = 0;
		long last = startId;
		for (Room room : mine) {
			byte[] name = PayloadWriter.utf8(room.name);
			byte[] members = PayloadWriter.utf8(room.memberIds());
			if (name.length > 127 || members.length > 127) {
				AppServer.log("1624: room " + room.id + " does not fit a record");
				continue;
			}
			byte[] item = new PayloadWriter().putInt(room.id).putInt(room.master)
					.putInt(room.contacts.contains(s.getUserId()) ? 1 : 0).putShort(room.version)
					.putString1(room.name).putString1(room.memberIds()).toByteArray();
			if (count >= num || size + item.length > ChatHandlers.LONG_PAYLOAD_MAX) {
				break;
			}
			items.putBytes(item);
			size += item.length;
			count++;
			last = room.id;
		}
		req.reply(1624, new PayloadWriter().put(type).putLong(last).putBytes(items.toByteArray()).toByteArray());
	}

	/** 1603 → 1604：请求为 群ID长度1、群ID、名称长度1、名称；回复 状态1、群ID长度1、群ID。成员才能改，名称不能空 */
	void rename(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String roomId = r.getString1();
		String name = r.getString1().trim();
		Room room = memberRoom(roomId, s.getUserId(), 1603);
		if (room == null || name.isEmpty()) {
			req.reply(1604, statusAndRoom(FAIL, roomId));
			return;
		}
		room.name = name;
		room.version++;
		req.reply(1604, statusAndRoom(OK, roomId));
	}

	/**
	 * 1611 → 1612：请求为 群ID长度1、群ID、ID串长度2、ID串、类型长度2、类型；回复 状态1、群ID长度1、群ID。
	 * 邀请：成员拉自己的好友（还不是成员的），成功 1 失败 0；移出：群主移出别的成员，成功 3 失败 2
	 */
	void invite(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		String roomId = r.getString1();
		List<Integer> ids = ids(r.getString(r.getShort() & 0xffff));
		String type = r.getString(r.getShort() & 0xffff);
		Room room = memberRoom(roomId, s.getUserId(), 1611);
		boolean remove = REMOVE.equals(type);
		boolean ok = room != null && !ids.isEmpty() && (remove || INVITE.equals(type));
		if (ok && remove) {
			ok = room.master == s.getUserId();
			for (int id : ids) {
				ok &= id != room.master && room.members.contains(id);
			}
		} else if (ok) {
			for (int id : ids) {
				ok &= canBring(s.getUserId(), id) && !room.members.contains(id);
			}
		}
		if (!ok) {
			AppServer.log("1611 " + type + " " + ids + " in " + roomId + " by " + s.getUserId() + " refused");
			req.reply(1612, statusAndRoom(remove ? REMOVE_FAIL : FAIL, roomId));
			return;
		}
		for (int id : ids) {
			if (remove) {
				room.members.remove(id);
				room.contacts.remove(id);
			} else {
				room.members.add(id);
			}
		}
		room.version++;
		req.reply(1612, statusAndRoom(remove ? REMOVE_OK : OK, roomId));
	}

	/** 1605 → 1606：请求为 群ID长度1、群ID；回复 状态1、群ID长度1、群ID。收到过邀请的人入群，成员再入也算成功 */
	void join(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		String roomId = new PayloadReader(req.frame().payload()).getString1();
		Room room = room(roomId);
		if (room == null || !(room.members.contains(s.getUserId()) || room.invited.remove(s.getUserId()))) {
			AppServer.log("1605 from " + s.getUserId() + " refused: no invitation to " + roomId);
			req.reply(1606, statusAndRoom(FAIL, roomId));
			return;
		}
		if (room.members.add(s.getUserId())) {
			room.version++;
		}
		req.reply(1606, statusAndRoom(OK, roomId));
	}

	/**
	 * 1613 → 1614：请求为 群ID长度1、群ID；回复 群ID长度1、群ID，然后每个成员：用户ID4、名称长度1、名称、头像长度1、头像。
	 * 不是成员不回
	 */
	void memberInfo(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		Room room = memberRoom(new PayloadReader(req.frame().payload()).getString1(), s.getUserId(), 1613);
		if (room == null) {
			return;
		}
		PayloadWriter w = new PayloadWriter().putString1(room.roomId());
		List<Integer> members;
		synchronized (room.members) {
			members = new ArrayList<>(room.members);
		}
		for (int id : members) {
			Accounts.Account a = server.accounts().byId(id);
			if (a != null) {
				w.putInt(id).putString1(a.nickname == null ? "" : a.nickname).putString1(a.avatar);
			}
		}
		req.reply(1614, w.toByteArray());
	}

	/** 1619 → 1620：请求为 标志1（1 存为联系人，0 取消）、群ID长度1、群ID；回复 状态1、标志1、群ID长度1、群ID。成员才行 */
	void addContact(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		byte flag = r.get();
		String roomId = r.getString1();
		Room room = memberRoom(roomId, s.getUserId(), 1619);
		if (room == null || (flag != 0 && flag != 1)) {
			req.reply(1620, new PayloadWriter().put(FAIL).put(flag).putString1(roomId).toByteArray());
			return;
		}
		if (flag == 1) {
			room.contacts.add(s.getUserId());
		} else {
			room.contacts.remove(s.getUserId());
		}
		req.reply(1620, new PayloadWriter().put(OK).put(flag).putString1(roomId).toByteArray());
	}

	/** 1607 → 1608：请求为 群ID长度1、群ID；回复 状态1、群ID长度1、群ID。群主走了由最早入群的成员接任，没人了群就散 */
	void leave(Request req) throws IOException {
		Session s = req.session();
		if (s == null) {
			return;
		}
		String roomId = new PayloadReader(req.frame().payload()).getString1();
		Room room = memberRoom(roomId, s.getUserId(), 1607);
		if (room == null) {
			req.reply(1608, statusAndRoom(FAIL, roomId));
			return;
		}
		synchronized (room.members) {
			room.members.remove(s.getUserId());
			room.contacts.remove(s.getUserId());
			if (room.members.isEmpty()) {
				rooms.remove(room.id);
			} else if (room.master == s.getUserId()) {
				room.master = room.members.iterator().next();
			}
		}
		room.version++;
		req.reply(1608, statusAndRoom(OK, roomId));
	}

	/**
	 * 群消息（ChatHandlers 把目标为 "chatroom@ID" 的 101 交到这里）：发信人得是成员；存给其余每个成员并推 110
	 * （来源为群ID），不在线的等离线同步；回 104
	 */
	void chat(Request req, String roomId, long contentId, byte type, int playTime, String content) throws IOException {
		Session s = req.session();
		Room room = memberRoom(roomId, s.getUserId(), 101);
		if (room == null) {
			return;
		}
		List<Integer> members;
		synchronized (room.members) {
			members = new ArrayList<>(room.members);
		}
		req.reply(104, new PayloadWriter().put(ChatHandlers.SENT).putLong(contentId).toByteArray());
		ChatHandlers chats = ChatHandlers.of(server);
		for (int id : members) {
			if (id != s.getUserId()) {
				chats.deliver(s.getUserId(), id, room.roomId(), type, (byte) 0, playTime, content);
			}
		}
	}

	// ---- 服务器这边发起的事（测试里当作服务器的运营后台用） ----

	/** 建一个群：群主和成员（群主排第一），名称为空时用默认的 "群聊ID" */
	public Room create(String name, int master, int... members) {
		Room room = new Room(nextId.getAndIncrement(), master);
		if (name != null && !name.isEmpty()) {
			room.name = name;
		}
		room.members.add(master);
		for (int m : members) {
			room.members.add(m);
		}
		rooms.put(room.id, room);
		return room;
	}

	/** 以群主的名义给一个还不在群里的人发群邀请消息（推 110，来源为群ID）；他同意时发 1605 */
	public void inviteByMessage(int roomId, int userId) throws IOException {
		Room room = rooms.get(roomId);
		room.invited.add(userId);
		ChatHandlers.of(server).deliver(room.master, userId, room.roomId(), GROUP_INVITE, INVITE_STYLE, 0, INVITE_CONTENT);
	}

	// ---- 服务器存的东西 ----

	/** 这个ID的群，没有为 null */
	public Room room(int id) {
		return rooms.get(id);
	}

	/** 全部的群 */
	public List<Room> rooms() {
		return new ArrayList<>(rooms.values());
	}
}
