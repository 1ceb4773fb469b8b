package com.cytelor.abm.activity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import appserver.Frame;
import appserver.FrameCodec;
import appserver.PayloadReader;
import appserver.PayloadWriter;
import appserver.Session;

/**
 * The other user's phone, as the server sees it: logged in on the server's side, its own long
 * connection to 9997 (connect confirm 19 → 20), frames made with the server stand-in's FrameCodec
 * (DES with its session key), each followed by the 4 bytes of attach size as the app sends them.
 */
public class OtherPhone implements Closeable {
	final int userId;
	private final Session session;
	private final Socket socket;
	private final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
	/** What the test does while this phone waits (the app's host goes on idling) */
	private final Runnable meanwhile;

	OtherPhone(AppServer server, int userId) throws IOException, InterruptedException {
		this(server, userId, () -> {
		});
	}

	public OtherPhone(AppServer server, int userId, Runnable meanwhile) throws IOException, InterruptedException {
		this.userId = userId;
		this.meanwhile = meanwhile;
		this.session = server.openSession(userId);
		this.socket = new Socket(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), AppServer.LONG_PORT);
		Thread reader = new Thread(this::read, "other-phone-" + userId);
		reader.setDaemon(true);
		reader.start();
		send(19, new byte[0]);
		await(20);
	}

	/** 101 as ChatReqMsg writes it: target, content id, type, play time, content */
	void chat(int to, long contentId, byte type, int playTime, String content) throws IOException {
		byte[] c = PayloadWriter.utf8(content);
		send(101, new PayloadWriter().putString1(String.valueOf(to)).putLong(contentId).put(type).putInt(playTime)
				.putShort(c.length).putBytes(c).toByteArray());
	}

	/** 107 → 108 over the short connection, the file after the packet; gives the URL of the reply */
	String upload(long fileId, String ext, byte[] file) throws IOException {
		try (Socket s = new Socket(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), AppServer.SHORT_PORT)) {
			byte[] payload = new PayloadWriter().putLong(fileId).put(2).putString1(ext).toByteArray();
			s.getOutputStream().write(FrameCodec.encode(frame(107, payload), session.getKey()));
			s.getOutputStream().write(ByteBuffer.allocate(4).putInt(file.length).array());
			s.getOutputStream().write(file);
			byte[] reply = s.getInputStream().readAllBytes();
			int at = reply[0] == 0 ? 6 : 0; // the upload progress comes before the frame
			byte[] raw = new byte[reply.length - at];
			System.arraycopy(reply, at, raw, 0, raw.length);
			Frame f = FrameCodec.decode(raw, (u, code) -> session.getKey());
			PayloadReader r = new PayloadReader(f.payload());
			if (f.command() != 108 || r.get() != 1) {
				throw new IOException("upload refused");
			}
			r.getLong();
			return r.getString1();
		}
	}

	public void send(int command, byte[] payload) throws IOException {
		byte[] data = FrameCodec.encode(frame(command, payload), session.getKey());
		synchronized (socket) {
			socket.getOutputStream().write(data);
			socket.getOutputStream().write(new byte[4]);
		}
	}

	private Frame frame(int command, byte[] payload) {
		return new Frame(FrameCodec.DES, userId, (int) System.nanoTime(), command, userId, session.getCode(), payload);
	}

	/** The next frame of this command that the server sent this phone */
	public Frame await(int command) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Frame f = received.poll(20, TimeUnit.MILLISECONDS);
			if (f != null && f.command() == command) {
				return f;
			}
			meanwhile.run();
		}
		throw new AssertionError("no " + command + " reached user " + userId);
	}

	/** A pushed chat (110): its content */
	String awaitChat() throws InterruptedException {
		PayloadReader r = new PayloadReader(await(110).payload());
		r.getShort();
		r.getInt();
		r.getString1();
		r.getInt();
		r.get();
		r.get();
		r.getLong();
		r.getInt();
		return r.getString(r.getShort());
	}

	/** 701 → 702: enters the room, gives the join status */
	public byte join(int roomId) throws IOException, InterruptedException {
		send(701, new PayloadWriter().putInt(roomId).toByteArray());
		PayloadReader r = new PayloadReader(await(702).payload());
		r.getInt();
		return r.get();
	}

	/** 704 as RoomChatReqMsg writes it: room, content id, type, content */
	public void say(int roomId, String content) throws IOException {
		byte[] c = PayloadWriter.utf8(content);
		send(704, new PayloadWriter().putInt(roomId).putLong(System.nanoTime()).put(1).putShort(c.length).putBytes(c)
				.toByteArray());
	}

	/** A room chat pushed to this phone (705): its speaker's name and the content */
	public String awaitRoomChat() throws InterruptedException {
		PayloadReader r = new PayloadReader(await(705).payload());
		r.getInt();
		r.getInt();
		r.get();
		r.getLong();
		String name = r.getString1();
		return name + ": " + r.getString(r.getShort());
	}

	static byte[] download(String url) throws IOException {
		try (InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] head = new byte[FrameCodec.HEAD_SIZE];
				in.readFully(head);
				int size = ByteBuffer.wrap(head, 9, 4).getInt();
				ByteArrayOutputStream raw = new ByteArrayOutputStream();
				raw.write(head);
				byte[] body = new byte[size];
				in.readFully(body);
				raw.write(body);
				Frame f = FrameCodec.decode(raw.toByteArray(), (u, code) -> session.getKey());
				if (f != null) {
					received.add(f);
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
