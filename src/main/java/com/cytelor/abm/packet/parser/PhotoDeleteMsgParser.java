/*
 * Decodes a photo-delete reply from raw bytes: one status byte followed by a four-byte photo id,
 * returning null when the data holds fewer than five bytes.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.PhotoDeleteRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class PhotoDeleteMsgParser extends AbstractMsgParser {

	/**
	 * Status byte (1) plus photo id (4).
	 */
	private final static int MIN_LEN = 5;
	public PhotoDeleteMsgParser(){
		
	}
	
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new PhotoDeleteRspMsg();
		int idx = 0;
		
		((PhotoDeleteRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		((PhotoDeleteRspMsg) msg).setPhotoId(ByteConvert.byteArrayToInt(data, idx));

		return msg;
	}

}
