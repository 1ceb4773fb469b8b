// Stands in for the app's server: listens on loopback at the app's ports and answers each command from what it holds.
package appserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.cytelor.abm.BuildConfig;
import com.cytelor.abm.util.Consts;

/**
 * 应用服务器的替身：登录端口 9667（短连接：一个请求、一个回复、关闭）、短连接 9668、断点续传 9669、长连接 9997，
 * 只绑 127.0.0.1。每个端口一张“命令 → 处理”表，新命令用 handle(port, command, handler) 加入
 */
public final class AppServer {

	public static final String HOST = "127.0.0.1";
	public static final int LOGIN_PORT = 9667;
	public static final int SHORT_PORT = 9668;
	public static final int UPLOAD_PORT = 9669;
	public static final int LONG_PORT = 9997;

	private static final int[] PORTS = { LOGIN_PORT, SHORT_PORT, UPLOAD_PORT, LONG_PORT };

	private final Map<Integer, Map<Integer, Handler>> handlers = new HashMap<>();
	private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	private final Map<Integer, Connection> online = new ConcurrentHashMap<>();
	private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
	private final Map<Integer, ServerSocket> listeners = new HashMap<>();
	/** 各端口的 accept 线程；停止时等它们退出，那时监听端口才真正放开，下一个服务器才能马上绑定 */
	private final List<Thread> acceptors = new ArrayList<>();
	private final Random random = new Random();
	private final Accounts accounts = new Accounts();

	private volatile Version version = new Version(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, false,
			Consts.DONGUA_URL + "/download/abm.apk", "");
	private volatile boolean running;

	public AppServer() {
		for (int port : PORTS) {
			handlers.put(port, new ConcurrentHashMap<>());
		}
		SystemHandlers.register(this);
		HomeHandlers.register(this);
		AccountHandlers.register(this);
		MeHandlers.register(this);
		SutraHandlers.register(this);
		FriendHandlers.register(this);
		ChatHandlers.register(this);
		GroupHandlers.register(this);
		ShareHandlers.register(this);
		GiftHandlers.register(this);
		NearbyHandlers.register(this);
		RoomHandlers.register(this);
		SettingHandlers.register(this);
	}

	/** 在四个端口上开始监听 */
	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		running = true;
		try {
			for (int port : PORTS) {
				ServerSocket ss = new ServerSocket();
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
				listeners.put(port, ss);
				Thread t = new Thread(() -> accept(ss, port), "appserver-" + port);
				acceptors.add(t);
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	/** 停止监听并关闭所有连接；持有的数据（版本、会话）保留 */
	public synchronized void stop() {
		running = false;
		for (ServerSocket ss : listeners.values()) {
			try {
				ss.close();
			} catch (IOException e) {
			}
		}
		listeners.clear();
		for (Thread t : acceptors) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		acceptors.clear();
		for (Connection c : connections) {
			c.close();
		}
		connections.clear();
		online.clear();
	}

	/** 各区域共用的帐号库 */
	public Accounts accounts() {
		return accounts;
	}

	/** 登记某端口上某命令的处理 */
	public void handle(int port, int command, Handler handler) {
		handlers.get(port).put(command, handler);
	}

	public Version getVersion() {
		return version;
	}

	/** 设置服务器持有的最新版本，版本检测（12 → 13）用它和客户端上报的版本比较 */
	public void setVersion(Version version) {
		this.version = version;
	}

	/** 给用户开一个会话：新的令牌码和 DES 密钥（登录时发给客户端），替换旧的 */
	public Session openSession(int userId) {
		byte[] key = new byte[8];
		short code;
		synchronized (random) {
			random.nextBytes(key);
			do {
				code = (short) random.nextInt();
			} while (code == 0);
		}
		Session s = new Session(userId, code, key);
		sessions.put(userId, s);
		return s;
	}

	public Session session(int userId) {
		return sessions.get(userId);
	}

	/** 令牌对应的会话，令牌码不符为 null */
	Session session(int userId, short code) {
		Session s = sessions.get(userId);
		return s != null && s.getCode() == code ? s : null;
	}

	/** 用户是否有确认过的长连接 */
	public boolean isOnline(int userId) {
		return online.containsKey(userId);
	}

	/** 推送给用户：经他确认过的长连接发一帧（DES，会话密钥）；不在线返回 false */
	public boolean push(int userId, int command, byte[] payload) throws IOException {
		Connection c = online.get(userId);
		Session s = sessions.get(userId);
		if (c == null || s == null) {
			return false;
		}
		int rnd;
		synchronized (random) {
			rnd = random.nextInt();
		}
		c.write(FrameCodec.encode(new Frame(FrameCodec.DES, userId, rnd, command, userId, s.getCode(), payload), s.key()));
		return true;
	}

	/** 注销：令牌作废（连接由客户端自己关） */
	public void closeSession(int userId) {
		sessions.remove(userId);
	}

	/** 服务器断开用户的长连接（会话保留） */
	public void dropLongConnection(int userId) {
		Connection c = online.remove(userId);
		if (c != null) {
			c.close();
		}
	}

	/** 长连接确认：把连接绑到用户上 */
	void bindLongConnection(Connection c, int userId) {
		c.bind(userId);
		online.put(userId, c);
	}

	/** 长连接的地址（服务器信息 17 → 18 发给客户端） */
	public String longConnectionHost() {
		ServerSocket ss = listeners.get(LONG_PORT);
		return ss != null ? ss.getInetAddress().getHostAddress() : HOST;
	}

	private void accept(ServerSocket ss, int port) {
		while (running && !ss.isClosed()) {
			Socket socket;
			try {
				socket = ss.accept();
			} catch (IOException e) {
				break;
			}
			Thread t = new Thread(() -> serve(socket, port), "appserver-" + port + "-conn");
			t.setDaemon(true);
			t.start();
		}
	}

	/** 读请求、按命令交给处理；短连接处理一个请求后关闭 */
	private void serve(Socket socket, int port) {
		boolean shortConn = port != LONG_PORT;
		Connection c = null;
		try {
			c = new Connection(socket, port);
			connections.add(c);
			do {
				byte[] raw = c.readFrame();
				if (raw == null) {
					break;
				}
				byte[] attachment = c.readAttachment();
				Frame f = FrameCodec.decode(raw, (userId, code) -> {
					Session s = session(userId, code);
					return s == null ? null : s.key();
				});
				if (f == null) {
					log("refused a frame on port " + port);
					continue;
				}
				Handler h = handlers.get(port).get(f.command());
				if (h == null) {
					log("no handler for command " + f.command() + " on port " + port);
					continue;
				}
				h.handle(new Request(this, c, f, attachment));
			} while (!shortConn);
		} catch (IOException | RuntimeException e) {
			if (running) {
				log("port " + port + ": " + e);
			}
		} finally {
			if (c != null) {
				connections.remove(c);
				online.remove(c.userId(), c);
				c.close();
			} else {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static void log(String msg) {
		System.err.println("[appserver] " + msg);
	}
}
