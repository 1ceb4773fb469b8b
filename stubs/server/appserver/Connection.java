// Stands in for the app's server: one TCP connection from the app (short: one request, one reply, close; long: many).
package appserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 一个连接：读帧和帧后的附加数据（4 字节附加长度 + 那么多字节），写回复帧
 */
public final class Connection {

	private final Socket socket;
	private final int port;
	private final DataInputStream in;
	private final OutputStream out;
	private volatile int userId;

	Connection(Socket socket, int port) throws IOException {
		this.socket = socket;
		this.port = port;
		this.in = new DataInputStream(socket.getInputStream());
		this.out = socket.getOutputStream();
	}

	/** 连接到的服务器端口 */
	public int port() {
		return port;
	}

	/** 长连接确认后绑定的用户ID，未绑定为 0 */
	public int userId() {
		return userId;
	}

	void bind(int userId) {
		this.userId = userId;
	}

	/** 读一帧的全部字节；在帧边界上对方关闭时返回 null */
	byte[] readFrame() throws IOException {
		int first = in.read();
		if (first < 0) {
			return null;
		}
		byte[] head = new byte[FrameCodec.HEAD_SIZE];
		head[0] = (byte) first;
		in.readFully(head, 1, head.length - 1);
		int bodySize = ((head[9] & 0xff) << 24) | ((head[10] & 0xff) << 16) | ((head[11] & 0xff) << 8) | (head[12] & 0xff);
		if (bodySize < FrameCodec.TOKEN_SIZE) {
			throw new IOException("body size " + bodySize + " on port " + port);
		}
		byte[] frame = new byte[FrameCodec.HEAD_SIZE + bodySize];
		System.arraycopy(head, 0, frame, 0, head.length);
		in.readFully(frame, head.length, bodySize);
		return frame;
	}

	/** 读帧后的附加长度和附加数据 */
	byte[] readAttachment() throws IOException {
		int size = in.readInt();
		if (size < 0) {
			throw new EOFException("attach size " + size + " on port " + port);
		}
		byte[] data = new byte[size];
		in.readFully(data);
		return data;
	}

	public synchronized void write(byte[] frame) throws IOException {
		out.write(frame);
		out.flush();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
