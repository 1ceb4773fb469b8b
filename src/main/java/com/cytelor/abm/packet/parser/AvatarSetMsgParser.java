/*
 * Reads a status byte, a type byte, a one-byte avatar length and the avatar text into an
 * AvatarSetRspMsg, or returns null if the data cannot hold the header or the avatar.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.AvatarSetRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class AvatarSetMsgParser extends AbstractMsgParser{
	private static final int MIN_LEN = 3 ;
	public Message Parser(byte[] data) {
		AvatarSetRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		int off = 0 ;
		message = new AvatarSetRspMsg();
		message.setStatus(data[off]);
		off++ ;
		message.setType(data[off]);
		off++ ;
		int avatarLen = abs(data[off]) ;
		off++ ;
		// A negative length byte becomes 999999 through abs, so this check rejects it unless the
		// data is that long.
		if (!dataMinLength(data, avatarLen+MIN_LEN)) {
			return null ;
		}
		message.setAvatar(ByteConvert.fromByte(data, off, avatarLen));
		return message ;
	}

}
