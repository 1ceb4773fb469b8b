/*
 * Sends a gift to a room under code 804 with the id, room id, gift id, count and type from the
 * intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomGiftReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

public class RoomGiftCmdSend extends CmdClientHelper {

	public RoomGiftCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long id = intent.getLongExtra("id", 0);
		int roomId = intent.getIntExtra("room_id", 0);
		int giftId = intent.getIntExtra("gift_id", 0);
		int num = intent.getIntExtra("num", 0);
		byte type = intent.getByteExtra("type", (byte) 0);
		// The request is sent only when CommonUtil accepts the room id and both the gift id and
		// the count are nonzero; otherwise it returns silently. The count is only compared against
		// zero.
		if (!CommonUtil.isNotRoomId(roomId) && giftId != 0 && num != 0) {
			RoomGiftReqMsg roomGiftMsg = new RoomGiftReqMsg(id, roomId, giftId, num, type);
			super.send(804, roomGiftMsg);
			LogUtil.v(804 + " sendMsg:" + roomGiftMsg.toString());
		}
    }
}
