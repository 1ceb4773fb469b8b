/*
 * Relays the server's reply to a room-info change as a CHATROOM_INFO_MODI broadcast carrying
 * status and room id. No local data is changed here, and the broadcast goes out whatever the
 * status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmModiInfoRspMsg;
import com.cytelor.abm.util.Consts;

/** 修改聊天室信息 */
public class ChatRmModiInfoCmdReceive extends CmdServerHelper {

	public ChatRmModiInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmModiInfoRspMsg msg = (ChatRmModiInfoRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.CHATROOM_INFO_MODI);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getRoomId());
		mContext.sendBroadcast(intent);
	}

}
