/*
 * Blocking TCP client: connect opens a socket with a 5-second connect timeout, send writes and
 * flushes a whole array, and receive collects bytes until the peer closes its side. The socket's
 * output and input streams are fetched on first use and kept, so connect must run before either
 * call.
 */
package com.cytelor.abm.net;

import com.cytelor.abm.util.ByteUtil;
import com.cytelor.abm.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class BioTcpClient {
	private Socket socket = null;
	private OutputStream os = null;
	private InputStream is = null;

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	public void connect(String ip, int port) throws Exception {
		LogUtil.i("BioTCP Ip " + ip);
		socket = new Socket();
		socket.connect(new InetSocketAddress(ip, port), 5000);
	}

	public void send(byte[] data) throws Exception {
		LogUtil.i("BioTCP send");
		if (os == null) {
			os = socket.getOutputStream();
		}
		os.write(data);
		os.flush();
	}

	/**
	 * 接收数据
	 */
	public byte[] receive() throws Exception {
		LogUtil.i("BioTCP receive");
		if (is == null) {
			is = socket.getInputStream();
		}
		int readLen = 1024;
		byte[] data = new byte[readLen];
		ByteBuffer buffer = ByteBuffer.allocate(2048);
		// Reads 1024-byte chunks until end of stream, so receive blocks until the server closes
		// the connection rather than returning per message.
		while (true) {
			int len = is.read(data, 0, readLen);
			if (len == -1) {
				break;
			}
			if (buffer.remaining() < len) {
				// Growth example: capacity 2048 with 1000 bytes free and a 1024-byte chunk gives
				// (2048 + 1024) * 2 = 6144, which always fits the old data plus the chunk.
				ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + len) * 2);
				buffer.flip();
				bigger.put(buffer);
				buffer = bigger;
			}
			buffer.put(data, 0, len);
		}
		// After flip the limit equals the total bytes collected; immediate end of stream yields an
		// empty array.
		buffer.flip();
		byte[] result = new byte[buffer.limit()];
		ByteUtil.copyArray(result, 0, buffer.array(), 0, buffer.limit());
		return result;
	}
}
