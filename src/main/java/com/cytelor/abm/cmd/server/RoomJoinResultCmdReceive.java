/*
 * Turns the server's join-room result into a broadcast with the room id, join status, activity
 * status and live stream url. It stores nothing and does not compare against the current room.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomJoinResultRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 入房间
 * 
 * 
 */
public class RoomJoinResultCmdReceive extends CmdServerHelper {

	public RoomJoinResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomJoinResultRspMsg msg = (RoomJoinResultRspMsg) message.getMessage();
		
		Intent intent = new Intent(Consts.Action.ROOM_JOIN_RESULT);
		intent.putExtra("room_id", msg.getRoomId());
		// status is the join result and act_status is the room's activity state; both pass through
		// unchanged.
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("act_status", msg.getActStatus());
		intent.putExtra("stream_url_live", msg.getLiveUrl());
		
		mContext.sendBroadcast(intent);
	}
}
