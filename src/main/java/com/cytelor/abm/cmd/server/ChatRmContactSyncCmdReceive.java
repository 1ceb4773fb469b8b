/*
 * Stores the room list the server returns for the user's group contacts, then tells screens the
 * sync is done. Each room is inserted with a member count derived from its comma-separated member
 * list. The GROUP_CONTACT_LIST broadcast carries the room count.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmContactSyncRspMsg;
import com.cytelor.abm.pojo.ChatRoomInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

import java.util.List;

/** 请求群通讯录 */
public class ChatRmContactSyncCmdReceive extends CmdServerHelper {

	public ChatRmContactSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		updateChatRoomlist(message);
	}
	/**
	 * 插入群数据
	 * */
	private synchronized void updateChatRoomlist(Message message) {
		ChatRmContactSyncRspMsg msg = (ChatRmContactSyncRspMsg) message.getMessage();
		int size = msg.getChatRoomInfosList().size();
		if (size != 0) {
			GroupChatInfoDataProvider gc = new GroupChatInfoDataProvider(mContext);
			List<ChatRoomInfo> chatRoomInfosList = msg.getChatRoomInfosList();
			for (ChatRoomInfo chatRoomInfo : chatRoomInfosList) {
				int id = chatRoomInfo.getChatRoomId();
				// The member count is the number of commas plus one; for example, "5,8,13" has two
				// commas and gives 3.
				int num = StringUtils.appearNumber(chatRoomInfo.getMemberId(), ",") + 1;
				gc.insert(id, chatRoomInfo.getName(), num, chatRoomInfo.getMemberId(),
						 chatRoomInfo.getMasterId()+"", chatRoomInfo.getContacts());
				
			}
		}
		// This is sent even when size is 0, so listeners always learn the sync finished. The type
		// is UserTypes.User, and firstLoad is always true here.
		notifyUpdateOver(size, UserTypes.User.getValue() , true);
	}

	private void notifyUpdateOver(int size, byte type, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.GROUP_CONTACT_LIST);
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		intent.putExtra("flag", type);
		mContext.sendBroadcast(intent);
		
	}
}
