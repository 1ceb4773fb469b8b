package com.cytelor.abm.net;

import com.syrario.core.MessageCenter;
import com.syrario.core.Packet;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.net.buffer.DecodeResult;
import com.cytelor.abm.net.buffer.IoBuffer;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.parser.MsgParser;
import com.cytelor.abm.packet.parser.MsgParserFactory;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NioTcpClient {
	public static String getCurrentServerIp(){
		return currentServerIp;
	}
	private static String currentServerIp = null;
	private static final int MIN_PACKET_SIZE = 13;
	private static final int MAX_PACKET_SIZE = 10240;
	private static final int MAX_BODY_SIZE = MAX_PACKET_SIZE - MIN_PACKET_SIZE;
	private static final int INIT_BUFFER_SIZE = 1024;
	private static final int MAXCOMPACT_SIZE = 20480;
	private static final long ENTRY_EXPIRED_TIME = 5 * 60 * 1000;

	private static final int CONNECT_TIMES_MAX = 5;
	private static SocketChannel channel = null;
	private static Selector selector = null;
	private static int connectTimes = 0;
	private static boolean connecting = false;
	private static boolean connected = false;
	private static List<Entry> queue = new LinkedList<Entry>();

	private IoBuffer ioBuffer = initIoBuffer();

	
	private boolean isConnected() {
		return connected;
	}

	private void hasConnected() {
		connected = true;
	}

	private void hasDisconnected() {
		connected = false;
	}

	private void connectTimesReset() {
		connectTimes = 0;
	}

	private void connectTimesCount() {
		connectTimes++;
	}

	private boolean canAutoConnect() {
		return connectTimes < CONNECT_TIMES_MAX;
	}

	private boolean isConnecting() {
		return connecting;
	}

	private void startConnecting() {
		connecting = true;
	}

	private void stopConnecting() {
		connecting = false;
	}

	private void clearQueue() {
		queue.clear();
	}

	public void connectSuccess() {
		connectTimesReset();
		stopConnecting();
		hasConnected();
		while (!queue.isEmpty() && isConnected()) {
			Entry entry = queue.get(0);
			queue.remove(0);
			if (entry.time < System.currentTimeMillis() - ENTRY_EXPIRED_TIME) {
				continue;
			}
			sendWrite(entry);
		}
	}

	public void close() {
		stopConnecting();
		connectTimesReset();
		close(true);
	}

	private  void close(boolean clearQueue) {
		hasDisconnected();
		currentServerIp = null;
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
				LogUtil.e("NIO:close selector error");
			}
			selector = null;
		}
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
				LogUtil.e("NIO:close channel error");
			}
			channel = null;
		}
		initCacheBuffer();
		if (clearQueue) {
			clearQueue();
		}
	}

	public void send(byte[] data, boolean cacheWhenNoNetwork) {
		send(Entry.instance(ByteBuffer.wrap(data)), cacheWhenNoNetwork);
	}

	public void sendConnectConfirmMsg(byte[] data) {
		sendWrite(Entry.instance(ByteBuffer.wrap(data), false));
	}

	private void send(Entry entry, boolean cacheWhenNoNetwork) {
		if (isConnected()) {
			sendWrite(entry);
		} else {
			if (cacheWhenNoNetwork) {
				queue.add(entry);
			}
			if (!isConnecting()) {
				reconnect();
			}
		}
	}

	private void sendWrite(Entry entry) {
		if (entry != null && entry.content != null && entry.content.hasRemaining()) {
			boolean doSend = !entry.needQueue ? (channel != null && selector != null && !isConnected() && isConnecting()) : isConnected();
			if (doSend) {
				try {
					SelectionKey pendingKey = channel.keyFor(selector);
					ByteBuffer pending = pendingKey == null ? null : (ByteBuffer) pendingKey.attachment();
					if (pending != null && pending.hasRemaining()) {
						ByteBuffer merged = ByteBuffer.allocate(pending.remaining() + entry.content.remaining());
						merged.put(pending).put(entry.content);
						merged.flip();
						pendingKey.attach(merged);
						pendingKey.interestOps(SelectionKey.OP_READ + SelectionKey.OP_WRITE);
						return;
					}
					int sendByteCount = channel.write(entry.content);
					LogUtil.i("send byte count:" + sendByteCount);
					if (entry.content.hasRemaining()) {
						SelectionKey key = channel.keyFor(selector);
						key.attach(entry.content);
						key.interestOps(SelectionKey.OP_READ + SelectionKey.OP_WRITE);
					}
				} catch (Exception e) {
					LogUtil.e("NioTcpClient:send err." + e.getMessage());
					if (!entry.needQueue) {
						stopConnecting();
					} else {
						queue.add(0, entry);
					}
					reconnect();
				}
			}
		}
	}

	public void connnect(String ip) {
		LogUtil.i("connnect:" + (ip == null ? "null" : ip));
		currentServerIp = ip;
		startConnecting();
		connnect();
	}

	private synchronized void reconnect() {
		if (!isConnecting()) {
			LogUtil.i("reconnect");
			if (canAutoConnect()) {
				startConnecting();
				close(false);
				connectTimesCount();
				if (MessageCenter.instance().getLongConnectIp() != 0) {
					stopConnecting();
					reconnect();
				}
			} else {
				close();
			}
		}
	}

	public void reconnectFomTimeout() {
		if (isConnecting() && !isConnected()) {
			stopConnecting();
		}
		reconnect();
	}

	private void connnect() {
		if (StringUtils.isEmpty(currentServerIp)) {
			stopConnecting();
			reconnect();
		} else {

			try {

				channel = SocketChannel.open();
				channel.configureBlocking(false);
				channel.connect(new InetSocketAddress(currentServerIp, Consts.SERVER_PORT));
				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_CONNECT);
			} catch (Exception e) {
				LogUtil.e("NIO,init err:" + e.getMessage());
				stopConnecting();
				reconnect();
				return;
			}
			startSelect();
		}
	}

	private void startSelect() {
		new Thread() {
			@Override
			public void run() {
				select();
			}
		}.start();
	}

	private void select() {
		try {
			while ((isConnected() || isConnecting()) && selector != null) {
				if (isConnected() && !channel.isConnected()) {
					throw new TcpReadInteruptException();
				}
				int nKeys = selector.select(2000);
				if (nKeys > 0) {
					Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
					while (iterator.hasNext()) {
						SelectionKey key = iterator.next();
						iterator.remove();
						if (key.isConnectable()) {
							connectable(key);
						} else if (key.isReadable()) {
							readable(key);
						} else if (key.isWritable()) {
							writable(key);
						}
					}
				}
			}
		} catch (TcpConnectInteruptException e1) {
			LogUtil.e("NIO,select err(connect)," + e1.getMessage());
			stopConnecting();
			reconnect();
		} catch (TcpReadInteruptException e1) {
			LogUtil.e("NIO,select err(read)," + e1.getMessage());
			if (isConnecting() && !isConnected()) {
				stopConnecting();
			}
			reconnect();
		} catch (TcpWriteInteruptException e1) {
			LogUtil.e("NIO,select err(write)," + e1.getMessage());
			if (isConnecting() && !isConnected()) {
				stopConnecting();
			}
			reconnect();
		} catch (Exception e) {
			LogUtil.e("NIO,select err," + e.getMessage());
			if (!isConnecting()) {
				close();
			}
		}
	}

	private void connectable(SelectionKey key) throws TcpConnectInteruptException {
		try {
			SocketChannel sc = (SocketChannel) key.channel();
			sc.configureBlocking(false);
			sc.register(selector, SelectionKey.OP_READ);
			sc.finishConnect();
			MessageCenter.instance().longConnectComfirm();

		} catch (Exception e) {
			LogUtil.e("NIO,connectable err," + e.getMessage());
			throw new TcpConnectInteruptException();
		}
	}

	private void readable(SelectionKey key) throws TcpReadInteruptException {
		try {
			ByteBuffer buffer = ByteBuffer.allocate(7680);
			SocketChannel sc = (SocketChannel) key.channel();
			int ret;
			int readBytes = 0;
			try {
				while ((ret = sc.read(buffer)) > 0) {
					readBytes += ret;
				}
			} finally {
				buffer.flip();
			}
			if (readBytes == 0 && ret == -1) {
				LogUtil.e("NIO,readable err, readBytes=" + readBytes + ",ret=" + ret);
				throw new TcpReadInteruptException();
			}
			decode(buffer);
		} catch (Exception e) {
			LogUtil.e("NIO,readable err," + e.getMessage());
			throw new TcpReadInteruptException();
		}
	}

	private void writable(SelectionKey key) throws TcpWriteInteruptException {
		try {
			key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
			if (key.attachment() != null) {
				ByteBuffer buffer = (ByteBuffer) key.attachment();
				SocketChannel sc = (SocketChannel) key.channel();
				sc.write(buffer);
				if (buffer.hasRemaining()) {
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
				}
			}
		} catch (Exception e) {
			LogUtil.e("NIO,writable err," + e.getMessage());
			throw new TcpWriteInteruptException();
		}
	}

	private IoBuffer initIoBuffer() {
		return IoBuffer.allocate(INIT_BUFFER_SIZE).setAutoExpand(true);
	}

	private void initCacheBuffer() {
		ioBuffer = initIoBuffer();
	}

	private void decode(ByteBuffer in) throws Exception {

		ioBuffer.put(in);

		ioBuffer.flip();


		boolean decoded;

		do {
			int oldPos = ioBuffer.position();

			decoded = doDecode();


			if (decoded) {
				if (ioBuffer.position() == oldPos) {
					throw new IllegalStateException("doDecode() can't return true when buffer is not consumed.");
				}
				if (!ioBuffer.hasRemaining()) {
					break;
				}
			}
		} while (decoded);


		ioBuffer.compact();

		// shrink the cache buffer once it has grown large but holds little data
		if (ioBuffer.capacity() >= MAXCOMPACT_SIZE && ioBuffer.position() < INIT_BUFFER_SIZE) {
			ioBuffer.flip();
			IoBuffer ioBufferTemp = initIoBuffer();
			ioBufferTemp.put(ioBuffer);
			ioBuffer = ioBufferTemp;
			LogUtil.i("compact buffer............");
		}
	}

	private boolean doDecode() throws Exception {

		DecodeResult result = null;
		boolean decoded = false;
		int limit = ioBuffer.limit();
		int pos = ioBuffer.position();

		try {
			result = decodable();
		} finally {
			ioBuffer.position(pos);
			ioBuffer.limit(limit);
		}
		if (result == DecodeResult.NEED_DATA) {
			return false;
		} else if (result == DecodeResult.NOT_OK) {
			throw new DecodeException("Message decoder returned NOT_OK.");
		}
		try {
			result = decode();
		} catch (Exception e) {
			throw e;
		}

		if (result == DecodeResult.OK) {
			decoded = true;
		} else if (result == DecodeResult.NEED_DATA) {
			decoded = false;
		} else if (result == DecodeResult.NOT_OK) {
			throw new DecodeException("Message decoder returned NOT_OK.");
		} else {
			throw new IllegalStateException("Unexpected decode result (see your decode()): " + result);
		}

		return decoded;
	}

	private DecodeResult decodable() {
		DecodeResult result;
		if (ioBuffer.remaining() < MIN_PACKET_SIZE) {
			result = DecodeResult.NEED_DATA;
		} else {
			// body size follows the 1-byte type and 8-byte long of the header
			ioBuffer.position(ioBuffer.position() + 9);
			byte[] bodySizeArr = new byte[4];
			ioBuffer.get(bodySizeArr);
			int bodySize = ByteConvert.byteArrayToInt(bodySizeArr);
			if (bodySize > MAX_BODY_SIZE) {
				result = DecodeResult.NOT_OK;
			} else if (ioBuffer.remaining() < bodySize) {
				result = DecodeResult.NEED_DATA;
			} else {
				result = DecodeResult.OK;
			}
		}
		return result;
	}

	private DecodeResult decode() {
		ByteBuffer tempBuffer = ByteBuffer.allocate(MAX_PACKET_SIZE);
		tempBuffer.put(ioBuffer.get());
		tempBuffer.putLong(ioBuffer.getLong());
		byte[] bodySizeArr = new byte[4];
		ioBuffer.get(bodySizeArr);
		tempBuffer.put(bodySizeArr);
		int bodySize = ByteConvert.byteArrayToInt(bodySizeArr);
		if (bodySize > 0) {
			byte[] body = new byte[bodySize];
			ioBuffer.get(body);
			tempBuffer.put(body);
		}
		tempBuffer.flip();
		byte[] data = new byte[tempBuffer.limit()];
		System.arraycopy(tempBuffer.array(), 0, data, 0, tempBuffer.limit());

		DecodeResult result;
		Packet packet = PacketDigest.instance().decode(data);
		if (packet == null) {
			LogUtil.i(" Packet is null !!!!!!!!!!!!!!!!!!! ");
			result = DecodeResult.NOT_OK;
		} else {
			LogUtil.i(" COMMAND: " + packet.command);
			MsgParser parser = MsgParserFactory.getFactory(packet.command);
			if (parser == null) {
				LogUtil.i(packet.command + " parser is null !!!!!!!!!!!!!!!!!!!");
				result = DecodeResult.OK;
			} else {
				Message msg = parser.Parser(packet.bytes);
				if (msg == null) {
					LogUtil.i(packet.command + " msg is null !!!!!!!!!!!!!!!!!!! ");
					result = DecodeResult.OK;
				} else {
					msg.setToKenUserId(packet.userId);
					msg.setMsgIdUserId(packet.msgIdUserId);
					msg.setMsgIdRndId(packet.msgIdRndId);
					
					MessageCenter.instance().handleMsg(packet.command, msg);
					result = DecodeResult.OK;
				}
			}
		}
		return result;
	}

	private static class Entry {
		public ByteBuffer content;
		public long time;
		public boolean needQueue;

		public static Entry instance(ByteBuffer content) {
			return instance(content, true);
		}

		public static Entry instance(ByteBuffer content, boolean needQueue) {
			Entry entry = new Entry();
			entry.content = content;
			entry.time = System.currentTimeMillis();
			entry.needQueue = needQueue;
			return entry;
		}
	}

	private class TcpConnectInteruptException extends Exception {

		private static final long serialVersionUID = 2637524473253642811L;
	}

	private class TcpReadInteruptException extends Exception {

		private static final long serialVersionUID = 2737524473253642862L;
	}

	private class TcpWriteInteruptException extends Exception {

		private static final long serialVersionUID = 2737524473253642863L;
	}

	private class DecodeException extends Exception {

		private static final long serialVersionUID = 2737524473213642862L;

		public DecodeException(String message) {
			super(message);
		}
	}

}
