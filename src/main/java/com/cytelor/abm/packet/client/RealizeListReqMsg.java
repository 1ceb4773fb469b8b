/*
 * Paged list sync request carrying the last synced id, the wanted page size and version. The
 * payload is the three converted numbers back to back, startId, num, version, with no length
 * prefixes; toString prints the same three with labels.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 心信服务同步心信列表的包
 * 
 *
 */
public class RealizeListReqMsg extends RequestMessage {
	/**用户上次同步的最后一个Id*/
	private long startId;
	/**用户期望的同步数量*/
	private int num;
	/**用户期望获取的版本号*/
	private int version;

	public RealizeListReqMsg(long startId, int num, int version) {
		super();
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		byte[] startIdTemp = ByteConvert.longToByteArray(this.startId);
		byte[] numTemp = ByteConvert.intToByteArray(this.num);
		byte[] versionTemp = ByteConvert.intToByteArray(this.version);
		// Fixed-width fields need no prefixes; an 8-byte long and two 4-byte ints give 16 bytes,
		// num at offset 8 and version at 12.
		int i = 0;
		// 声明保存所有数据的字节数组。	
		byte bytes [] = new byte[(startIdTemp.length + numTemp.length + versionTemp.length)];        
        ByteUtil.copyArray(bytes, i, startIdTemp);
        i += startIdTemp.length;
        ByteUtil.copyArray(bytes, i, numTemp);
        i += numTemp.length;
        ByteUtil.copyArray(bytes, i, versionTemp);
		return bytes;
	}

	@Override
	public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("startId:");
        buf.append(this.startId);
        buf.append("num:");
        buf.append(this.num);
        buf.append("version:");
        buf.append(this.version);
        return buf.toString();
	}

}
