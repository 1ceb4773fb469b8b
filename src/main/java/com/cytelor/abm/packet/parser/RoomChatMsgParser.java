/*
 * Decodes a room chat message: room id, sender user id, category byte and eight-byte time, then a
 * sender name with a one-byte length and a content text with a two-byte length.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomChatRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomChatMsgParser extends AbstractMsgParser {

	/**
	 * Fixed 17 bytes of fields plus the one-byte name length and the two-byte content length.
	 */
	private final static int MIN_LEN = 20;
	
	public RoomChatMsgParser(){
		
	}
	@Override
	public Message Parser(byte[] data) {
		int minLen = MIN_LEN;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		
		Message msg = new RoomChatRspMsg();
		int idx = 0;
		
		((RoomChatRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
    
		((RoomChatRspMsg) msg).setRoomChatUserId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
    
		((RoomChatRspMsg) msg).setChatCategory(data[idx]);
		++idx;
    
		((RoomChatRspMsg) msg).setTime(ByteConvert.byteArrayToLong(data, idx));
		idx += 8;
		
		int srcNameSize =abs( data[idx] );
		++idx;
    
    minLen += srcNameSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
	
    ((RoomChatRspMsg) msg).setSrcName(ByteConvert.fromByte(data,idx,srcNameSize));
    idx += srcNameSize;
    
		int contentSize =abs( ByteConvert.byteArrayToShort(data, idx) );
		idx += 2;
    
    // The required length accumulates both text sizes, so a 5-byte name and 10-byte content need
    // 20 + 5 + 10 = 35 bytes.
    minLen += contentSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
	
    ((RoomChatRspMsg) msg).setContent(ByteConvert.fromByte(data,idx,contentSize));

		return msg;
	}

}
