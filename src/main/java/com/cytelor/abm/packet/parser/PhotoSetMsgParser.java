/*
 * Decodes a photo-set reply: a status byte, a four-byte photo id, then a one-byte length and that
 * many bytes of photo URL text; returns null whenever the data cannot hold the declared fields.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.PhotoSetRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class PhotoSetMsgParser extends AbstractMsgParser {

	/**
	 * Status (1) + photo id (4) + URL length byte (1); the URL bytes come on top of this.
	 */
	private final static int MIN_LEN = 6;
	
	public PhotoSetMsgParser(){
	}
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new PhotoSetRspMsg();
		int idx = 0;
		
		((PhotoSetRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		((PhotoSetRspMsg) msg).setPhotoId(ByteConvert.byteArrayToInt(data, idx));
		idx += 4;
		
		int photoUrlSize =abs( data[idx] );
		++idx;
		// With a URL length of 10 the data must hold 6 + 10 = 16 bytes.
		if(!dataMinLength(data,MIN_LEN + photoUrlSize)){
			return null;
		}
		((PhotoSetRspMsg) msg).setPhotoUrl(ByteConvert.fromByte(data,idx,photoUrlSize));

		return msg;
	}

}
