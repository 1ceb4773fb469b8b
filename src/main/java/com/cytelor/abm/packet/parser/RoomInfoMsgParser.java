/*
 * Decodes a room description. It reads fixed fields (room id, two-byte version, category, current
 * and max counts, activity byte, actor id), then four strings each prefixed by a one-byte length
 * (master id, name, live URL, avatar), a description with a two-byte length and a closing
 * eight-byte time. Each string length is added to a running minimum and checked before the index
 * moves past its prefix, so short data returns null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomInfoMsgParser extends AbstractMsgParser {

	/**
	 * 23 fixed field bytes, four one-byte length prefixes, the two-byte description length and the
	 * eight-byte time.
	 */
	private final static int MIN_LEN = 37;

	public RoomInfoMsgParser(){
	}
	@Override
	public Message Parser(byte[] data) {
		int minLen = MIN_LEN;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		
		Message msg = new RoomInfoRspMsg();
		int idx = 0;
		
		((RoomInfoRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomInfoRspMsg) msg).setVersion(ByteConvert.byteArrayToShort(data, idx));
		idx += 2;
		
		((RoomInfoRspMsg) msg).setCategoryId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomInfoRspMsg) msg).setCurrentNum(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomInfoRspMsg) msg).setMaxNum(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomInfoRspMsg) msg).setActStatus(data[idx]);
		idx += 1;
		
		((RoomInfoRspMsg) msg).setActorId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		int masterIdSize =abs( data[idx] );
		minLen += masterIdSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		++idx;
		
		((RoomInfoRspMsg) msg).setMasterId(ByteConvert.fromByte(data,idx,masterIdSize));
		idx += masterIdSize;
		
		int nameSize =abs( data[idx] );
		minLen += nameSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		++idx;
		
		((RoomInfoRspMsg) msg).setName(ByteConvert.fromByte(data,idx,nameSize));
		idx += nameSize;
		
		int liveUrlSize =abs( data[idx] );
		minLen += liveUrlSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		++idx;
		
		((RoomInfoRspMsg) msg).setLiveUrl(ByteConvert.fromByte(data,idx,liveUrlSize));
		idx += liveUrlSize;
		
		int avatarSize =abs( data[idx] );
		minLen += avatarSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		++idx;
		
		((RoomInfoRspMsg) msg).setAvatar(ByteConvert.fromByte(data,idx,avatarSize));
		idx += avatarSize;
		
		// The description length is two bytes, unlike the single-byte prefixes above, so idx moves
		// by 2 after the check.
		int desSize =abs( ByteConvert.byteArrayToShort(data, idx) );
		minLen += desSize;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		idx += 2;
		
		((RoomInfoRspMsg) msg).setDescription(ByteConvert.fromByte(data,idx,desSize));
		idx += desSize;
		
		((RoomInfoRspMsg) msg).setTime(ByteConvert.byteArrayToLong(data, idx));

		return msg;
	}

}
