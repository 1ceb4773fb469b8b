/*
 * Decodes the list of shares the user joined: an 8-byte start id, then ShareInfo entries until the
 * body runs short. The layout matches the share list, except that there is no category id and the
 * cover URL has a one-byte length prefix. One scratch array, 256 bytes at first, grows to fit
 * longer strings.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareMyJoinRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享我参与的分享信返回协议解析(支持多个返回)
 */
public class ShareMyJoinMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] body) {
		int minLen = 8;
		if (!dataMinLength(body, minLen)) {
			return null;
		}

		ShareMyJoinRspMsg msg = new ShareMyJoinRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(body);

		byte[] b8 = new byte[8];

		buffer.get(b8, 0, 8);
		msg.setStartId(ByteConvert.byteArrayToLong(b8, 0));

		List<ShareInfo> list = new ArrayList<ShareInfo>();
		byte[] b256 = new byte[256];
		byte[] b4   = new byte[4];
		byte[] b2   = new byte[2];
		
		// Fixed part before the description: share id 4, user id 4, type 1, time 8, play time 4
		// and description prefix 2.
		while (buffer.remaining() >= 24) {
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
			// The +2 reserves the industry byte and the one-byte cover prefix.
			if (descLen < 0 || buffer.remaining() < descLen + 2) {
				break;
			}
			if (descLen > b256.length) {
				b256 = new byte[descLen];
			}
			buffer.get(b256, 0, descLen);
			share.setShareDescription(ByteConvert.fromByte(b256, 0, descLen));
			
			// 行业
			share.setPushIndustry(buffer.get());
			
			// 封面
			int photoUrl = abs(buffer.get());
			// A failed length check breaks the loop, so the list keeps only fully read entries.
			if (photoUrl < 0 || buffer.remaining() < photoUrl) {
				break;
			}
			if (photoUrl > b256.length) {
				b256 = new byte[photoUrl];
			}
			buffer.get(b256, 0, photoUrl);
			share.setCoverUrl(ByteConvert.fromByte(b256, 0, photoUrl));

			list.add(share);
		}
		msg.setShareList(list);

		return msg;
	}

}
