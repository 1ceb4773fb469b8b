/*
 * Shows a status-bar notice when the server pushes a new-message signal. receive() reads the push
 * type and the local new-message count, and handles only type 1. For that type it returns early if
 * the notice-message setting reports true. Otherwise it posts notification 100001, which opens the
 * room video screen. It rings when the remind mode is 1 or 3 and broadcasts the notification-count
 * and talk-list refresh actions.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomVideoActivity;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NotificationPushRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.natification.MyNotificationManager;

/**
 * 消息推送命令，收到新消息时显示通知栏提示
 */
public class NotificationPushCmdReceive extends CmdServerHelper {

	public NotificationPushCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		NotificationPushRspMsg msg = (NotificationPushRspMsg) message
				.getMessage();
		byte type = msg.getType();
		MsgDataProvider msgDataProvider = new MsgDataProvider(mContext);
		// The count from newCount goes into the notice text, so 5 unread gives 有5条新消息.
		int dataSize = msgDataProvider.newCount();
		switch (type) { 
		case 1:// 新消息
			if (type ==1){
				if(Config.NoticeMsg.getNoticeMsg(mContext)){
					return;
				}
				Intent notificationIntent = new Intent(mContext,RoomVideoActivity.class);
				String content = MessageUtil.getMsgContent(msg.getContent(),msg.getType(),(byte)0);
				MyNotificationManager.messageNotification(mContext, content + "", "新消息","有" + dataSize + "条新消息", notificationIntent,100001);
				// 响铃或震动
				if (Config.Global.getMessageRemind(mContext) == 1
						|| Config.Global.getMessageRemind(mContext) == 3) {
					MyNotificationManager.startRingBell(mContext);
				}
				sendBroadcastToBaseActivity();
			}
			break;
		default:
			break;
		}
	}
	
	private void sendBroadcastToBaseActivity() {
		mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATIONCOUNT));
		mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
	}
	
}
