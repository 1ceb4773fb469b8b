// Stands in for the app's server: sutras (list 1401 -> 1402, info 1403 -> 1404, count 1405 -> 1406) and the media host that serves their audio and pictures over loopback HTTP.
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import appserver.Accounts.Account;

/**
 * 功课（佛经）：经库、每个用户每部经的念诵次数；经的音频和图片放在媒体主机上（MEDIA_HOST:MEDIA_PORT，
 * stubs/hosts 把它指到 127.0.0.1），由一个小的 HTTP 应答器发出，支持断点续传的 Range
 */
public final class SutraHandlers {

	public static final String MEDIA_HOST = "sutra.mediahost.example";
	public static final int MEDIA_PORT = 9680;

	/** 1404 的状态：0 经不存在，1 存在（应用 SutraStatus） */
	static final byte NOT_EXIST = 0;
	static final byte EXIST = 1;
	/** 1406 的状态：0 失败，1 成功（应用 SutraNumUpdateStatus） */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;

	/** 一部经；多位法师时 master 和 audioUrl 都以 | 分开，一一对应 */
	public static final class Sutra {
		public final int id;
		public final String name;
		public final String master;
		public final String lection;
		public final String description;
		public final String bigImgUrl;
		public final String smallImgUrl;
		public final String audioUrl;

		Sutra(int id, String name, String master, String lection, String description, String bigImgUrl,
				String smallImgUrl, String audioUrl) {
			this.id = id;
			this.name = name;
			this.master = master;
			this.lection = lection;
			this.description = description;
			this.bigImgUrl = bigImgUrl;
			this.smallImgUrl = smallImgUrl;
			this.audioUrl = audioUrl;
		}
	}

	private static final Map<AppServer, SutraHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

	private final AppServer server;
	/** 经库，按经ID */
	private final Map<Integer, Sutra> sutras = new ConcurrentHashMap<>();
	/** 用户ID → (经ID → 念诵次数) */
	private final Map<Integer, Map<Integer, Integer>> counts = new ConcurrentHashMap<>();

	private SutraHandlers(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		SutraHandlers h = new SutraHandlers(server);
		BY_SERVER.put(server, h);
		server.handle(AppServer.LONG_PORT, 1401, h::list);
		server.handle(AppServer.LONG_PORT, 1403, h::info);
		server.handle(AppServer.LONG_PORT, 1405, h::count);
		media();
		h.add(1, "大悲咒", "妙音法师|清净法师", "南无喝啰怛那哆啰夜耶。南无阿唎耶。婆卢羯帝烁钵啰耶。菩提萨埵婆耶。",
				"咒文意义：观世音菩萨的大悲心咒，愿一切众生离苦得乐。");
		h.add(2, "心经", "妙音法师", "观自在菩萨，行深般若波罗蜜多时，照见五蕴皆空，度一切苦厄。",
				"咒文意义：般若智慧的心要。");
	}

	/** 这个服务器的功课数据 */
	public static SutraHandlers of(AppServer server) {
		return BY_SERVER.get(server);
	}

	/**
	 * 把一部经放进经库，为每位法师在媒体主机上放一段静音音频，另放大小两张图
	 */
	public Sutra add(int id, String name, String master, String lection, String description) {
		String base = "http://" + MEDIA_HOST + ":" + MEDIA_PORT + "/sutra/" + id;
		List<String> audio = new ArrayList<>();
		for (int i = 1; i <= master.split("\\|").length; i++) {
			audio.add(base + "-" + i + ".wav");
			media().put("/sutra/" + id + "-" + i + ".wav", silentWav());
		}
		media().put("/sutra/" + id + "-big.png", png(60, 90, 0x8B, 0x5A, 0x2B));
		media().put("/sutra/" + id + "-small.png", png(90, 30, 0xD4, 0xA0, 0x17));
		Sutra s = new Sutra(id, name, master, lection, description, base + "-big.png", base + "-small.png",
				String.join("|", audio));
		sutras.put(id, s);
		return s;
	}

	public Sutra get(int id) {
		return sutras.get(id);
	}

	/** 从经库里去掉一部经（媒体文件留在媒体主机上） */
	public void remove(int id) {
		sutras.remove(id);
	}

	/** 用户念诵这部经的次数 */
	public int count(int userId, int sutraId) {
		Map<Integer, Integer> m = counts.get(userId);
		Integer n = m == null ? null : m.get(sutraId);
		return n == null ? 0 : n;
	}

	/** 会话对应的、帐号库里有的用户；没有为 null */
	private Account user(Request req) {
		Session s = req.session();
		return s == null ? null : server.accounts().byId(s.getUserId());
	}

