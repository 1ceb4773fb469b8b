/*
 * Decodes a room-join result: four-byte room id, status byte and activity byte, then a one-byte
 * length and that many bytes of live URL.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomJoinResultRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomJoinResultMsgParser extends AbstractMsgParser {
	
	private final static int MIN_LEN = 7;
	
	public RoomJoinResultMsgParser(){
		
	}
	@Override
	public Message Parser(byte[] data) {
		int minLen = MIN_LEN;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		
		Message msg = new RoomJoinResultRspMsg();
		int idx = 0;
		
		((RoomJoinResultRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomJoinResultRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		((RoomJoinResultRspMsg) msg).setActStatus(data[idx]);
		idx += 1;
		
		int liveUrlSize = abs( data[idx] );
		++idx;
		// The required length grows by the URL size, so a 20-byte URL needs 7 + 20 = 27 bytes.
		minLen += liveUrlSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		((RoomJoinResultRspMsg) msg).setLiveUrl(ByteConvert.fromByte(data,idx,liveUrlSize));

		return msg;
	}

}
