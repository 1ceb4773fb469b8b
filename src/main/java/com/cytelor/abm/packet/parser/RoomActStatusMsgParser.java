/*
 * Decodes a list of room activity states, each a fixed nine-byte record: four-byte room id, one
 * activity byte and a four-byte count of people in. At least one full record is required,
 * otherwise null is returned. Records are read until fewer than nine bytes remain and those
 * trailing bytes are ignored, so 20 bytes yield two rooms.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomActStatusRspMsg;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RoomActStatusMsgParser extends AbstractMsgParser {

	private final static int MIN_LEN = 9;
	public RoomActStatusMsgParser(){
		
	}
	
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		RoomActStatusRspMsg msg = new RoomActStatusRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(data);
				
		List<RoomInfo> roomList = new ArrayList<RoomInfo>();
		// Reused for both integer fields of each record; each value is decoded before the next
		// read overwrites it.
		byte[] bufInt = new byte[4];

		while (buffer.remaining() >= 4 + 1 + 4) {
			RoomInfo roomInfo = new RoomInfo();
			//Parser roomId
			buffer.get(bufInt);
			roomInfo.setRoomId(ByteConvert.byteArrayToInt(bufInt));
			
			//Parser actStatus
			roomInfo.setActStatus(buffer.get());
			
			//Parser inNum
			buffer.get(bufInt);
			roomInfo.setInNum(ByteConvert.byteArrayToInt(bufInt));
			
			roomList.add(roomInfo);
		}
		msg.setRoomList(roomList);

		return msg;
	}
}
