/*
 * Handles the reply to a request to join a room. On status 1, it stores the room locally and asks
 * the service, through a SERVICE broadcast, to fetch the room's member info. Every reply, success
 * or not, is then rebroadcast as CHATROOM_ADDTO with the status and the raw room id string.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmAddToRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/** 加入群 */
public class ChatRmAddToCmdReceive extends CmdServerHelper {

	private Context cot;

	public ChatRmAddToCmdReceive(Context mContext, Message message) {
		super(mContext, message);

	}

	@SuppressWarnings("static-access")
	@Override
	public void receive() {
		ChatRmAddToRspMsg msg = (ChatRmAddToRspMsg) message.getMessage();
		if (msg.getStatus() == 1) {//成功加入房间
			GroupChatInfoDataProvider gchat = new GroupChatInfoDataProvider(mContext);
			// The local table is keyed by the converted int id, while the member request and the
			// broadcast carry the original string.
			gchat.insert(StringUtils.chatroomToId(msg.getRoomId()));
			sendChatRmMemInfoCmd(msg.getRoomId());//获取头像
		}
		Intent intent = new Intent(Consts.Action.CHATROOM_ADDTO);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getRoomId());
		mContext.sendBroadcast(intent);
	}
	
	private void sendChatRmMemInfoCmd(String roomid) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_MEMBER_CHATROOM_SEND);
		intent.putExtra("room_id", roomid);
		mContext.sendBroadcast(intent);
	}


}
