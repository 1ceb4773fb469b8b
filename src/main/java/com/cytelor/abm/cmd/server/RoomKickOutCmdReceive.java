/*
 * Tells the screens that the user was kicked out of a room. It does so only when the message's
 * room id equals the room RoomManager holds as current.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomKickOutRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 被踢出房间通知
 * 
 * 
 */
public class RoomKickOutCmdReceive extends CmdServerHelper {
	public RoomKickOutCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RoomKickOutRspMsg msg = (RoomKickOutRspMsg) message.getMessage();

		LogUtil.v("kickout   roomId = " + msg.getRoomId());
		
		// The intent is created only inside the branch; when the room ids differ nothing is built
		// or sent.
		Intent intent;
		//如果已经退了房间，那么这条消息可以不处理
		if (msg.getRoomId() == RoomManager.getRoomId()) {
			intent = new Intent(Consts.Action.ROOM_KICK_OUT);
			intent.putExtra("room_id", msg.getRoomId());
			// 管理员名称
			intent.putExtra("name", msg.getMasterName());
			mContext.sendBroadcast(intent);
		}
	}
}
