/*
 * Parses a breakpoint-upload reply of a status byte, an eight-byte message id and a run of
 * length-prefixed URLs, and builds the response only if at least one URL was read.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BrokenpointUploadRspMsg;
import com.cytelor.abm.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 断点上传回执处理
 * 
 */
public class BrokenpointUploadMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 10;

	@Override
	public Message Parser(byte[] data) {
		BrokenpointUploadRspMsg msg = null;
		int minLen = MIN_LEN;
		if (dataMinLength(data, minLen)) {
			int off = 0;
			byte status = data[off];
			off += 1;
			long msgId = ByteConvert.byteArrayToLong(data, off);
			off += 8;
			List<String> urlList = new ArrayList<String>();
			// Requires a length byte plus one more byte, so a zero-length URL in the final byte is
			// not read.
			while (off + 1 < data.length) {
				int urlLen = abs(data[off]);
				off += 1;
				// The url must fit in what is left after its length byte.
				if (!dataMinLength(data, off + urlLen))
					break;
				String url = ByteConvert.fromByte(data, off, urlLen);
				off += urlLen;
				urlList.add(url);
			}
			if (urlList.size() != 0) {
				msg = new BrokenpointUploadRspMsg(status, msgId, urlList);
			}
		}
		return msg;
	}

}
