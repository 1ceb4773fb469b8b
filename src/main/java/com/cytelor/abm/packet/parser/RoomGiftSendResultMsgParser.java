/*
 * Decodes a gift-send result made of a status byte, a four-byte room id, a four-byte gift id and
 * an eight-byte local id, 17 bytes in all, returning null when fewer are supplied.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomGiftSendResultRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomGiftSendResultMsgParser extends AbstractMsgParser {

	/**
	 * 1 + 4 + 4 + 8, so the long local id ends exactly at byte 17.
	 */
	private final static int MIN_LEN = 17;
		
	public RoomGiftSendResultMsgParser(){
		
	}
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new RoomGiftSendResultRspMsg();
		int idx = 0;
		
		((RoomGiftSendResultRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		((RoomGiftSendResultRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
    
		((RoomGiftSendResultRspMsg) msg).setGiftId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomGiftSendResultRspMsg) msg).setLocalId(ByteConvert.byteArrayToLong(data, idx));

		return msg;
	}

}
