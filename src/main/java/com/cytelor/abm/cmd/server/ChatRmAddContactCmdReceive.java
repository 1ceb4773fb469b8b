/*
 * Applies a server reply about a room's frequent-contact flag. The room id string is converted to
 * an int, and the local flag is updated only when status is 1. A CHANG_CHATRM_CONTACT broadcast
 * with room id, flag and status follows regardless.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmAddContactRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/**
 * 设置常用联系人
 */
public class ChatRmAddContactCmdReceive extends CmdServerHelper{
	public ChatRmAddContactCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmAddContactRspMsg msg = (ChatRmAddContactRspMsg) message.getMessage();
		//改变本地数据库常用联系人的状态
		int roomid=StringUtils.chatroomToId(msg.getRoomId());
		int isConatact=msg.getIsConatact();
		if (msg.getStatus()==1) {
			GroupChatInfoDataProvider gcProvider = new GroupChatInfoDataProvider(mContext);
			gcProvider.updateContact(roomid, isConatact);
		}
		//发送广播更改界面显示
		Intent intent= new Intent(Consts.Action.CHANG_CHATRM_CONTACT);
		intent.putExtra("room_id", roomid);
		intent.putExtra("flag", msg.getIsConatact());
		intent.putExtra("status", msg.getStatus());
		mContext.sendBroadcast(intent);
	}

}
