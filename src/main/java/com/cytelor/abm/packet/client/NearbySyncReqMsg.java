/*
 * Asks for a page of nearby users from the user's position. Longitude and latitude travel as
 * length-prefixed strings, followed by the sex byte and fixed-width numbers for local time, last
 * synced id, page size and requested version; toString labels every field. Because length-prefixed
 * and fixed-width fields are mixed, a reader depends on the exact order written here.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 同步附近的人。
 * 
 *
 */
public class NearbySyncReqMsg extends RequestMessage {
	/**用户当前的经度*/
	private String lon;
	/**用户当前的纬度*/
	private String lat;
	/**用户的性别*/
	private byte sex;
	/**用户本地的时间*/
	private long time;
	/**用户上次同步的最后一个Id*/
	private long startId;
	/**用户期望的同步数量*/
	private int num;
	/**用户期望获取的版本号*/
	private int version;

	public NearbySyncReqMsg(String lon, String lat, byte sex,long time,
			long startId, int num, int version) {
		super();
		this.lon = lon;
		this.lat = lat;
		this.sex = sex;
		this.time = time;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		byte[] lonTemp = ByteConvert.stringToByteArray(this.lon);
		byte[] latTemp = ByteConvert.stringToByteArray(this.lat);
		byte[] timeTemp = ByteConvert.longToByteArray(this.time);
		
		byte[] startIdTemp = ByteConvert.longToByteArray(this.startId);
		byte[] numTemp = ByteConvert.intToByteArray(this.num);
		byte[] versionTemp = ByteConvert.intToByteArray(this.version);
		// Byte budget: one length byte each for lon and lat, one byte for sex, then the converted
		// time, startId, num and version with no prefixes; a 10-byte lon, 9-byte lat, 8-byte longs
		// and 4-byte ints give 46 bytes.
		int i = 0;
		// 声明保存所有数据的字节数组。	
		byte bytes [] = new byte[(1 + lonTemp.length + 1 + latTemp.length + 1
				+ timeTemp.length  + startIdTemp.length + numTemp.length + versionTemp.length)];        
        // Coordinates carry one-byte lengths, so each string must stay within 255 bytes.
        bytes[i++] = (byte)lonTemp.length;        
        ByteUtil.copyArray(bytes, i, lonTemp);
        i += lonTemp.length;
        
        bytes[i++] = (byte)latTemp.length;        
        ByteUtil.copyArray(bytes, i, latTemp);
        i += latTemp.length;
        
        // The sex byte has no prefix and the time bytes follow it directly, so the numeric tail
        // starts right after the latitude.
        bytes[i++] = this.sex;
        ByteUtil.copyArray(bytes, i, timeTemp);
        i += timeTemp.length;
        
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
        buf.append("lon:");
        buf.append(this.lon);
        buf.append(" lat:");
        buf.append(this.lat);
        buf.append(" sex:");
        buf.append(this.sex);
        buf.append(" time:");
        buf.append(this.time);
        buf.append(" startId:");
        buf.append(this.startId);
        buf.append(" num:");
        buf.append(this.num);
        buf.append(" version:");
        buf.append(this.version);
        return buf.toString();
	}

}
