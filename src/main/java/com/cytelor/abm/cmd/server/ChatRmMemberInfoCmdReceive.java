/*
 * Refreshes the display name and avatar of room members from the server's list, but only for users
 * already present in the local user table.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmMemberInfoRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;

import java.util.List;

/**
 * 获取群成员信息
 */
public class ChatRmMemberInfoCmdReceive extends CmdServerHelper{

	public ChatRmMemberInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmMemberInfoRspMsg msg = (ChatRmMemberInfoRspMsg)message.getMessage();
		UserDataProvider ud = new UserDataProvider(mContext);
		List<UserInfo> roomMemberList = msg.getRoomMemberList();
		for (UserInfo userInfo : roomMemberList) {
			//如果存在，就更新头像，
			if (ud.find(userInfo.getUserId()) != null) {
				ud.insertBaseInfoForRoom(userInfo.getUserId(), CommonUtil.displayName(userInfo), userInfo.getAvatar());
			}
		}
	}
}
