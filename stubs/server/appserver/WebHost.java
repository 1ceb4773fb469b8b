// Stands in for the app's server: its small loopback HTTP hosts, one per port, serving files (GET, with Range: bytes=N-), pages and pictures uploaded from web pages (POST /receivefile.aspx).
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * 127.0.0.1 上的小 HTTP 应答器，每个端口一个（每个 JVM）。GET 发出网页（page，由请求目标给出 HTML）、
 * 放进来或上传的文件、或 source 给出的文件，可带 Range: bytes=N-，其余 404。
 * POST /receivefile.aspx?website=站点&folder=目录：multipart/form-data 的 file 字段存下，回复 200 和它的地址；
 * 缺站点、缺文件或文件为空回 400。别的方法 405
 */
final class WebHost {

	/** 按路径给出文件，没有为 null */
	interface Source {
		byte[] get(String path) throws IOException;
	}

	private static final Map<Integer, WebHost> BY_PORT = new HashMap<>();

	private final String prefix;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Function<String, String>> pages = new ConcurrentHashMap<>();
	private final AtomicInteger next = new AtomicInteger(1);
	private volatile Source source = path -> null;
	private ServerSocket socket;

	private WebHost(String host, int port) {
		prefix = "http://" + host + (port == 80 ? "" : ":" + port);
	}

	/** 这个端口上的主机（地址里的主机名为 host）；头一回时开始听 */
	static synchronized WebHost on(String host, int port) {
		WebHost w = BY_PORT.get(port);
		if (w == null) {
			w = new WebHost(host, port);
			BY_PORT.put(port, w);
			try {
				w.socket = new ServerSocket();
				w.socket.setReuseAddress(true);
				w.socket.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
				Thread t = new Thread(w::accept, "appserver-web-" + port);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				AppServer.log("web host on port " + port + ": " + e);
			}
		}
		return w;
	}

	String url(String path) {
		return prefix + path;
	}

	void put(String path, byte[] data) {
		files.put(path, data);
	}

	void page(String path, Function<String, String> page) {
		pages.put(path, page);
	}

	/** 放进来的文件里没有时，从这里取 */
	void source(Source s) {
		source = s;
	}

	/** 地址对应的、放进来或上传的文件；没有为 null */
	byte[] file(String url) {
		return url != null && url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
	}

	private void accept() {
		while (true) {
			try {
				Socket s = socket.accept();
				Thread t = new Thread(() -> serve(s), "appserver-web-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			InputStream in = c.getInputStream();
			String[] request = String.valueOf(readLine(in)).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String line; (line = readLine(in)) != null && !line.isEmpty();) {
				int i = line.indexOf(':');
				if (i > 0) {
					headers.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
				}
			}
			String method = request[0];
			String target = request.length >= 2 ? request[1] : "";
			String path = target.split("\\?")[0];
			OutputStream out = c.getOutputStream();
			if (request.length < 2 || !method.equals("GET") && !method.equals("POST")) {
				out.write(head("405 Method Not Allowed", 0, null));
			} else if (method.equals("POST")) {
				byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
				String url = receive(target, headers.get("content-type"), body);
				byte[] b = url == null ? new byte[0] : url.getBytes(StandardCharsets.UTF_8);
				out.write(head(url == null ? "400 Bad Request" : "200 OK", b.length, "Content-Type: text/plain; charset=utf-8"));
				out.write(b);
			} else if (pages.containsKey(path)) {
				byte[] html = pages.get(path).apply(target).getBytes(StandardCharsets.UTF_8);
				out.write(head("200 OK", html.length, "Content-Type: text/html; charset=utf-8"));
				out.write(html);
			} else {
				byte[] data = files.containsKey(path) ? files.get(path) : source.get(path);
				String range = headers.getOrDefault("range", "").toLowerCase();
				boolean ranged = range.contains("bytes=");
				int from = ranged ? Integer.parseInt(range.substring(range.indexOf("bytes=") + 6, range.indexOf('-')).trim()) : 0;
				if (data == null) {
					out.write(head("404 Not Found", 0, null));
				} else if (from > 0 && from >= data.length) {
					out.write(head("416 Range Not Satisfiable", 0, "Content-Range: bytes */" + data.length));
				} else {
					out.write(head(ranged ? "206 Partial Content" : "200 OK", data.length - from, ranged
							? "Content-Range: bytes " + from + "-" + (data.length - 1) + "/" + data.length : null));
					out.write(data, from, data.length - from);
				}
			}
			out.flush();
		} catch (IOException | RuntimeException e) {
			AppServer.log("web host: " + e);
		}
	}

	/** 存下上传的图片，给出它的地址；请求不对为 null */
	private String receive(String target, String contentType, byte[] body) throws IOException {
		if (!target.startsWith("/receivefile.aspx?")) {
			return null;
		}
		Map<String, String> query = new HashMap<>();
		for (String kv : target.substring(target.indexOf('?') + 1).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		String website = query.get("website");
		String folder = query.getOrDefault("folder", "");
		if (website == null || website.isEmpty() || !folder.matches("[0-9]+") || contentType == null
				|| !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0 || !part.contains("name=\"file\"")) {
				continue;
			}
			String head = part.substring(0, end);
			String data = part.substring(end + 4);
			if (data.endsWith("\r\n")) {
				data = data.substring(0, data.length() - 2);
			}
			if (data.isEmpty()) {
				return null;
			}
			String ext = "";
			int f = head.indexOf("filename=\"");
			if (f >= 0) {
				String name = head.substring(f + 10, head.indexOf('"', f + 10));
				int dot = name.lastIndexOf('.');
				ext = dot >= 0 ? name.substring(dot).toLowerCase() : "";
			}
			String path = "/" + website + "/" + folder + "/" + next.getAndIncrement() + ext;
			files.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
			return url(path);
		}
		return null;
	}

	private static byte[] head(String status, int length, String extra) {
		String h = "HTTP/1.1 " + status + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n"
				+ (extra == null ? "" : extra + "\r\n") + "\r\n";
		return h.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}
}
