/*
 * Encodes the ID of the sutra the player is currently reciting as a request body. toByteArray
 * copies the single int into an array sized to what ByteConvert.intToByteArray returns, which the
 * header table gives as 4 bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 11、些指令用来向服务器发送自己当前正在念的经的ID，每当玩家开始念一段新经时都需要发送此消息。
 *	请求消息
 *	类型	参数	长度
 *	UInt	CurrentSutra	4
 */

public class SutraNumUpdateReqMsg extends RequestMessage {
	private int sutraId;
	public SutraNumUpdateReqMsg(int sutraId){
		this.sutraId=sutraId;
	}
	@Override
	public byte[] toByteArray() {
		byte[] sutraIdByte  =ByteConvert.intToByteArray(sutraId);
		byte[] bytes = new byte[sutraIdByte.length];
		int pos=0;
		ByteUtil.copyArray(bytes, pos, sutraIdByte);
		return bytes;
	}
	public String toString() {

		StringBuffer buf = new StringBuffer();
		buf.append("sutraId:");
		buf.append(sutraId);
		return buf.toString();
	}	
}
