package com.cytelor.abm.net;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.cmd.server.BrokenpointUploadProgressCmdReceive;
import com.cytelor.abm.cmd.server.UploadProgressCmdReceive;
import com.cytelor.abm.packet.server.BrokenpointUploadProgressRspMsg;
import com.cytelor.abm.packet.server.UploadProgressRspMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NioShortTcpClient {


	private boolean ready;
	private boolean connected;

	private SocketChannel channel = null;
	private Selector selector = null;

	private boolean sending = false;
	private Queue<ByteBuffer> queue = new ConcurrentLinkedQueue<ByteBuffer>();

	private final Object lock = this;

	private long fileId;

	public NioShortTcpClient(long fileId) {
		this.fileId = fileId;
	}

	public void close() {
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
			}
			selector = null;
		}
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
			}
			channel = null;
		}
	}

	private synchronized void sending(boolean sending) {
		this.sending = sending;
	}

	private synchronized boolean isSending() {
		return this.sending;
	}

	private int send(ByteBuffer buffer) {
		return send(buffer, false);
	}

	private int send(ByteBuffer buffer, boolean noQueue) {
		int result = -1;
		if (channel != null) {
			if (isSending() && !noQueue) {
				LogUtil.e("NioShortTcpClient add " + sending + " hashCode:" + buffer.hashCode() + "  Thread:" + Thread.currentThread().getId());
				queue.add(buffer);
				if (!isSending() && !queue.isEmpty()) {
					ByteBuffer buf = queue.poll();
					LogUtil.e("NioShortTcpClient.......................error send");
					send(buf, true);
				}
			} else {
				try {
					sending(true);
					int sendBytes = channel.write(buffer);
					LogUtil.e("NioShortTcpClient sendBytes:" + sendBytes);
					if (buffer.hasRemaining()) {
						LogUtil.e("NioShortTcpClient-send-hasRemaining::" + buffer.remaining());
						SelectionKey key = channel.keyFor(selector);
						key.attach(buffer);
						key.interestOps(SelectionKey.OP_READ + SelectionKey.OP_WRITE);
					} else if (!queue.isEmpty()) {
						ByteBuffer buf = queue.poll();
						LogUtil.e("NioShortTcpClient queue send size:" + queue.size() + " hashCode:" + buf.hashCode() + " Thread:" + Thread.currentThread().getId());
						send(buf, true);
					} else {
						sending(false);
					}
				} catch (Exception e) {
					close();
					return result;
				}
			}
			result = 0;
		}
		return result;
	}

	public int send(byte[] data) {
		ByteBuffer buffer = ByteBuffer.allocate(data.length);
		buffer.put(data);
		buffer.flip();
		return send(buffer);
	}

	public int connect(String ip, int port) {
		int result = -1;
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			channel.connect(new InetSocketAddress(ip, port));
			selector = Selector.open();
			channel.register(selector, SelectionKey.OP_CONNECT);
		} catch (Exception e) {
			close();
			return result;
		}

		startSelect();

		synchronized (lock) {
			while (!ready) {
				try {
					lock.wait(5 * 1000);
				} catch (InterruptedException e) {
					close();
					return result;
				}
			}
		}
		if (connected) {
			result = 0;
		}
		return result;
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
			while (selector != null) {
				int nKeys = selector.select(500);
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
		} catch (TcpInteruptException e1) {
			close();
		} catch (Exception e) {
			close();
		}
	}

	private void connectable(SelectionKey key) throws TcpInteruptException {
		try {
			SocketChannel sc = (SocketChannel) key.channel();
			sc.configureBlocking(false);
			sc.register(selector, SelectionKey.OP_READ);
			sc.finishConnect();
			connected = true;
		} catch (Exception e) {
			connected = false;
			throw new TcpInteruptException();
		} finally {
			synchronized (lock) {
				if (!ready) {
					ready = true;
					lock.notifyAll();
				}
			}
		}
	}

	private void readable(SelectionKey key) throws TcpInteruptException {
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
				LogUtil.e("NIO Short,readable err, readBytes=" + readBytes + ",ret=" + ret);
				throw new TcpInteruptException();
			}
			if (readBytes > 0) {
				while (buffer.hasRemaining()) {
					if (buffer.remaining() < 6) {
						throw new TcpInteruptException();
					}
					byte b1 = buffer.get();
					byte b2 = buffer.get();

					// upload progress notifications: 2-byte type followed by a 4-byte size
					if (b1 == 0x00 && ((b2 == 0x6d) || (b2 == 0x71))) {
						byte[] currentSize = new byte[4];
						buffer.get(currentSize);
						CmdServerHelper helper = null;
						if (b2 == 0x6d) {
							helper = new UploadProgressCmdReceive(PtyService.getContext(), new UploadProgressRspMsg(fileId, ByteConvert.byteArrayToInt(currentSize)));
						} else if (b2 == 0x71) {
							helper = new BrokenpointUploadProgressCmdReceive(PtyService.getContext(), new BrokenpointUploadProgressRspMsg(fileId, ByteConvert.byteArrayToInt(currentSize)));
						}
						helper.receive();
						continue;
					}

					if (buffer.remaining() < 11) {
						throw new TcpInteruptException();
					}
					ByteBuffer tempBuffer = ByteBuffer.allocate(1024);
					tempBuffer.put(b1);
					tempBuffer.put(b2);
					byte[] temp = new byte[7];
					buffer.get(temp);
					tempBuffer.put(temp);
					byte[] bodySizeArr = new byte[4];
					buffer.get(bodySizeArr);
					tempBuffer.put(bodySizeArr);
					int bodySize = ByteConvert.byteArrayToInt(bodySizeArr);
					if (buffer.remaining() < bodySize || bodySize > 1024) {
						throw new TcpInteruptException();
					}
					if (bodySize > 0) {
						byte[] body = new byte[bodySize];
						buffer.get(body);
						tempBuffer.put(body);
					}
					tempBuffer.flip();
					byte[] data = new byte[tempBuffer.limit()];
					System.arraycopy(tempBuffer.array(), 0, data, 0, tempBuffer.limit());
					MessageCenter.instance().handleMsg(data);
					close();
				}
			}
		} catch (Exception e) {
			throw new TcpInteruptException();
		}
	}

	private void writable(SelectionKey key) throws TcpInteruptException {
		try {
			key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
			if (key.attachment() != null) {
				ByteBuffer buffer = (ByteBuffer) key.attachment();
				LogUtil.e("NioShortTcpClient-writable position:" + buffer.position() + " limit:" + buffer.limit() + " capacity:" + buffer.capacity());
				SocketChannel sc = (SocketChannel) key.channel();
				sc.write(buffer);
				if (buffer.hasRemaining()) {
					LogUtil.e("NioShortTcpClient-writable-hasRemaining:" + buffer.remaining());
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
				} else if (!queue.isEmpty()) {
					ByteBuffer buf = queue.poll();
					LogUtil.e("NioShortTcpClient queue writable size:" + queue.size() + " hashCode:" + buf.hashCode() + " Thread:" + Thread.currentThread().getId());
					send(buf, true);
				} else {
					sending(false);
				}
			}
		} catch (Exception e) {
			throw new TcpInteruptException();
		}
	}

	class TcpInteruptException extends Exception {

		private static final long serialVersionUID = 2737524473253642865L;
	}
}
