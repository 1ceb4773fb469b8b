/*
 * Sends a room chat message under code 704 with the room id, id, type and content from the intent,
 * none of which is validated.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomChatReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RoomChatCmdSend extends CmdClientHelper {

	public RoomChatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String content = intent.getStringExtra("content");
		int roomId = intent.getIntExtra("room_id", 0);
		byte type = intent.getByteExtra("type", (byte) 0);
		long id = intent.getLongExtra("id", 0);
		// The constructor takes room id, id, type, then content, which is not the order in which
		// the extras are read.
		RoomChatReqMsg roomChat = new RoomChatReqMsg(roomId, id, type, content);
		super.send(704,
				roomChat);
		LogUtil.v(704
				+ " sendMsg: "
				+ roomChat.toString());
	}
}
