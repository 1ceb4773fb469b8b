/*
 * Handles the room details returned when entering a room. updateRoomData writes the full record to
 * the local room table. Only after that does a broadcast pass the id, activity status, live stream
 * url, name and description to the screens.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomInfoRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 入房间的时候，获取房间信息
 * 
 * 
 */
public class RoomInfoCmdReceive extends CmdServerHelper {
	public RoomInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomInfoRspMsg msg = (RoomInfoRspMsg) message.getMessage();

		// The store write comes first, so a receiver that reloads the room from the database after
		// the broadcast sees the new values.
		updateRoomData(msg);

		// 请求房间信息后，通知某些界面进行展示
		Intent intent = new Intent(Consts.Action.ROOM_INFO);
		intent.putExtra("room_id", msg.getRoomId());
		intent.putExtra("act_status", msg.getActStatus());
		intent.putExtra("stream_url_live", msg.getLiveUrl());
		intent.putExtra("name", msg.getName());
		intent.putExtra("description", msg.getDescription());
		mContext.sendBroadcast(intent);
	}

	private void updateRoomData(RoomInfoRspMsg msg) {
		LogUtil.v(" 更新room信息：" + msg.toString());
		// The master id string is passed to insert as is, in the member argument position.
		String member = msg.getMasterId();
		RoomDataProvider roomData = new RoomDataProvider(mContext);
		roomData.insert(msg.getRoomId(), msg.getVersion(), msg.getCategoryId(),
				msg.getCurrentNum(), msg.getMaxNum(), msg.getActStatus(),
				msg.getActorId(), member, msg.getName(), msg.getLiveUrl(),
				msg.getAvatar(), msg.getDescription(), msg.getTime());

	}

}
