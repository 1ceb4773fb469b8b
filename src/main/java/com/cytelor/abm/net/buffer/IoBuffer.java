package com.cytelor.abm.net.buffer;

import java.nio.ByteBuffer;

/**
 * 包装 ByteBuffer 的缓冲区；setAutoExpand(true) 后写入超出剩余空间时自动扩容（至少翻倍），
 * 已写内容和位置保持不变。读写数值按 ByteBuffer 默认的大端。
 */
public class IoBuffer {

	private ByteBuffer buf;
	private boolean autoExpand;

	private IoBuffer(ByteBuffer buf) {
		this.buf = buf;
	}

	public static IoBuffer allocate(int capacity) {
		return new IoBuffer(ByteBuffer.allocate(capacity));
	}

	public IoBuffer setAutoExpand(boolean autoExpand) {
		this.autoExpand = autoExpand;
		return this;
	}

	private void autoExpand(int needed) {
		if (autoExpand && buf.remaining() < needed) {
			int newCapacity = Math.max(buf.capacity() * 2, buf.position() + needed);
			ByteBuffer newBuf = ByteBuffer.allocate(newCapacity);
			buf.flip();
			newBuf.put(buf);
			buf = newBuf;
		}
	}

	public IoBuffer put(ByteBuffer src) {
		autoExpand(src.remaining());
		buf.put(src);
		return this;
	}

	public IoBuffer put(IoBuffer src) {
		return put(src.buf);
	}

	public IoBuffer put(byte[] src, int offset, int length) {
		autoExpand(length);
		buf.put(src, offset, length);
		return this;
	}

	public byte get() {
		return buf.get();
	}

	public IoBuffer get(byte[] dst) {
		buf.get(dst);
		return this;
	}

	public long getLong() {
		return buf.getLong();
	}

	public IoBuffer flip() {
		buf.flip();
		return this;
	}

	public IoBuffer compact() {
		buf.compact();
		return this;
	}

	public int position() {
		return buf.position();
	}

	public IoBuffer position(int newPosition) {
		buf.position(newPosition);
		return this;
	}

	public int limit() {
		return buf.limit();
	}

	public IoBuffer limit(int newLimit) {
		buf.limit(newLimit);
		return this;
	}

	public int capacity() {
		return buf.capacity();
	}

	public int remaining() {
		return buf.remaining();
	}

	public boolean hasRemaining() {
		return buf.hasRemaining();
	}

	/**
	 * 底层数组，长度为容量而不是已写入的字节数
	 */
	public byte[] array() {
		return buf.array();
	}
}
