package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChannelSingleDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChannelSingleRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 频道用户（大师）列表的收包处理
 */
public class ChannelSingleCmdReceive extends CmdServerHelper {

	public ChannelSingleCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		ChannelSingleRspMsg msg = (ChannelSingleRspMsg) message.getMessage();
		byte flag = msg.getFlag();
		int num = msg.getUserList() == null ? 0 : msg.getUserList().size();
		boolean status = false;
		if (num > 0) {
			ChannelSingleDataProvider channelData = new ChannelSingleDataProvider(mContext);
			// 从头获取时先清掉这个频道的旧列表
			if (Config.Sync.isAnchorRefresh(mContext, flag)) {
				status = true;
				channelData.delete(flag);
				Config.Sync.saveAnchorLatestTime(mContext, flag);
			}
			UserDataProvider ud = new UserDataProvider(mContext);
			for (UserInfo userInfo : msg.getUserList()) {
				ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), userInfo.getName(),
						userInfo.getAvatar(), userInfo.getBirthday(), userInfo.getIntro());
				channelData.insert(userInfo.getUserId(), flag);
			}
			Config.Sync.saveAnchorStart(mContext, flag, msg.getStartId());
		}
		Intent intent = new Intent(Consts.Action.CHANNEL_SINGLE);
		intent.putExtra("flag", flag);
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}
}
