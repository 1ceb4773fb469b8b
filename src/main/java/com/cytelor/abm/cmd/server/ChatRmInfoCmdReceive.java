/*
 * Syncs one room's details from the server reply into the local table. It rewrites the row and
 * broadcasts NOTIFICATION only when the row is missing or a compared field differs. An unchanged
 * room produces no write and no broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmInfoRspMsg;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/** 获取聊天室信息回复 */
public class ChatRmInfoCmdReceive extends CmdServerHelper {
	public ChatRmInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmInfoRspMsg msg = (ChatRmInfoRspMsg) message.getMessage();
		GroupChatInfoDataProvider gc = new GroupChatInfoDataProvider(mContext);
		// 如果获取信息与本地信息有不同，更新本地群信息
		int contact=0;
		int id = StringUtils.chatroomToId(msg.getRoomId());
		// The member count is the number of commas plus one; for example, "1,2" gives 2.
		int num = StringUtils.appearNumber(msg.getMember(), ",") + 1;
		GroupChatInfo groupChatInfo = gc.find(id);
		if (groupChatInfo!=null) {
			if (gc.isContacts(id)) {
				contact=1;
			}
		}
		if (groupChatInfo == null 
				|| !msg.getName().equals(groupChatInfo.getRoomName())
				|| !msg.getMember().equals(groupChatInfo.getMasterId())
				|| msg.getIsContacat()!=contact) {
			gc.insert(id, msg.getName(), num, msg.getMember(), msg.getMasterId(), msg.getIsContacat());
			//更新
				mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATION));	
		}
	}
}
