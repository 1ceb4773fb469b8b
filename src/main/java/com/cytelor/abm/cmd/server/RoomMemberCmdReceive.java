/*
 * Stores one page of members for the room RoomManager reports as current, then broadcasts the room
 * id, start id and page size. RoomMemberActivity.FIRST_LOAD is shared state: while it is true, the
 * next non-empty page first wipes the room's stored members. Each member is linked to the room,
 * and every member except the logged-in user also gets base profile data saved.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.activity.room.RoomMemberActivity;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.RoomMemberDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomMemberRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * 房间成员
 * 
 * 
 */
public class RoomMemberCmdReceive extends CmdServerHelper {

	public RoomMemberCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		
		RoomMemberRspMsg msg = (RoomMemberRspMsg) message.getMessage();
		
		// The room id comes from RoomManager, not from the message, so members are filed under
		// whichever room is current when the page arrives.
		final int roomId = RoomManager.getRoomId();
		final int size = msg.getRoomMemberList().size();
		final long startId = msg.getStartId();
		
		//如果没有数据，则不更新
		if(size==0){
			// An empty page still broadcasts, with num 0, and leaves both FIRST_LOAD and the
			// stored members untouched.
			syncOver(roomId, size, startId);
		}else{

			RoomMemberDataProvider rd = new RoomMemberDataProvider(mContext);
			UserDataProvider ud = new UserDataProvider(mContext);
			
			//首次加载时清空房间成员
			if(RoomMemberActivity.FIRST_LOAD){
				// The flag is cleared as the old rows are deleted, so only one page per load
				// empties the room and later pages append.
				RoomMemberActivity.FIRST_LOAD = false;
				rd.delete(roomId);
			}
			
			for (UserInfo userInfo : msg.getRoomMemberList()) {
				rd.insert(roomId, userInfo.getUserId());
				// The logged-in user is still linked to the room above but gets no base info
				// write.
				if(userInfo.getUserId() != PacketDigest.instance().getUserId()){
					ud.insertBaseInfoForSign(userInfo.getUserId(), 
						userInfo.getSex(), 
						CommonUtil.displayName(userInfo),
						userInfo.getAvatar(), 
						userInfo.getBirthday(), 
						userInfo.getSignature());
				}
			}
			
			syncOver(roomId, size, startId);
		}
	}
	
	private void syncOver(int roomId, int size, long startId) {
		Intent intent = new Intent(Consts.Action.ROOM_MEMBER);
		intent.putExtra("room_id", roomId);
		intent.putExtra("start_id", startId);
		intent.putExtra("num", size);
		mContext.sendBroadcast(intent);
	}
}
