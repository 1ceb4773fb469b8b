/*
 * Applies a room logo change pushed by the server. For the current room only, with status 1 and a
 * non-empty avatar url, the url is saved in the local room table and then broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomLogoSettingRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/**
 * 房间Logo设置
 * 
 * 
 */
public class RoomLogoSettingCmdReceive extends CmdServerHelper {
	public RoomLogoSettingCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomLogoSettingRspMsg msg = (RoomLogoSettingRspMsg) message.getMessage();
		int roomId = msg.getRoomId();
		
		//如果已经退了房间，那么这条消息可以不处理
		if (roomId == RoomManager.getRoomId()) {
			RoomDataProvider roomData = new RoomDataProvider(mContext);
			
			// Any other status, or an empty url, leaves the stored avatar unchanged and sends no
			// broadcast, so listeners only ever receive status 1.
			if(msg.getStatus()==1 && StringUtils.isNotEmpty(msg.getAvatarUrl())){
				// The store is updated before the broadcast, so a receiver that reloads the room
				// gets the new url.
				roomData.updateAvatar(roomId, msg.getAvatarUrl());
				Intent intent = new Intent(Consts.Action.ROOM_LOGO_SETTING);
				intent.putExtra("status", msg.getStatus());
				intent.putExtra("room_id", roomId);
				intent.putExtra("avatar_url", msg.getAvatarUrl());
				mContext.sendBroadcast(intent);
			}
		}
	}
}
