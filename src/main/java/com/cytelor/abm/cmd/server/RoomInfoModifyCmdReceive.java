/*
 * Forwards the server's answer to a room info change as a broadcast with its status and room id.
 * Nothing is stored locally, so acting on the status is left to the listener.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomInfoModifyRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 房间信息修改返回
 * 
 * 
 */
public class RoomInfoModifyCmdReceive extends CmdServerHelper {
	public RoomInfoModifyCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomInfoModifyRspMsg msg = (RoomInfoModifyRspMsg) message.getMessage();
		
		int roomId = msg.getRoomId();
		
		Intent intent = new Intent(Consts.Action.ROOM_INFO_MODIFY);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("room_id", roomId);
		mContext.sendBroadcast(intent);
	}
}
