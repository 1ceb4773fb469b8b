/*
 * Encodes an invitation of users to a room as three length-prefixed strings. These are the room id
 * with a one-byte length, the comma-separated user ids with a two-byte length, and the invite type
 * (REJECTED or ACCEPT) with a two-byte length. toByteArray encodes all three first, so the array
 * can be sized exactly, then writes them in that order. toString logs only the user ids.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChatRmInviteReqMsg extends RequestMessage {

	

	/**
	 * ROOMID
	 */
	private String roomId;
	/**
	 * 好友的userid用","分割
	 */
	private String userids;
	/**
	 * 被邀者是否一定要同意加群，还是可以试情况拒绝。values:  REJECTED，ACCEPT
	 */
	private String inviteType;
	
	
	
	/**
	 * @param roomId
	 * @param ids
	 * @param inviteType 被邀者是否一定要同意加群，还是可以试情况拒绝。values:  REJECTED，ACCEPT
	 */
	public ChatRmInviteReqMsg(String roomId, String ids,String inviteType) {
		super();
		this.roomId = roomId;
		this.userids = ids;
		this.inviteType = inviteType;
	}

	@Override
	public byte[] toByteArray() {
		
		byte[] roomidbt = ByteConvert.stringToByteArray(roomId);
		byte roomlen = (byte) roomidbt.length;
		
		byte[] ctbt = ByteConvert.stringToByteArray(userids);
		short lens = (short) ctbt.length;
		
		byte[] inviteTypebt =ByteConvert.stringToByteArray(inviteType);
		byte inviteTypelen =  (byte) inviteTypebt.length;
		// The terms are 1 for the room length byte, 2 for each of the two short length fields, and
		// the three encoded strings.
		byte[] sendbt = new byte[roomidbt.length+1+2+ctbt.length+2+inviteTypebt.length];
		
		int rsi = 0;
		sendbt[rsi] = roomlen;
		rsi += 1;
		ByteUtil.copyArray(sendbt, rsi, roomidbt);
		rsi += roomidbt.length;
		
		ByteUtil.copyArray(sendbt, rsi, ByteConvert.shortToByteArray(lens));
		rsi += 2;
		
		ByteUtil.copyArray(sendbt, rsi, ctbt);
		rsi += ctbt.length;
		
		
		// The invite type length is written as two bytes, although it was held in a byte, matching
		// the 2 reserved for it in the size sum.
		ByteUtil.copyArray(sendbt, rsi, ByteConvert.shortToByteArray((short) inviteTypelen));
		rsi += 2;
		
		ByteUtil.copyArray(sendbt, rsi, inviteTypebt);
		rsi += inviteTypebt.length;
		
		return sendbt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		
		sb.append("userids:");
		sb.append(userids);
		
		return sb.toString();
	}

	
}
