/*
 * Handles an invite reply. The status and room id go out as a CHATROOM_INVITE broadcast, and then
 * a room info sync starts for the converted int id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmInviteRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/** 聊天室邀请 */
public class ChatRmInviteCmdReceive extends CmdServerHelper {

	public ChatRmInviteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmInviteRspMsg msg = (ChatRmInviteRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.CHATROOM_INVITE);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getRoomId());
		mContext.sendBroadcast(intent);//更新群成员信息
		// The sync runs whatever the status, and always after the broadcast has gone out.
		ShareOperate.gcroomInfoSync(mContext, StringUtils.chatroomToId(msg.getRoomId()), (short) 0, (byte)1);
	}
}
