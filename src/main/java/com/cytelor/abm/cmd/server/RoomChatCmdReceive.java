/*
 * Delivers an incoming room chat message to the screens only when its room id matches the room
 * RoomManager holds as current. Messages for any other room are dropped without a broadcast or a
 * bell.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.ChatCmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomChatRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.natification.MyNotificationManager;

/**
 * 接受聊天信息
 * 
 * 
 */
public class RoomChatCmdReceive extends ChatCmdServerHelper {

	public RoomChatCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomChatRspMsg msg = (RoomChatRspMsg) message.getMessage();
		int roomId = msg.getRoomId();
		int userId = msg.getRoomChatUserId();
		
		// Once the user has left a room the current id no longer matches, so late messages for
		// that room cause nothing.
		if (RoomManager.getRoomId() == roomId) {
			Intent intent = new Intent(Consts.Action.ROOM_SMS);
			
			intent.putExtra("room_id", roomId);
			intent.putExtra("type", msg.getChatCategory());
			intent.putExtra("user_id", userId);
			intent.putExtra("message_srcname", msg.getSrcName());
			intent.putExtra("content", msg.getContent());

			intent.putExtra("time", msg.getTime());
			mContext.sendBroadcast(intent);
			// The bell rings after the broadcast, and only for messages that passed the room
			// check.
			MyNotificationManager.startMessageBell(mContext);
		}
	}
}
