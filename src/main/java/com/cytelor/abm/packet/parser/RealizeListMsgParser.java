/*
 * Turns a reply into a start id plus a list of share records. An eight-byte start id is read
 * first, then records are read back to back through a ByteBuffer while at least 36 bytes remain,
 * mixing fixed-width integers and flags with length-prefixed text. Text lengths come from one byte
 * for name and avatar, two bytes for description and cover URL, and four bytes for the not-shown
 * reason. If a declared length exceeds what remains, the loop stops and the partial record is
 * dropped, while records already added stay in the result.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RealizeListRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RealizeListMsgParser extends AbstractMsgParser {

	/**
	 * Only the eight-byte start id is required; with exactly eight bytes the result carries an
	 * empty list.
	 */
	private final static int MIN_LEN = 8;
	
	public RealizeListMsgParser(){
		super();
	}
	
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new RealizeListRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		
		//Parser startId
		byte[] bufLong = new byte[8];
		buffer.get(bufLong, 0, bufLong.length);
		((RealizeListRspMsg) msg).setStartId(ByteConvert.byteArrayToLong(bufLong, 0));
		
		List<ShareInfo> realizeList = new ArrayList<ShareInfo>();		
		// Scratch buffer shared by all text fields of all records; it is replaced by a larger
		// array when a description, reason or cover URL length exceeds its size, and the larger
		// array is kept for later records.
		byte[] buf = new byte[2560];
		byte[] bufInt = new byte[4];
		byte[] bufUserId = new byte[4];
		byte[] bufScore = new byte[4];
		byte[] bufCommentCount = new byte[4];
		byte[] bufDate = new byte[8];
		byte[] bufPlayTime = new byte[4];
		byte[] bufIsShow = new byte[4];
		int buflen = 0;
		
		while(buffer.remaining() >= 36){
			ShareInfo info = new ShareInfo();

			//Parser shareId
			buffer.get(bufInt, 0, bufInt.length);
			info.setShareId(ByteConvert.byteArrayToInt(bufInt));
			
			//Parser shareUserId
			buffer.get(bufUserId, 0, bufUserId.length);
			info.setShareUserId(ByteConvert.byteArrayToInt(bufUserId));
			
			//Parser shareScore
			buffer.get(bufScore, 0, bufScore.length);
			info.setScore(ByteConvert.byteArrayToInt(bufScore));
			
			//Parser shareCommentCount
			buffer.get(bufCommentCount, 0, bufCommentCount.length);
			info.setCommentCount(ByteConvert.byteArrayToInt(bufCommentCount));
			
			//Parser myScore
			info.setMyScore(buffer.get());

			//Parser name
			buflen = abs(buffer.get());
			// A length larger than the remaining bytes ends parsing here, and this record is never
			// added.
			if(buffer.remaining() < buflen){
				break;
			}
			buffer.get(buf, 0, buflen);
			info.setName(ByteConvert.fromByte(buf, 0, buflen));
			
			//Parser avatar
			buflen = abs(buffer.get());
			if(buffer.remaining() < buflen){
				break;
			}
			buffer.get(buf, 0, buflen);
			info.setAvatar(ByteConvert.fromByte(buf, 0, buflen));
			
			// Parser type
			info.setType(buffer.get());
			
			//Parser date
			buffer.get(bufDate, 0, bufDate.length);
			info.setTime(ByteConvert.byteArrayToLong(bufDate, 0));
			
			//Parser playtime
			buffer.get(bufPlayTime, 0, bufPlayTime.length);
			info.setPlayTime(ByteConvert.byteArrayToInt(bufPlayTime));
      
      //Parser description
			byte[] bufShort = new byte[2];
			buffer.get(bufShort, 0, bufShort.length);
			short desLen = ByteConvert.byteArrayToShort(bufShort);
			buflen = abs(desLen);
			if(buffer.remaining() < buflen){
				break;
			}			
			if(buflen > buf.length){
				buf = new byte[buflen];
			}
			buffer.get(buf, 0, buflen);
			info.setShareDescription(ByteConvert.fromByte(buf, 0, buflen));
			
			//push industry
			info.setPushIndustry(buffer.get());
			
			//is show
			buffer.get(bufIsShow, 0, bufIsShow.length);
			info.setIsShow(ByteConvert.byteArrayToInt(bufIsShow));
			
			//reason not show
			byte[] intTemp = new byte[4];
			buffer.get(intTemp, 0, intTemp.length);
			int rnLength = super.abs(ByteConvert.byteArrayToInt(intTemp));
			if(rnLength < 0 || buffer.remaining() < rnLength){
				break;
			}
			if(rnLength > buf.length){
				buf = new byte[rnLength];
			}
			buffer.get(buf, 0, rnLength);
			info.setUnreason(ByteConvert.fromByte(buf, 0, rnLength));
			
			//cover url
			buffer.get(bufShort, 0, bufShort.length);
			short url = ByteConvert.byteArrayToShort(bufShort);
			buflen = abs(url);
			if(buffer.remaining() < buflen){
				break;
			}			
			if(buflen > buf.length){
				buf = new byte[buflen];
			}
			buffer.get(buf, 0, buflen);
			info.setCoverUrl(ByteConvert.fromByte(buf, 0, buflen));
			
			// Only records whose every field was read get this far.
			realizeList.add(info);
		}
			
		((RealizeListRspMsg) msg).setRealizeList(realizeList);
		
		return msg;
	}

}
