/*
 * Parses a ring feedback reply made of a call id, a source user id, and two URL length bytes at
 * offsets 12 and 13, followed by the push-stream and live-stream URLs, or returns null if they do
 * not fit.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallRingFeedbackRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CallRingFeedbackMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 14 ;

	@Override
	public Message Parser(byte[] data) {
		CallRingFeedbackRspMsg message = null ;
		int minLen = MIN_LEN ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		int urlLen = abs(data[12]) ;
		int url1Len = abs(data[13]) ;
		minLen += urlLen+url1Len ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message = new CallRingFeedbackRspMsg();
		int off = 0 ;
		
		message.setCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4+1+1 ;
		
		message.setPushStreamUrl(ByteConvert.fromByte(data, off, urlLen));
		// The live URL starts right after the push URL; for example, a 40-byte push URL puts it at
		// offset 54.
		off=MIN_LEN+urlLen ;
		
		message.setLiveStreamUrl(ByteConvert.fromByte(data, off, url1Len));
		
		return message ;
	}

}
