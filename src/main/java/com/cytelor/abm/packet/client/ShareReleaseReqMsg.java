/*
 * Serializes a publish request that mixes fixed-width numbers, single bytes and five
 * length-prefixed strings into one array sized in advance. The strings are converted first so that
 * their byte lengths can size the buffer. Fields are then written at a running offset whose fixed
 * steps of 8, 4, 2 and 1 must match the widths ByteConvert produces. photoUrl and description
 * carry two-byte length prefixes, while videoUrl, tag and concatProductIds carry one-byte
 * prefixes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareReleaseReqMsg extends RequestMessage {
	private long id;
	private byte type;
	private String photoUrl;
	private String videoUrl;
	private int width;
	private int height;
	private int playTime; // 播放时长
	private String description;
	private String tag;
	private byte pushType;
	private byte pushIndustry;
	private int industryClassify; // 行业子类型
	private int shareClassify; // 分享类型
	private int uid;
	private String concatProductIds;

	public ShareReleaseReqMsg(long id, byte type, String photoUrl,
			String videoUrl, int width, int height, int playTime,
			String description, String tag, byte pushType, byte pushIndustry,
			int industryClassify, int shareClassify, int uid,
			String concatProductIds) {
		this.id = id;
		this.type = type;
		this.photoUrl = photoUrl;
		this.videoUrl = videoUrl;
		this.width = width;
		this.height = height;
		this.playTime = playTime;
		this.description = description;
		this.tag = tag;
		this.pushType = pushType;
		this.pushIndustry = pushIndustry;
		this.industryClassify = industryClassify;
		this.shareClassify = shareClassify;
		this.uid = uid;
		this.concatProductIds = concatProductIds;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr2 = ByteConvert.stringToByteArray(photoUrl);
		byte[] arr3 = ByteConvert.stringToByteArray(videoUrl);
		byte[] arr4 = ByteConvert.stringToByteArray(description);
		byte[] arr5 = ByteConvert.stringToByteArray(tag);
		byte[] arr6 = ByteConvert.stringToByteArray(concatProductIds);
		// The fixed part totals 42 bytes: the 8-byte id, the type byte, five length prefixes
		// (2+1+2+1+1), width, height and playTime, two push bytes, and three trailing ints. The
		// array is exactly 42 bytes plus all the string bytes, so the last write ends at its final
		// index.
		byte[] ret = new byte[8 + 1 + 2 + arr2.length + 1 + arr3.length + 4
				+ 4 + 4 + 2 + arr4.length + 1 + arr5.length + 1 + 1 + 1 + 4
				+ 4 + 4 + arr6.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, ByteConvert.longToByteArray(id));
		start += 8;
		ret[start] = type;
		start += 1;
		ByteUtil.copyArray(ret, start, ByteConvert
				.shortToByteArray((short) arr2.length));
		start += 2;
		ByteUtil.copyArray(ret, start, arr2);
		// The offset is recomputed from the start of the array rather than advanced: 11 covers the
		// 8-byte id, the 1-byte type and the 2-byte length before photoUrl. A 10-byte photoUrl
		// therefore puts the videoUrl length at offset 21.
		start = arr2.length + 11;
		// This one-byte prefix keeps only the low 8 bits of the length; the same holds for tag and
		// concatProductIds below.
		ret[start] = (byte) arr3.length;
		start += 1;
		ByteUtil.copyArray(ret, start, arr3);
		start += arr3.length;
		ByteUtil.copyArray(ret, start, ByteConvert.intToByteArray(width));
		start += 4;
		ByteUtil.copyArray(ret, start,	ByteConvert.intToByteArray(height));
		start += 4;
		ByteUtil.copyArray(ret, start, ByteConvert.intToByteArray(playTime));
		start += 4;
		ByteUtil.copyArray(ret, start, ByteConvert.shortToByteArray((short) arr4.length));
		start += 2;
		ByteUtil.copyArray(ret, start, arr4);
		start += arr4.length;
		ret[start] = (byte) arr5.length;
		start += 1;
		ByteUtil.copyArray(ret, start, arr5);
		start += arr5.length;
		ret[start] = pushType;
		start += 1;
		ret[start] = pushIndustry;
		start += 1;
		// shareClassify is written before industryClassify, the reverse of the constructor order.
		// This line order, not the field order, fixes their positions on the wire.
		ByteUtil.copyArray(ret, start, ByteConvert.intToByteArray(shareClassify));
		start += 4;
		ByteUtil.copyArray(ret, start, ByteConvert.intToByteArray(industryClassify));
		start += 4;
		ByteUtil.copyArray(ret, start, ByteConvert.intToByteArray(uid));
		start += 4;
		ret[start] = (byte) arr6.length;
		start += 1;
		ByteUtil.copyArray(ret, start, arr6);
		// The final advance leaves start equal to ret.length.
		start += arr6.length;
		return ret;
	}
	@Override
	public String toString() {
		// The text form leaves out width, height, shareClassify and concatProductIds.
		StringBuffer sb = new StringBuffer();
		sb.append("  id:");sb.append(id);
		sb.append(" type:");sb.append(type);
		sb.append("  photoUrl:");sb.append(photoUrl);
		sb.append("  videoUrl:");sb.append(videoUrl);
		sb.append("  playTime:");sb.append(playTime);
		sb.append("  description:");sb.append(description);
		sb.append("  tag:");sb.append(tag);
		sb.append("  pushType:");sb.append(pushType);
		sb.append("  pushIndustry:");sb.append(pushIndustry);
		sb.append("  uid:");sb.append(uid);
		sb.append("  industryClassify:");sb.append(industryClassify);
		return sb.toString();
	}
}
