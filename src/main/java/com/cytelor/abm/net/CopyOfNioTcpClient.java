/*
 * Non-blocking TCP client that keeps one long connection on port 9997, splits incoming bytes into
 * packets and hands parsed messages to MessageCenter. connnect(ip) opens the channel and starts a
 * selector thread; select dispatches connect, read and write events, and connectable asks
 * MessageCenter to confirm the link, with connectSuccess then sending messages cached while
 * offline. Outgoing buffers are attached to the selection key with OP_WRITE enabled, and later
 * buffers wait in dataQueue while one is being written. Connection flags, channel, selector and
 * the offline cache are static and shared by all instances; the decode buffer and write queue
 * belong to each instance.
 */
package com.cytelor.abm.net;

import com.syrario.core.MessageCenter;
import com.syrario.core.Packet;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.net.buffer.DecodeResult;
import com.cytelor.abm.net.buffer.IoBuffer;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.parser.MsgParser;
import com.cytelor.abm.packet.parser.MsgParserFactory;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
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
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CopyOfNioTcpClient {
	private static final int INIT_BUFFER_SIZE = 1024;
	/**
	 * When the decode buffer has grown to 20 KB or more yet holds under 1 KB after compaction,
	 * decode() swaps in a fresh 1 KB buffer.
	 */
	private static final int MAXCOMPACT_SIZE = 20 * 1024;
	private static final int MAX_PACKET_SIZE = 10 * 1024;// 10k
	/**
	 * Header size: one byte, an 8-byte long and a 4-byte body length, exactly what decode() copies
	 * before the body.
	 */
	private static final int MIN_PACKET_SIZE = 13;
	/**
	 * Body lengths above 10240 - 13 = 10227 bytes make decodable() report NOT_OK.
	 */
	private static final int MAX_BODY_SIZE = MAX_PACKET_SIZE - MIN_PACKET_SIZE;
	/**
	 * Offline entries older than five minutes are dropped by connectSuccess instead of sent.
	 */
	private static final long ENTRY_EXPIRED_TIME = 5 * 60 * 1000;

	private static final int CONNECT_TIMES_MAX = 5;

	/**
	 * Counts automatic reconnect attempts; at 5 reconnect gives up and calls close(), and a
	 * successful connection or close() resets it.
	 */
	private static int connectTimes = 0;
	private static String currentServerIp = null;
	private static SocketChannel channel = null;
	private static Selector selector = null;
	private static boolean connecting = false;
	private static boolean connected = false;
	/**
	 * Messages cached while offline; a queued entry whose send fails is put back at the head.
	 */
	private static List<Entry> msgQueue = new LinkedList<Entry>();

	/**
	 * Set while a buffer is being written; read and written only through synchronized methods
	 * because caller threads and the selector thread both call send.
	 */
	private boolean sending = false;

	/**
	 * Buffers waiting behind the one in flight; send and writable poll the next one once the
	 * current buffer is fully written.
	 */
	private Queue<ByteBuffer> dataQueue = new ConcurrentLinkedQueue<ByteBuffer>();

	private synchronized void sending(boolean sending) {
		this.sending = sending;
	}

	private synchronized boolean isSending() {
		return this.sending;
	}

	public static String getCurrentServerIp() {
		return currentServerIp;
	}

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
		connectTimes = connectTimes + 1;// 自连次数
	}

	private boolean canAutoConnect() {
		return connectTimes < CONNECT_TIMES_MAX;
	}

	private boolean isConnecting() {
		return connecting;
	}

	private void startConnecting() {
		this.connecting = true;
	}

	private void stopConnecting() {
		this.connecting = false;
	}

	private void clearQueue() {
		msgQueue.clear();
	}

	/********************************** Connect Success **********************************/
	public void connectSuccess() {
		// Resets the retry count, marks the link up and triggers the offline message command, then
		// drains the cache in order; a failing send calls reconnect, which marks the link down and
		// stops the loop.
		connectTimesReset();
		stopConnecting();
		hasConnected();
		ShareOperate.sendOfflineMessageCmd(PtyService.getContext());
		while (!msgQueue.isEmpty() && isConnected()) {
			Entry entry = msgQueue.remove(0);
			// An entry stamped at time T is sent only if now is at most T + 300000 ms.
			if (entry.time >= System.currentTimeMillis() - ENTRY_EXPIRED_TIME) {
				sendWrite(entry);
			}
		}
	}

	/********************************** Close **********************************/
	public void close() {
		// Unlike the reconnect path, this full close also clears the retry count and discards
		// cached messages.
		stopConnecting();
		connectTimesReset();
		close(true);
	}

	/**
	 * Tears down selector and channel, resets the decode buffer and drops queued writes; reconnect
	 * passes false so the offline cache survives.
	 */
	private void close(boolean clearQueue) {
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
		if (clearQueue)
			clearQueue();
		dataQueue.clear();
		sending(false);
	}

	/********************************** Send [ready] **********************************/
	public void send(byte[] data, boolean cacheWhenNoNetwork) {
		// Copies the array into a buffer flipped for writing; such entries need an established
		// link and may be cached.
		ByteBuffer buffer = ByteBuffer.allocate(data.length);
		buffer.put(data);
		buffer.flip();
		send(Entry.instance(buffer), cacheWhenNoNetwork);
	}

	// send confirm msg - no need queue
	public void sendConnectConfirmMsg(byte[] data) {
		ByteBuffer buffer = ByteBuffer.allocate(data.length);
		buffer.put(data);
		buffer.flip();
		// needQueue false lets this entry be written during the handshake, the only state in which
		// sendWrite accepts it.
		sendWrite(Entry.instance(buffer, false));
	}

	/********************************** Send [inner] **********************************/
	private void send(Entry entry, boolean cacheWhenNoNetwork) {
		// While offline the entry is cached only if requested, and a reconnect starts unless one
		// is already running.
		if (isConnected()) {
			sendWrite(entry);
		} else {
			if (cacheWhenNoNetwork)
				msgQueue.add(entry);
			if (!isConnecting())
				reconnect();
		}
	}

	/**
	 * Queued entries require an established link; a confirm entry requires an open channel and
	 * selector while still connecting and not yet connected. Anything else, including an empty
	 * buffer, is skipped without error.
	 */
	private void sendWrite(Entry entry) {
		if (entry != null && entry.content != null
				&& entry.content.hasRemaining()
				&& ((entry.needQueue ? isConnected() : channel != null && selector != null && !isConnected() && isConnecting()))) {
			try {
				send(entry.content,false);
			} catch (Exception e) {
				LogUtil.e("NioTcpClient:send err." + e.getMessage());
				// A failed queued entry returns to the cache head; a failed confirm clears the
				// connecting flag so reconnect can start a new attempt.
				if (entry.needQueue)
					msgQueue.add(0, entry);
				else
					stopConnecting();
				reconnect();
			}
		}
	}

	private void send(ByteBuffer buffer,boolean noQueue) throws Exception {
			// With a write in flight the buffer is queued; the second isSending check catches a
			// write that finished between the first check and the add, sending the queue head
			// directly.
			if (isSending() && !noQueue) {
				LogUtil.e("NioTcpClient add " + this.sending + " hashCode:"
						+ buffer.hashCode() + "  Thread:"
						+ Thread.currentThread().getId());
				dataQueue.add(buffer);
				if (!isSending() && !dataQueue.isEmpty()) {
					ByteBuffer buf = dataQueue.poll();
					LogUtil.e("NioTcpClient.......................error send");
					send(buf,true);
				}
				return;
			}

		sending(true);
		int sendBytes = 0;
		LogUtil.e("NioTcpClient sendBytes:" + sendBytes);
		if (buffer.hasRemaining()) {
			// enable writable event
			LogUtil.e("NioTcpClient-send-hasRemaining::"
					+ buffer.remaining());
			// The actual write happens on the selector thread: the buffer rides on the key and
			// writable() drains it when OP_WRITE fires.
			SelectionKey key = channel.keyFor(selector);
			key.attach(buffer);
			key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		} else if (!dataQueue.isEmpty()) {
			ByteBuffer buf = dataQueue.poll();
			LogUtil.e("NioTcpClient queue send size:" + dataQueue.size()
					+ " hashCode:" + buf.hashCode() + " Thread:"
					+ Thread.currentThread().getId());
			send(buf,true);
		} else {
			sending(false);
		}
	}

	/********************************** Connect **********************************/
	public void connnect(String ip) {
		LogUtil.i("connnect:" + (ip == null ? "null" : ip));
		currentServerIp = ip;
		connnect();
	}

	/**
	 * Acts only when no attempt is running: below five attempts it marks connecting, closes the
	 * old link while keeping the offline cache and counts the attempt; at the limit it closes
	 * fully and clears the cache.
	 */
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

	/**
	 * A handshake still pending at timeout clears the connecting flag first so reconnect is not
	 * blocked by it.
	 */
	public void reconnectFomTimeout() {
		if (isConnecting() && !isConnected()) {
			stopConnecting();
		}
		reconnect();
	}

	/**
	 * Without a server address no channel can be opened, so control falls back to reconnect.
	 */
	private void connnect() {
		if (StringUtils.isEmpty(currentServerIp)) {
			stopConnecting();
			reconnect();
		} else {
			try {
				channel = SocketChannel.open();
				channel.configureBlocking(false);
				// Non-blocking connect; completion arrives later as OP_CONNECT on the selector
				// thread.
				channel.connect(new InetSocketAddress(currentServerIp,
						9997));
				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_CONNECT);
			} catch (Exception e) {
				LogUtil.e("NIO,init err:" + e.getMessage());
				// Setup failure clears the connecting flag so reconnect can record another
				// attempt.
				stopConnecting();
				reconnect();
				return;
			}
			startSelect();
		}
	}

	/********************************** Select **********************************/
	private void startSelect() {
		// Each connect starts its own selector thread, ending once the link is neither connected
		// nor connecting or the selector is gone.
		new Thread() {
			@Override
			public void run() {
				select();
			}
		}.start();
	}

	private void select() {
		try {
			// The 2-second select timeout lets the loop recheck the state flags and notice a
			// channel closed underneath it.
			while ((isConnected() || isConnecting()) && selector != null) {
				// read error
				if (isConnected() && !channel.isConnected())
					throw new TcpReadInteruptException();

				// block
				int nKeys = selector.select(2000);
				if (nKeys > 0) {
					Iterator<SelectionKey> iterator = selector.selectedKeys()
							.iterator();
					while (iterator.hasNext()) {
						SelectionKey key = iterator.next();
						// Selected keys must be removed by hand, otherwise the same key is
						// reported again on the next select.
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
		} catch (TcpConnectInteruptException e) {
			LogUtil.e("NIO,select err(connect)," + e.getMessage());
			// net work error, auto connect
			stopConnecting();
			reconnect();
		} catch (TcpReadInteruptException e) {
			LogUtil.e("NIO,select err(read)," + e.getMessage());
			if (isConnecting() && !isConnected())
				stopConnecting();
			reconnect();
		} catch (TcpWriteInteruptException e) {
			LogUtil.e("NIO,select err(write)," + e.getMessage());
			if (isConnecting() && !isConnected())
				stopConnecting();
			reconnect();
		} catch (Exception e) {
			LogUtil.e("NIO,select err," + e.getMessage());
			if (!isConnecting()) {
				close();
			}
		}
	}

	/**
	 * Switches interest to reading and then finishes the connect; a finishConnect failure becomes
	 * TcpConnectInteruptException, which select answers with a reconnect.
	 */
	private void connectable(SelectionKey key)
			throws TcpConnectInteruptException {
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
			// Reads what is currently available into a 7680-byte buffer; the loop ends on 0 (no
			// data or buffer full) or -1.
			ByteBuffer buffer = ByteBuffer.allocate(7680);
			SocketChannel sc = (SocketChannel) key.channel();
			int ret, readBytes = 0;
			try {
				while ((ret = sc.read(buffer)) > 0) {
					readBytes += ret;
				}
			} finally {
				buffer.flip();
			}
			// End of stream with nothing read means the peer closed, reported as a read failure so
			// select reconnects.
			if (readBytes == 0 && ret == -1) {
				LogUtil.e("NIO,readable err, readBytes=" + readBytes
						+ ",ret=" + ret);
				throw new TcpReadInteruptException();
			}
			decode(buffer);
		} catch (Exception e) {
			LogUtil.e("NIO,readable err," + e.getMessage());
			throw new TcpReadInteruptException();
		}
	}

	/**
	 * OP_WRITE is cleared first and set again only while bytes remain, so the selector does not
	 * spin on an always-writable socket; the next queued buffer is then attached via send(buf,
	 * true).
	 */
	private void writable(SelectionKey key) throws TcpWriteInteruptException {
		try {
			// remove writable listen
			key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);

			// get buffer
			if (key.attachment() != null) {
				ByteBuffer buffer = (ByteBuffer) key.attachment();

				LogUtil.e("NioTcpClient-writable position:"
						+ buffer.position() + " limit:" + buffer.limit()
						+ " capacity:" + buffer.capacity());

				// write
				SocketChannel sc = (SocketChannel) key.channel();
				sc.write(buffer);

				if (buffer.hasRemaining()) {
					LogUtil.e("NioTcpClient-writable-hasRemaining:"
							+ buffer.remaining());
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
				} else if (!dataQueue.isEmpty()) {
					ByteBuffer buf = dataQueue.poll();
					LogUtil.e("NioTcpClient queue writable size:"
							+ dataQueue.size() + " hashCode:" + buf.hashCode()
							+ " Thread:" + Thread.currentThread().getId());
					send(buf,true);
				} else
					sending(false);
			}
		} catch (Exception e) {
			LogUtil.e("NIO,writable err," + e.getMessage());
			throw new TcpWriteInteruptException();
		}
	}

	/********************************** DEcode **********************************/

	private IoBuffer ioBuffer = initIoBuffer();

	private IoBuffer initIoBuffer() {
		return IoBuffer.allocate(INIT_BUFFER_SIZE).setAutoExpand(true);
	}

	private void initCacheBuffer() {
		ioBuffer = initIoBuffer();
	}

	/**
	 * Appends new bytes to the carry-over buffer and flips it so parsing starts at the oldest
	 * unread byte.
	 */
	private void decode(ByteBuffer in) throws Exception {
		ioBuffer.put(in);
		ioBuffer.flip();

		// Decodes packets until the buffer empties or the next packet is incomplete; a true result
		// without consuming bytes would loop forever, hence the position check.
		while (true) {
			int oldPos = ioBuffer.position();
			boolean decoded = doDecode();
			if (decoded) {
				if (ioBuffer.position() == oldPos) {
					throw new IllegalStateException(
							"doDecode() can't return true when buffer is not consumed.");
				}

				if (!ioBuffer.hasRemaining()) {
					break;
				} else {
					continue;
				}
			} else {
				break;
			}
		}
		// compact moves the unread tail of a partial packet to the front for the next read.
		ioBuffer.compact();

		// 超过最大缓存，自动调整
		if (ioBuffer.capacity() >= MAXCOMPACT_SIZE
				&& ioBuffer.position() < INIT_BUFFER_SIZE) {
			ioBuffer.flip();
			IoBuffer ioBufferTemp = initIoBuffer();
			ioBufferTemp.put(ioBuffer);
			ioBuffer = ioBufferTemp;
			LogUtil.i("compact buffer............");
		}
	}

	/**
	 * decodable() moves the position while peeking at the length, so position and limit are
	 * restored before the real decode reads the packet from its start.
	 */
	private boolean doDecode() throws Exception {
		boolean decoded = false;
		int limit = this.ioBuffer.limit();
		int pos = this.ioBuffer.position();

		// try decodable
		DecodeResult result = null;
		try {
			result = decodable();
		} finally {
			ioBuffer.position(pos);
			ioBuffer.limit(limit);
		}

		// not enough data yet, or invalid header
		if (result == DecodeResult.NEED_DATA) {
			return decoded;
		} else if (result == DecodeResult.NOT_OK) {
			// An oversized length throws DecodeException, which readable turns into a read failure
			// and a reconnect.
			throw new DecodeException("Message decoder returned NOT_OK.");
		}

		// decode one message
		try {
			result = decode();
			if (result == DecodeResult.OK) {
				decoded = true;
			} else if (result == DecodeResult.NEED_DATA) {
				// completed two step decode, but not read enouth,
				// so go on reading
			} else if (result == DecodeResult.NOT_OK) {
				throw new DecodeException("Message decoder returned NOT_OK.");
			} else {
				throw new IllegalStateException(
						"Unexpected decode result (see your decode()): "
								+ result);
			}
		} catch (Exception e) {
			throw e;
		}

		return decoded;
	}

	// 检查数据是否完整
	private DecodeResult decodable() {
		DecodeResult result = null;

		// Skips the first 9 header bytes and reads the 4-byte length at offsets 9 to 12. Example:
		// length 20 with 15 bytes after the header gives NEED_DATA until 20 arrive.
		if (ioBuffer.remaining() < MIN_PACKET_SIZE) {
			result = DecodeResult.NEED_DATA;
		} else {
			int bodySize;
			// read just size field in packet
			ioBuffer.position(ioBuffer.position() + 9);
			byte[] bodySizeArr = new byte[4];
			ioBuffer.get(bodySizeArr);
			bodySize = ByteConvert.byteArrayToInt(bodySizeArr);

			// invalid header
			if (bodySize > MAX_BODY_SIZE) {
				result = DecodeResult.NOT_OK;
			}

			if (result == null) {
				// not read all body, wait
				if (ioBuffer.remaining() < bodySize) {
					result = DecodeResult.NEED_DATA;
				} else {
					result = DecodeResult.OK;
				}
			}
		}

		return result;
	}

	// 解码
	private DecodeResult decode() {
		// Rebuilds header plus body into one array for PacketDigest; the 10 KB temporary buffer
		// fits exactly 13 header bytes plus the largest allowed body of 10227.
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
		Packet packet = PacketDigest.instance().decode(data);
		DecodeResult result = null;
		// A packet that cannot be digested, has no parser for its command, or parses to null
		// yields NOT_OK; otherwise the user and message ids are copied onto the message before
		// MessageCenter handles it.
		if (packet == null) {
			LogUtil.i(" Packet is null !!!!!!!!!!!!!!!!!!! ");
			result = DecodeResult.NOT_OK;
		} else {
			LogUtil.i(" COMMAND: " + packet.command);
			MsgParser parser = MsgParserFactory.getFactory(packet.command);
			if (parser == null) {
				LogUtil.i(packet.command + " parser is null !!!!!!!!!!!!!!!!!!!");
				result = DecodeResult.NOT_OK;
			} else {
				Message msg = parser.Parser(packet.bytes);
				if (msg == null) {
					LogUtil.i(packet.command + " msg is null !!!!!!!!!!!!!!!!!!! ");
					result = DecodeResult.NOT_OK;
				} else {
					msg.setToKenUserId(packet.userId);
					msg.setMsgIdUserId(packet.msgIdUserId);
					msg.setMsgIdRndId(packet.msgIdRndId);
					MessageCenter.instance()
							.handleMsg(packet.command, msg);
					result = DecodeResult.OK;
				}
			}
		}
		return result;
	}

	/********************************** Exception **********************************/
	private class TcpConnectInteruptException extends Exception {

		private static final long serialVersionUID = 2637524473253642811L;

	}

	/**
	 * Raised by readable and by select when the channel drops; select reacts with a reconnect.
	 */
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

	/**
	 * Outgoing message with its creation time, used for the five-minute expiry, and whether it
	 * goes through the offline cache.
	 */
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
}
