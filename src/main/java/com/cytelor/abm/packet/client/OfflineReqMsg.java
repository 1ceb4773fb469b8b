/*
 * Requests messages after the last synced id; the payload is exactly the converted startId with no
 * header, and toString prints the bare number.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;

/**
 * 同步普通心信消息包。
 * 
 *
 */
public class OfflineReqMsg extends RequestMessage {
	/**用户上次同步的最后一个Id*/
	private long startId;

	public OfflineReqMsg(long startId) {
		super();
		this.startId = startId;
	}

	@Override
	public byte[] toByteArray() {		
		return ByteConvert.longToByteArray(this.startId);		
	}

	@Override
	public String toString() {
		return String.valueOf(this.startId);
	}
	
}
