/*
 * Encodes a batch of share ids as a flat run of consecutive ints, and uses Arrays.toString for the
 * log form.
 */
package com.cytelor.abm.packet.client;

import java.util.Arrays;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareStatisticsReqMsg extends RequestMessage {
	private int[] shareIds;

	public ShareStatisticsReqMsg(int[] shareIds) {
		this.shareIds = shareIds;
	}

	@Override
	public byte[] toByteArray() {
		byte[] ret = null;
		// A null or empty array yields a zero-length payload, never null. Otherwise each id takes
		// 4 bytes, so three ids give 12 bytes at offsets 0, 4 and 8. The fixed 4 relies on
		// intToByteArray returning 4 bytes.
		if (this.shareIds != null && this.shareIds.length != 0) {
			ret = new byte[shareIds.length * 4];
			int start = 0;
			for (int shareId : this.shareIds) {
				ByteUtil.copyArray(ret, start, ByteConvert
						.intToByteArray(shareId));
				start += 4;
			}
		} else {
			ret = new byte[0];
		}
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareIds:");
		sb.append(Arrays.toString(shareIds));
		return sb.toString();
	}
}
