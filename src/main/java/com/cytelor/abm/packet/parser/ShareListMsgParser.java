/*
 * Decodes a paged share list: a 12-byte header (4-byte category id, 8-byte start id) followed by
 * ShareInfo entries read until too few bytes remain. Descriptions and cover URLs use two-byte
 * length prefixes and share one scratch array that grows when a string exceeds it.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareListRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享信返回协议解析(支持多个返回)
 */
public class ShareListMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] body) {
		int minLen = 12;
		if (!dataMinLength(body, minLen)) {
			return null;
		}

		ShareListRspMsg msg = new ShareListRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(body);

		byte[] b4 = new byte[4];
		byte[] b8 = new byte[8];

		buffer.get(b4, 0, 4);
		msg.setCategoryId(ByteConvert.byteArrayToInt(b4));

		buffer.get(b8, 0, 8);
		msg.setStartId(ByteConvert.byteArrayToLong(b8, 0));

		List<ShareInfo> list = new ArrayList<ShareInfo>();
		byte[] b2560 = new byte[2560];
		byte[] b2 = new byte[2];

		// Each entry starts with 23 fixed bytes: share id, user id, type, time, play time and the
		// description prefix.
		while (buffer.remaining() >= 25) {
			ShareInfo share = new ShareInfo();

			buffer.get(b4, 0, 4);
			share.setShareId(ByteConvert.byteArrayToInt(b4));

			buffer.get(b4, 0, 4);
			share.setShareUserId(ByteConvert.byteArrayToInt(b4));

			share.setType(buffer.get());

			buffer.get(b8, 0, 8);
			share.setTime(ByteConvert.byteArrayToLong(b8, 0));
			
			buffer.get(b4, 0, 4);
			share.setPlayTime(ByteConvert.byteArrayToInt(b4));

			buffer.get(b2, 0, 2);
			int descLen = abs(ByteConvert.byteArrayToShort(b2));
			// The +3 reserves the industry byte and the two-byte cover prefix; a short entry ends
			// the loop, and earlier entries are kept.
			if (descLen < 0 || buffer.remaining() < descLen + 3) {
				break;
			}
			if (descLen > b2560.length) {
				b2560 = new byte[descLen];
			}
			buffer.get(b2560, 0, descLen);
			share.setShareDescription(ByteConvert.fromByte(b2560, 0, descLen));
			
			// 行业
			share.setPushIndustry(buffer.get());
			
			// 封面
			buffer.get(b2, 0, 2);
			int photoUrl = abs(ByteConvert.byteArrayToShort(b2));
			// Nothing follows the cover, so its length only has to fit what remains.
			if (photoUrl < 0 || buffer.remaining() < photoUrl) {
				break;
			}
			if (photoUrl > b2560.length) {
				b2560 = new byte[photoUrl];
			}
			buffer.get(b2560, 0, photoUrl);
			share.setCoverUrl(ByteConvert.fromByte(b2560, 0, photoUrl));

			list.add(share);
		}
		msg.setShareList(list);

		return msg;
	}

}
