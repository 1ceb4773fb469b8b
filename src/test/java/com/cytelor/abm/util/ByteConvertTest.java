package com.cytelor.abm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ByteConvertTest {

	/** NioTcpClient reads the frame with ByteBuffer (big-endian) and ByteConvert alike, so both must agree. */
	@Test
	public void numbersMatchByteBufferAtAnOffsetWhateverTheSign() {
		int[] values = { 0, 1, -1, 127, 128, 255, 256, -129, Integer.MIN_VALUE, Integer.MAX_VALUE };
		for (int v : values) {
			byte[] buf = new byte[3 + 2 + 4 + 8];
			buf[0] = (byte) 0xff;
			System.arraycopy(ByteConvert.shortToByteArray((short) v), 0, buf, 3, 2);
			System.arraycopy(ByteConvert.intToByteArray(v), 0, buf, 5, 4);
			System.arraycopy(ByteConvert.longToByteArray((long) v << 24 | 0x80), 0, buf, 9, 8);

			ByteBuffer bb = ByteBuffer.wrap(buf, 3, 14);
			assertEquals((short) v, bb.getShort());
			assertEquals(v, bb.getInt());
			assertEquals((long) v << 24 | 0x80, bb.getLong());

			assertEquals((short) v, ByteConvert.byteArrayToShort(buf, 3));
			assertEquals(v, ByteConvert.byteArrayToInt(buf, 5));
			assertEquals((long) v << 24 | 0x80, ByteConvert.byteArrayToLong(buf, 9));
		}
	}

	/** Length prefixes count UTF-8 bytes, not chars; a null string is written as an empty field. */
	@Test
	public void stringsCountBytesAndReadBackFromAnOffset() {
		String s = "a经b";
		byte[] bytes = ByteConvert.stringToByteArray(s);
		assertArrayEquals(s.getBytes(StandardCharsets.UTF_8), bytes);
		assertEquals(5, bytes.length);

		byte[] field = new byte[2 + 1 + bytes.length];
		field[2] = (byte) bytes.length;
		System.arraycopy(bytes, 0, field, 3, bytes.length);
		assertEquals(s, ByteConvert.fromByte(field, 3, field[2]));

		assertEquals(0, ByteConvert.stringToByteArray(null).length);
	}
}
