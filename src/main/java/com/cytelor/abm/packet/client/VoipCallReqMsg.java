/*
 * Encodes a VOIP call request as two one-byte lengths, source then destination, followed by the
 * source and destination mobile strings. toByteArray sizes the array as 2 plus both encoded
 * lengths and writes the two strings back to back.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 8、请求VOIP通话 请求信息 类型	参数	长度 Byte	SrcMobileLen	1 Byte	DestMobileLen	1 String	SrcMobile	SrcMobileLen String	DestMobile	DestMobileLen
 */
public class VoipCallReqMsg extends RequestMessage {
	private String srcMobile;
	private String dectMobile;

	public VoipCallReqMsg(String srcMobile, String dectMobile) {
		this.srcMobile = srcMobile;
		this.dectMobile = dectMobile;
	}

	@Override
	public byte[] toByteArray() {

		byte[] srcByte = ByteConvert.stringToByteArray(srcMobile);
		byte[] decByte = ByteConvert.stringToByteArray(dectMobile);
		byte[] bytes = new byte[1 + 1 + srcByte.length + decByte.length];
		int pos = 0;
		bytes[pos++] = (byte) srcByte.length;
		bytes[pos++] = (byte) decByte.length;
		ByteUtil.copyArray(bytes, pos, srcByte);
		pos += srcByte.length;
		// Destination bytes start at 2 plus the source length, for example at index 13 for an
		// 11-byte source.
		ByteUtil.copyArray(bytes, pos, decByte);

		return bytes;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("srcMobile:");
		buf.append(srcMobile);
		buf.append("dectMobile:");
		buf.append(dectMobile);
		return buf.toString();
	}
}