	/**
	 * 1401 → 1402：请求为 起始ID8（0 从头）、条数4；按经ID从大到小，取小于起始ID的若干部。
	 * 回复为 下次的起始ID8（这页最后一部的ID），每部：经ID4、名称长度1、名称、念诵次数4
	 */
	void list(Request req) throws IOException {
		Account a = user(req);
		if (a == null) {
			return;
		}
		PayloadReader r = new PayloadReader(req.frame().payload());
		long startId = r.getLong();
		int num = r.getInt();
		List<Integer> ids = new ArrayList<>(sutras.keySet());
		ids.sort(Collections.reverseOrder());
		PayloadWriter w = new PayloadWriter();
		PayloadWriter records = new PayloadWriter();
		long next = startId;
		int n = 0;
		for (int id : ids) {
			if (n >= num) {
				break;
			}
			if (startId != 0 && id >= startId) {
				continue;
			}
			records.putInt(id).putString1(sutras.get(id).name).putInt(count(a.id, id));
			next = id;
			n++;
		}
		req.reply(1402, w.putLong(next).putBytes(records.toByteArray()).toByteArray());
	}

	/**
	 * 1403 → 1404：请求为 经ID4；回复为 状态1、经ID4、名称、法师、经文、意义（各 长度2 + 字符串）、
	 * 大图、小图（各 长度1 + 字符串）、音频（长度2 + 字符串）、念诵次数4。经不存在时状态 0、字符串都空
	 */
	void info(Request req) throws IOException {
		Account a = user(req);
		if (a == null) {
			return;
		}
		int id = new PayloadReader(req.frame().payload()).getInt();
		Sutra s = sutras.get(id);
		PayloadWriter w = new PayloadWriter();
		if (s == null) {
			w.put(NOT_EXIST).putInt(id);
			putString2(w, "");
			putString2(w, "");
			putString2(w, "");
			putString2(w, "");
			w.putString1("").putString1("");
			putString2(w, "");
			w.putInt(0);
		} else {
			w.put(EXIST).putInt(id);
			putString2(w, s.name);
			putString2(w, s.master);
			putString2(w, s.lection);
			putString2(w, s.description);
			w.putString1(s.bigImgUrl).putString1(s.smallImgUrl);
			putString2(w, s.audioUrl);
			w.putInt(count(a.id, id));
		}
		req.reply(1404, w.toByteArray());
	}

	/**
	 * 1405 → 1406：念完一遍，请求为 经ID4；次数加一。回复为 状态1、经ID4、念诵次数4；经不存在时状态 0，
	 * 次数不变
	 */
	void count(Request req) throws IOException {
		Account a = user(req);
		if (a == null) {
			return;
		}
		int id = new PayloadReader(req.frame().payload()).getInt();
		byte status = FAILURE;
		int n;
		if (sutras.containsKey(id)) {
			n = counts.computeIfAbsent(a.id, k -> new ConcurrentHashMap<>()).merge(id, 1, Integer::sum);
			status = SUCCESS;
		} else {
			n = count(a.id, id);
		}
		req.reply(1406, new PayloadWriter().put(status).putInt(id).putInt(n).toByteArray());
	}

	/** 两字节长度加字符串 */
	private static void putString2(PayloadWriter w, String s) {
		byte[] b = PayloadWriter.utf8(s);
		if (b.length > Short.MAX_VALUE) {
			throw new IllegalArgumentException("string longer than 32767 bytes");
		}
		w.putShort(b.length).putBytes(b);
	}

	/** 媒体主机：127.0.0.1:MEDIA_PORT 上的 WebHost，每个 JVM 一个 */
	static WebHost media() {
		return WebHost.on(MEDIA_HOST, MEDIA_PORT);
	}

	/** 一段静音：WAV，8000 Hz、8 位、单声道，400 个样本（0.05 秒），共 444 字节 */
	private static byte[] silentWav() {
		int samples = 400;
		PayloadWriter w = new PayloadWriter();
		w.putBytes("RIFF".getBytes(StandardCharsets.US_ASCII)).putBytes(le(36 + samples, 4))
				.putBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putBytes(le(16, 4))
				.putBytes(le(1, 2)).putBytes(le(1, 2)).putBytes(le(8000, 4)).putBytes(le(8000, 4))
				.putBytes(le(1, 2)).putBytes(le(8, 2))
				.putBytes("data".getBytes(StandardCharsets.US_ASCII)).putBytes(le(samples, 4));
		for (int i = 0; i < samples; i++) {
			w.put(0x80);
		}
		return w.toByteArray();
	}

	private static byte[] le(int v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (v >> (8 * i));
		}
		return b;
	}

	/** 一张单色 PNG */
	private static byte[] png(int width, int height, int r, int g, int b) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write(r);
				raw.write(g);
				raw.write(b);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		PayloadWriter w = new PayloadWriter().putBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(w, "IHDR", new PayloadWriter().putInt(width).putInt(height).put(8).put(2).put(0).put(0).put(0).toByteArray());
		chunk(w, "IDAT", z.toByteArray());
		chunk(w, "IEND", new byte[0]);
		return w.toByteArray();
	}

	private static void chunk(PayloadWriter w, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		w.putInt(data.length).putBytes(t).putBytes(data).putInt((int) crc.getValue());
	}
}
