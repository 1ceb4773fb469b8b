package com.syrario.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytelor.abm.Host;
import com.cytelor.abm.enumeration.EncryptTypes;

import appserver.Frame;
import appserver.FrameCodec;

/** The native codec (stubs/jni) against the server stand-in's codec, both ways. */
@RunWith(RobolectricTestRunner.class)
public class PacketDigestTest {
	private static final byte[] KEY = "k3y-8byt".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] PAYLOAD = "你好, server".getBytes(StandardCharsets.UTF_8);
	private final PacketDigest digest = PacketDigest.instance();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		digest.saveAuth(42, (short) 7, KEY);
	}

	@After
	public void tearDown() {
		digest.clearAuth();
		host.stop();
	}

	@Test
	public void eachEncryptTypeRoundTripsThroughTheServerCodec() {
		for (EncryptTypes type : new EncryptTypes[] { EncryptTypes.DES, EncryptTypes.DEFAULT_DES, EncryptTypes.PLAIN }) {
			byte[] sent = digest.encode(type.getValue(), (short) 101, 42, 99, PAYLOAD);
			Frame f = FrameCodec.decode(sent, (userId, code) -> userId == 42 && code == 7 ? KEY : null);
			assertEquals(type.getValue(), f.type());
			assertEquals(101, f.command());
			assertEquals(42, f.userId());
			assertArrayEquals(PAYLOAD, f.payload());

			byte[] reply = FrameCodec.encode(new Frame(type.getValue(), 42, 99, 102, 42, (short) 7, PAYLOAD), KEY);
			Packet p = digest.decode(reply);
			assertEquals(102, p.command);
			assertEquals(99, p.msgIdRndId);
			assertArrayEquals(PAYLOAD, p.bytes);
		}
	}

	@Test
	public void aWrongKeyOrAShortFrameIsRefused() {
		byte[] reply = FrameCodec.encode(new Frame(EncryptTypes.DES.getValue(), 42, 99, 102, 42, (short) 7, PAYLOAD),
				"other-ky".getBytes(StandardCharsets.US_ASCII));
		assertNull(digest.decode(reply));

		byte[] sent = digest.encode(EncryptTypes.PLAIN.getValue(), (short) 101, 42, 99, PAYLOAD);
		assertNull(digest.decode(Arrays.copyOf(sent, 12)));
	}
}
