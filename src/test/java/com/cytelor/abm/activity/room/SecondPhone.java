package com.cytelor.abm.activity.room;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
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
 * Another user's phone in a room or a call, as the server sees it (the way the chat tests' OtherPhone
 * does it): logged in on the server's side, its own long connection (connect confirm 19 → 20), frames
 * made with the server stand-in's FrameCodec, each followed by the 4 bytes of attach size.
 */
public class SecondPhone implements Closeable {
	public final int userId;
	private final Session session;
	private final Socket socket;
	private final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
	/** What the test does while this phone waits (the app's host goes on idling) */
	private final Runnable meanwhile;

	public SecondPhone(AppServer server, int userId, Runnable meanwhile) throws IOException, InterruptedException {
		this.userId = userId;
		this.meanwhile = meanwhile;
		this.session = server.openSession(userId);
		this.socket = new Socket(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), AppServer.LONG_PORT);
		Thread reader = new Thread(this::read, "second-phone-" + userId);
		reader.setDaemon(true);
		reader.start();
		send(19, new byte[0]);
		await(20);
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

	public void send(int command, byte[] payload) throws IOException {
		byte[] data = FrameCodec.encode(new Frame(FrameCodec.DES, userId, (int) System.nanoTime(), command, userId,
				session.getCode(), payload), session.getKey());
		synchronized (socket) {
			socket.getOutputStream().write(data);
			socket.getOutputStream().write(new byte[4]);
		}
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

	/** Whether a frame of this command reached this phone within the time (others are dropped) */
	public boolean got(int command, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Frame f = received.poll(20, TimeUnit.MILLISECONDS);
			if (f != null && f.command() == command) {
				return true;
			}
			meanwhile.run();
		}
		return false;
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
