/*
 * Sends a status request under code 718 for an array of room ids. It is sent only when the array
 * is non-empty and at least one entry passes CommonUtil.isRoomId.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomActStatusReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

public class RoomActStatusCmdSend extends CmdClientHelper {

	public RoomActStatusCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int[] room_id = intent.getIntArrayExtra("room_id");
		if (room_id == null || room_id.length == 0) {
			return;
		}

		boolean isMyRoom = false;
		// One passing id is enough, and the full array is sent unchanged, including entries that
		// fail the check.
		for (int i : room_id) {
			if (CommonUtil.isRoomId(i)) {
				isMyRoom = true;
				break;
			}
		}
		if (!isMyRoom) {
			LogUtil.v("send room status,has no roomid");
			return;
		}

		RoomActStatusReqMsg roomActStatusMsg = new RoomActStatusReqMsg(room_id);
		super.send(718,
				roomActStatusMsg);
		LogUtil.v(718 + " sendMsg:"
				+ roomActStatusMsg.toString());

	}
}
