/*
 * Decodes a room-modify reply: a status byte followed by a four-byte room id; data shorter than
 * five bytes gives null and any extra bytes are ignored.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomInfoModifyRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomInfoModifyMsgParser extends AbstractMsgParser {

	private final static int MIN_LEN = 5;
	
	public RoomInfoModifyMsgParser(){
	}
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new RoomInfoModifyRspMsg();
		int idx = 0;
		
		((RoomInfoModifyRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		((RoomInfoModifyRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;

		return msg;
	}

}
