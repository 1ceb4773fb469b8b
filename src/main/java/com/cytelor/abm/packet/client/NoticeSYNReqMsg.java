/*
 * Notification sync request filled through setters instead of a constructor, so any field never
 * set stays at Java's default 0 and is sent as zero. toByteArray packs a fixed 16-byte block, sync
 * time first, then uid, then the latest notification id, while toString shows only uid and sync
 * time.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 *同步通知
 */
public class NoticeSYNReqMsg extends RequestMessage {
	/**最近通知的id*/
	private int recentId;
	
	/** 用户Id */
	private int uid;
	
	/**同步时间*/
	private long lastsynTime;
	
	public int getRecentId() {
		return recentId;
	}

	public void setRecentId(int recentId) {
		this.recentId = recentId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getLastsynTime() {
		return lastsynTime;
	}

	public void setLastsynTime(long lastsynTime) {
		this.lastsynTime = lastsynTime;
	}

	@Override
	public String toString() {
		return "uid"+	getUid()+"lastSYNTime"+getLastsynTime();
	}

	@Override
	public byte[] toByteArray() {
		// Offsets step by 8 and 4, so the layout relies on an 8-byte long and 4-byte ints: time at
		// 0-7, uid at 8-11, recentId at 12-15.
		int k=0;
		byte[] uidArr = ByteConvert.intToByteArray(uid);
		byte[] synTimeArr = ByteConvert.longToByteArray(lastsynTime);
		byte[] ridArr = ByteConvert.intToByteArray(recentId);
		byte[] bytes = new byte[16];
		ByteUtil.copyArray(bytes, k, synTimeArr);
		k+=8;
		ByteUtil.copyArray(bytes, k, uidArr);
		k+=4;
		ByteUtil.copyArray(bytes, k, ridArr);
		k+=4;
		return bytes;
	}
}
