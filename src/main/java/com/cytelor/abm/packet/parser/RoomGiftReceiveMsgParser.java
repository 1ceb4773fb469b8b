/*
 * Decodes a received-gift notice from a room: a fixed run of ids, counts and prices interleaved
 * with five strings, each prefixed by a one-byte length (sender name, gift name, unit, thumbnail
 * URL, gift URL). Before each string its length is added to a running minimum and checked, and
 * only then is the index moved past the length byte. Any shortfall returns null instead of the
 * partly filled message.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomGiftReceiveRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomGiftReceiveMsgParser extends AbstractMsgParser {

	/**
	 * 33 bytes of fixed fields plus the five length bytes.
	 */
	private final static int MIN_LEN = 38;
	public RoomGiftReceiveMsgParser(){
		
	}
	
	@Override
	public Message Parser(byte[] data) {
		int minLen = MIN_LEN;
		if(!dataMinLength(data,minLen)){
			return null;
		}
		
		Message msg = new RoomGiftReceiveRspMsg();
		int idx = 0;
		
		((RoomGiftReceiveRspMsg) msg).setGiftRecordId(ByteConvert.byteArrayToLong(data, idx));
		idx += 8;
		
		((RoomGiftReceiveRspMsg) msg).setNum(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomGiftReceiveRspMsg) msg).setRoomId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomGiftReceiveRspMsg) msg).setUserId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;

    // The index still points at the length byte here and advances only after the check passes.
    int nameSize =abs( data[idx] );	
    minLen += nameSize;
	  if(!dataMinLength(data,minLen)){
		  return null;
	  }
	  ++idx;
	  
	  ((RoomGiftReceiveRspMsg) msg).setName(ByteConvert.fromByte(data,idx,nameSize));
	  idx += nameSize;
		
		((RoomGiftReceiveRspMsg) msg).setGiftId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomGiftReceiveRspMsg) msg).setGiftType(data[idx]);
		++idx;
		
		((RoomGiftReceiveRspMsg) msg).setTotalPrice(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		((RoomGiftReceiveRspMsg) msg).setInPrice(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
    int giftNameSize =abs( data[idx] );
    // After a 6-byte sender name, a 4-byte gift name raises the requirement to 38 + 6 + 4 = 48
    // bytes.
    minLen += giftNameSize;
	  if(!dataMinLength(data,minLen)){
		  return null;
	  }
	  ++idx;
    
	  ((RoomGiftReceiveRspMsg) msg).setGiftName(ByteConvert.fromByte(data,idx,giftNameSize));
	  idx += giftNameSize;
	  
    int giftUnitSize =abs( data[idx] );
    minLen += giftUnitSize;
	  if(!dataMinLength(data,minLen)){
		  return null;
	  }
	  ++idx;
	  
		((RoomGiftReceiveRspMsg) msg).setGiftUnit(ByteConvert.fromByte(data,idx, giftUnitSize));
		idx += giftUnitSize;
		
    int giftThumbUrlSize =abs( data[idx] );
    minLen += giftThumbUrlSize;
	  if(!dataMinLength(data,minLen)){
		  return null;
	  }
	  idx++;
		
		((RoomGiftReceiveRspMsg) msg).setGiftThumbUrl(ByteConvert.fromByte(data,idx, giftThumbUrlSize));
		idx += giftThumbUrlSize;
		
    // Last string; the method ends after it, so any bytes past the gift URL are ignored.
    int giftUrlSize =abs( data[idx] );
    minLen += giftUrlSize;
	  if(!dataMinLength(data,minLen)){
		  return null;
	  }
	  idx++;
		
		((RoomGiftReceiveRspMsg) msg).setGiftUrl(ByteConvert.fromByte(data,idx, giftUrlSize));

		return msg;
	}

}
