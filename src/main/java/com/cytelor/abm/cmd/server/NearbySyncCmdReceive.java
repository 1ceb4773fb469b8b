/*
 * Stores one page of nearby users sent by the server and tells the UI how many arrived. receive()
 * hands off to updateFriendlist. That method drops the reply when Config.Global.isNotCurrentChoice
 * reports true for its sex and time. It clears the stored nearby list when Config.Sync reports a
 * location refresh is due. It then writes each user except the signed-in one to both the nearby
 * and user tables, with distance cut to an int. Last, it saves the page's start id for the next
 * request and broadcasts the count and whether this was a fresh load.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.NearbyDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NearbySyncRspMsg;
import com.cytelor.abm.packet.server.UserInfoRspMsg;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;

/**
 * 同步附近地理人员信息
 */
public class NearbySyncCmdReceive extends CmdServerHelper {

	public NearbySyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		updateFriendlist(message);
	}

	private synchronized void updateFriendlist(Message message) {
		NearbySyncRspMsg msg = (NearbySyncRspMsg) message.getMessage();
		
		// 结果不属于当前的筛选条件时不处理
		if(Config.Global.isNotCurrentChoice(mContext,msg.getSex(),msg.getTime())){
			return;
		}

		// An empty page skips every write, including the start id, and only broadcasts num 0 with
		// status false.
		int size = msg.getUserList().size();
		if (size == 0) {
			sendBroadcast(size, false);
			return;
		}
		NearbyDataProvider nd = new NearbyDataProvider(mContext);
		boolean firstLoad = false; // 判断是否要刷新界面，第一次加载时刷新
		if (Config.Sync.isLocationRefresh(mContext)) {
			firstLoad = true;
			nd.delete();
			Config.Sync.saveLocationLatestTime(mContext);
		}
		UserDataProvider ud = new UserDataProvider(mContext);
		for (UserInfoRspMsg userInfo : msg.getUserList()) {
			if (userInfo.getDestUserId() != PacketDigest.instance().getUserId()) { // 不需要插入自己
				nd.insert(userInfo.getDestUserId(), userInfo.getBump());
				int distance = (int) AndroidUtil.getDistanceLocation(
						mContext, userInfo.getLat(), userInfo.getLon());
				ud.insertBaseInfo(userInfo.getDestUserId(),
						userInfo.getSex(), userInfo.getNickname(),
						userInfo.getAvatar(), userInfo.getBrithday(),
						userInfo.getLastupTime(),distance);
			}
		}
		Config.Sync.saveLocationStart(mContext, msg.getStartId());
		// num counts the whole page, including the signed-in user who was skipped, so a page of 10
		// that holds self stores 9 users but reports 10.
		sendBroadcast(size, firstLoad);
	}

	private void sendBroadcast(int size, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.NEARBY_LIST);
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}

}
