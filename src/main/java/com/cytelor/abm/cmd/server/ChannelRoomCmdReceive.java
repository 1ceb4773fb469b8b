package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChannelRoomDataProvider;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChannelRoomRspMsg;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 频道直播间（道场）列表的收包处理
 */
public class ChannelRoomCmdReceive extends CmdServerHelper {

	public ChannelRoomCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		ChannelRoomRspMsg msg = (ChannelRoomRspMsg) message.getMessage();
		byte flag = msg.getFlag();
		int num = msg.getRoomList() == null ? 0 : msg.getRoomList().size();
		boolean status = false;
		if (num > 0) {
			ChannelRoomDataProvider channelData = new ChannelRoomDataProvider(mContext);
			// 从头获取时先清掉这个频道的旧列表
			if (Config.Sync.isRoomRefresh(mContext, flag)) {
				status = true;
				channelData.delete(flag);
				Config.Sync.saveRoomLatestTime(mContext, flag);
			}
			RoomDataProvider roomData = new RoomDataProvider(mContext);
			for (RoomInfo room : msg.getRoomList()) {
				roomData.insertBaseInfo(room.getRoomId(), room.getInNum(), room.getMaxNum(),
						room.getActStatus(), room.getActorId(), room.getRoomName(),
						room.getAvatar(), room.getDescription(), room.getTime());
				channelData.insert(room.getRoomId(), flag);
			}
			Config.Sync.saveRoomStart(mContext, flag, msg.getStartId());
		}
		Intent intent = new Intent(Consts.Action.CHANNEL_ROOM);
		intent.putExtra("flag", flag);
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}
}
