/*
 * Serializes a gift request as id, shareId, giftId and num, followed by a single raw giftSrc byte.
 * The long id goes first on the wire, even though the first array built is the one for shareId.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareGiftReqMsg extends RequestMessage {
	private long id;
	private int shareId;
	private int giftId;
	private int num;
private byte giftSrc;
	public ShareGiftReqMsg(long id, int shareId, int giftId, int num,byte giftSrc) {
		this.id = id;
		this.shareId = shareId;
		this.giftId = giftId;
		this.num = num;
		this.giftSrc = giftSrc;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr1 = ByteConvert.longToByteArray(id);
		byte[] arr = ByteConvert.intToByteArray(shareId);
		byte[] arr2 = ByteConvert.intToByteArray(giftId);
		byte[] arr3 = ByteConvert.intToByteArray(num);
		// One extra byte beyond the four numeric encodings is kept for giftSrc. With an 8-byte
		// long and 4-byte ints the array is 21 bytes, and giftSrc sits at offset 20.
		byte[] ret = new byte[arr.length + arr1.length + arr2.length + arr3.length + 1];
		int start = 0;
		// arr1, which holds id, is written before arr, which holds shareId. Swapping these two
		// copies would change the layout on the wire.
		ByteUtil.copyArray(ret, start, arr1);
		start += arr1.length;
		ByteUtil.copyArray(ret, start, arr);
		start += arr.length;
		ByteUtil.copyArray(ret, start, arr2);
		start += arr2.length;
		ByteUtil.copyArray(ret, start, arr3);
		start += arr3.length;
		// At this point start equals the array length minus one, so giftSrc fills the last slot.
		ret[start] = giftSrc;
		return ret;
	}

	@Override
	public String toString() {
		// The text form lists shareId, giftId, id and num; giftSrc is not printed.
		StringBuffer sb = new StringBuffer();
		sb.append("shareId:"); sb.append(shareId);
		sb.append(" giftId:"); sb.append(giftId);
		sb.append(" id:"); sb.append(id);
		sb.append(" num:"); sb.append(num);
		return sb.toString();
	}
}
