/*
 * Applies a server push of room activity changes. Each room in the list gets its status and member
 * count written to the local room table. One broadcast then carries all ids, statuses and counts
 * as three parallel arrays.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomActStatusRspMsg;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.Consts;

/**
 * 监听房间状态变化
 * 
 * 
 */
public class RoomActStatusCmdReceive extends CmdServerHelper {

	public RoomActStatusCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RoomActStatusRspMsg msg = (RoomActStatusRspMsg) message.getMessage();
		// A null list is treated as size 0, so a null list and an empty list both skip all work
		// and send no broadcast.
		final int size = msg.getRoomList() == null ? 0 : msg.getRoomList().size();
		
		if(msg.getRoomList()!=null && size!=0){
			
			RoomDataProvider roomData = new RoomDataProvider(mContext);
			
			// The three arrays share indexes, so entry i of each describes the same room; for
			// example, room_id[0], status[0] and num[0] belong together.
			int[] retRoomId = new int[size];
			byte[] retRoomStatus = new byte[size];
			int[] retRoomNum = new int[size];
			
			for(int i=0; i<size; i++){
				RoomInfo roomInfo = msg.getRoomList().get(i);
				retRoomId[i] = roomInfo.getRoomId();
				retRoomStatus[i] = roomInfo.getActStatus();
				retRoomNum[i] = roomInfo.getInNum();
				
				//更新数据库中房间状态和人数
				roomData.updateRoomInfo(retRoomId[i], retRoomStatus[i], retRoomNum[i]);
			}
			
			//以roomId组为单位通知
			Intent intent = new Intent(Consts.Action.ROOM_ACT_STATUS);
			intent.putExtra("room_id", retRoomId);
			intent.putExtra("status", retRoomStatus);
			intent.putExtra("num", retRoomNum);
			mContext.sendBroadcast(intent);
		}
	}
}
