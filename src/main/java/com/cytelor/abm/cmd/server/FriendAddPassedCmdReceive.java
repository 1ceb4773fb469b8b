/*
 * Handles a friend-added notice. On status 1 it records the friendship, requests a profile sync
 * and resets the chat friend status. It also writes a greeting into the chat history and
 * broadcasts that message on SMS. It then broadcasts FRIEND_ADD_PASSED with the status and user
 * id, and other statuses go straight to that broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendAddPassedRspMsg;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;

public class FriendAddPassedCmdReceive extends CmdServerHelper {

	public FriendAddPassedCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendAddPassedRspMsg addFrinedPassedMsg = (FriendAddPassedRspMsg) message
				.getMessage();

		int uId = addFrinedPassedMsg.getUserId();

		if (1 == addFrinedPassedMsg.getStatus()) {
			FriendDataProvider fdp = new FriendDataProvider(mContext);
			fdp.insert(uId);

			ShareOperate.userInfoSync(mContext, addFrinedPassedMsg.getUserId(), (short) 0, (byte) 1);

			ChatDataProvider cd = new ChatDataProvider(mContext);
			cd.updateFriendStatus(uId, 0);

			// unread unless the chat with this user is currently open
			boolean showTips = !CurrentActivity.isCurrentActivity(2, uId);

			String content = "现在我们是好友了，经常聊聊吧！";
			long chatId = MessageUtil
					.addChatData(mContext, uId, (byte) 1,
							(byte) 0,
							(byte) 2, uId,
							(byte) 1,
							0, content, showTips ? (byte) 1 : (byte) 0,
							System.currentTimeMillis(),
							(short) 0, 0, 0);
			// A chat id below 1 returns early, so neither the SMS broadcast nor the
			// FRIEND_ADD_PASSED broadcast is sent.
			if (chatId < 1) {
				return;
			}

			// The extras mirror the stored row: type 1, style 0, friend_status 0 and the same
			// content. The time is read again, so it can differ slightly from the stored
			// timestamp.
			Intent s = new Intent(Consts.Action.SMS);
			s.putExtra("type", (byte) 1);
			s.putExtra("user_id", uId);
			s.putExtra("id", chatId);
			s.putExtra("play_time", 0);
			s.putExtra("content", content);
			s.putExtra("style", (byte) 0);
			s.putExtra("time", System.currentTimeMillis());
			s.putExtra("friend_status", (byte) 0);
			mContext.sendBroadcast(s);
		}

		Intent addPassed = new Intent(Consts.Action.FRIEND_ADD_PASSED);
		addPassed.putExtra("status", addFrinedPassedMsg.getStatus());
		addPassed.putExtra("user_id", uId);
		mContext.sendBroadcast(addPassed);
	}

}
