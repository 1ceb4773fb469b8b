package com.cytelor.abm.packet.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

import com.cytelor.abm.packet.client.BusyReqMsg;
import com.cytelor.abm.packet.client.ChatReqMsg;
import com.cytelor.abm.packet.client.ModifyRemarkReqMsg;
import com.cytelor.abm.packet.client.ShareMarkReqMsg;
import com.cytelor.abm.packet.server.BusyRspMsg;
import com.cytelor.abm.packet.server.ChatRspMsg;
import com.cytelor.abm.packet.server.FriendRemarkModifyRspMsg;
import com.cytelor.abm.packet.server.ShareMarkRspMsg;
import com.cytelor.abm.packet.server.UserInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

/** Request bodies as the client writes them, read back by the parser of the reply that carries them. */
public class RequestReplyLayoutTest {

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	/** 212 -> 213: busy is relayed in the request's own layout (call id, user id). */
	@Test
	public void busyReplyIsTheRequestBody() {
		byte[] body = new BusyReqMsg(Long.MIN_VALUE + 3, -42).toByteArray();
		BusyRspMsg rsp = (BusyRspMsg) MsgParserFactory.getFactory(213).Parser(body);
		assertEquals(Long.MIN_VALUE + 3, rsp.getCallId());
		assertEquals(-42, rsp.getSourceUserId());
	}

	/** 1635 -> 1636: status, then the request's uid and remark, each behind a 1-byte length of UTF-8 bytes. */
	@Test
	public void remarkReplyEchoesTwoPrefixedStrings() {
		byte[] req = new ModifyRemarkReqMsg("老王 wang", "10086").toByteArray();
		FriendRemarkModifyRspMsg rsp = (FriendRemarkModifyRspMsg) MsgParserFactory.getFactory(1636)
				.Parser(concat(new byte[] { 1 }, req));
		assertEquals(1, rsp.getStatus());
		assertEquals("10086", rsp.getUid());
		assertEquals("老王 wang", rsp.getRemark());
	}

	/** 1309 -> 1310: status, the request's share id and score, then the totals. */
	@Test
	public void markReplyEchoesFixedFieldsThenTotals() {
		byte[] req = new ShareMarkReqMsg(-7, (byte) -1).toByteArray();
		ShareMarkRspMsg rsp = (ShareMarkRspMsg) MsgParserFactory.getFactory(1310).Parser(concat(new byte[] { 0 }, req,
				ByteConvert.intToByteArray(70000), ByteConvert.intToByteArray(300)));
		assertEquals(0, rsp.getStatus());
		assertEquals(-7, rsp.getShareId());
		assertEquals(-1, rsp.getMyScore());
		assertEquals(70000, rsp.getScore());
		assertEquals(300, rsp.getScoreTimes());
	}

	/**
	 * 101 -> 102: the server relays the request's play time and 2-byte-prefixed content behind its own
	 * header. 100 three-byte chars make 300 bytes, past what one length byte can count.
	 */
	@Test
	public void chatReplyCarriesTheRequestContentPastOneLengthByte() {
		char[] chars = new char[100];
		Arrays.fill(chars, '经');
		String content = new String(chars);
		byte[] req = new ChatReqMsg(false, 42, 9L, (byte) 3, 15, content).toByteArray();
		int tail = 1 + "42".length() + 8 + 1; // id length, id, content id, type
		byte[] body = concat(ByteConvert.shortToByteArray((short) 7), ByteConvert.intToByteArray(-2),
				ByteConvert.intToByteArray(5), new byte[] { 3 }, ByteConvert.longToByteArray(1700000000000L),
				Arrays.copyOfRange(req, tail, req.length));

		MsgParser parser = MsgParserFactory.getFactory(102);
		ChatRspMsg rsp = (ChatRspMsg) parser.Parser(body);
		assertEquals(7, rsp.getDbId());
		assertEquals(-2, rsp.getChatlogId());
		assertEquals(5, rsp.getSourceUserId());
		assertEquals(3, rsp.getContentType());
		assertEquals(1700000000000L, rsp.getTime());
		assertEquals(15, rsp.getPlayTime());
		assertEquals(content, rsp.getContent());

		assertNull(parser.Parser(Arrays.copyOf(body, body.length - 1)));
	}

	/**
	 * 518 -> 519 for an unknown user: status 0 and the asked id, the other fixed fields zero and every
	 * string empty, 67 bytes in all.
	 */
	@Test
	public void userInfoReplyForAnUnknownUserIsTheShortestProfile() {
		byte[] body = concat(new byte[] { 0 }, ByteConvert.intToByteArray(777),
				new byte[4 * 4 + 3 + 4 + 2 + 8], // rank, coin, attention, fans, relation, type, sex, category, version, time
				new byte[12], // lon through haunt
				new byte[2 + 4 + 1 + 1 + 2 + 4 + 2 + 1]); // photo, room id, name, avatar, description, exp, intro, remark
		assertEquals(67, body.length);

		MsgParser parser = MsgParserFactory.getFactory(519);
		UserInfoRspMsg rsp = (UserInfoRspMsg) parser.Parser(body);
		assertEquals(0, rsp.getStatus());
		assertEquals(777, rsp.getDestUserId());
		assertEquals("", rsp.getRemark());

		assertNull(parser.Parser(Arrays.copyOf(body, body.length - 1)));
	}
}
