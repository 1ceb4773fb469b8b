/*
 * Serializes a comment request as fixed-width numbers followed by one length-prefixed string. The
 * order is shareId, id and commentId, then a two-byte length and the content bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareCommentReqMsg extends RequestMessage {
	private int shareId;
	private long id;
	private int commentId;
	private String content;

	public ShareCommentReqMsg(int shareId, long id, int commentId,
			String content) {
		this.shareId = shareId;
		this.id = id;
		this.commentId = commentId;
		this.content = content;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr2 = ByteConvert.stringToByteArray(content);
		// The size is 4 + 8 + 4 + 2 plus the content bytes, and the fixed steps below rely on
		// ByteConvert giving 4 bytes per int, 8 per long and 2 per short. For content that encodes
		// to 30 bytes, the array is 48 bytes long and the content starts at offset 18.
		byte[] ret = new byte[4 + 8 + 4 + 2 + arr2.length];
		int start = 0;
		ByteUtil.copyArray(ret, start,
				ByteConvert.intToByteArray(shareId));
		start += 4;
		ByteUtil.copyArray(ret, start, ByteConvert.longToByteArray(id));
		start += 8;
		ByteUtil.copyArray(ret, start,
				ByteConvert.intToByteArray(commentId));
		start += 4;
		ByteUtil.copyArray(ret, start,
				ByteConvert.shortToByteArray((short) arr2.length));
		start += 2;
		ByteUtil.copyArray(ret, start, arr2);
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("  shareId:");sb.append(shareId);
		sb.append("  id:");sb.append(id);
		sb.append("  commentId:");	sb.append(commentId);
		sb.append("  content:");	sb.append(content);
		return sb.toString();
	}
}
