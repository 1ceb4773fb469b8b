package com.cytelor.abm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void encodeAndDecodeRoundTrip() {
		for (String s : new String[] { "x", "12345678", "北京单位 unit@example.com" }) {
			String encoded = Config.encode(s);
			assertNotEquals(s, encoded);
			assertEquals(s, Config.decode(encoded));
		}
	}

	/** Empty and unreadable input both come back as "" rather than throwing. */
	@Test
	public void emptyOrBrokenInputDecodesToEmpty() {
		assertEquals("", Config.encode(""));
		assertEquals("", Config.encode(null));
		assertEquals("", Config.decode(""));
		assertEquals("", Config.decode("abc"));
		assertEquals("", Config.decode("zz"));
	}
}
