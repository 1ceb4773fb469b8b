/*
 * Processes an incoming chat message, either one-to-one or from a group room, in one pass: filter
 * the sender, store the message, acknowledge it to the service, then notify. If that conversation
 * is on screen, it broadcasts the full message to it and plays the message bell. Otherwise it may
 * post a status-bar notification showing the unread total, and it refreshes list screens. For
 * rooms stored without a master id, it also requests room info. All outward effects go through
 * Context broadcasts and the notification manager.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.cmd.ChatCmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRspMsg;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.natification.MyNotificationManager;

/** 新消息通知 */
public class ChatCmdReceive extends ChatCmdServerHelper {

	public ChatCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRspMsg msg = (ChatRspMsg)message.getMessage();
		int userId = msg.getSourceUserId();
		// 不可接收byUserId中的消息
		if (isNotReceiveChat(userId, 1, String.valueOf(userId))) {
			// Messages from a filtered sender are neither stored nor acknowledged.
			return;
		}
		// Conversation key: the room id for group messages and the sender's id for one-to-one. It
		// is used to ask whether that conversation is the current screen.
		int iduser =0;
		if(msg.getIsRoom()==true){
			iduser =msg.getCharRoomId();
		}else{
			iduser=userId;
		}
		
		boolean isChatNow = CurrentActivity.isCurrentActivity(2, iduser);
		int friendStatus = 0;
		// For content type 14, content containing "3" adds the sender as a friend and resets the
		// chat's friend status to 0. Any other type-14 content sets friendStatus to 1, and all
		// other types keep 0. This value is both stored and broadcast.
		if (msg.getContentType() == 14) {
			if (msg.getContent().contains("3")) {
				new FriendDataProvider(mContext).insert(userId);
				ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
				chatDataProvider.updateFriendStatus(userId, friendStatus);
			} else {
				friendStatus = 1;
			}
		}

		//interactiveType： 聊天类型，1-一对一好友聊天；2-一对多群聊；
		long id = MessageUtil.addChatData(mContext, (msg.getIsRoom() == true?msg.getCharRoomId():userId), (msg.getIsRoom() == true?(byte) 2:(byte) 1), msg.getStyle(),
				(byte) 2, userId, msg.getContentType(), msg.getPlayTime(),
				msg.getContent(), isChatNow ? (byte) 0
						: (byte) 1, msg.getTime(),msg.getDbId(),msg.getChatlogId(),friendStatus);


		// A stored id below 1 stops here, so that message gets no acknowledgment, broadcast or
		// notification.
		if (id < 1) return;

		// 发送接收到新消息指令
		sendReceiveMsgCmd(msg); 

		// isChatNow also chose the flag stored with the message: 0 when the conversation is on
		// screen, 1 otherwise.
		if (isChatNow) {
			Intent intent = new Intent(Consts.Action.SMS);
			intent.putExtra("type", msg.getContentType()); //消息类型
			intent.putExtra("msgtype", msg.getIsRoom() == true?(byte) 2:(byte) 1); 
			intent.putExtra("user_id", userId);
			if(msg.getIsRoom()==true){
				intent .putExtra("msg_id",msg.getCharRoomId());
			}else{
				intent .putExtra("msg_id",userId);
			}
			intent.putExtra("id", id);
			intent.putExtra("play_time", msg.getPlayTime());
			intent.putExtra("content", msg.getContent());
			intent.putExtra("style", msg.getStyle());
			intent.putExtra("time", msg.getTime());
			intent.putExtra("friend_status", friendStatus);
			mContext.sendBroadcast(intent);
			// 右上角消息铃声
			MyNotificationManager.startMessageBell(mContext);
		} else {
			//未读消息总数
			MsgDataProvider msgDataProvider = new MsgDataProvider(mContext);
			int newCount = msgDataProvider.newCount();
			//发送新消息通知栏通知
			if (newCount > 0 && !Config.NoticeMsg.getNoticeMsg(mContext)) {
				Intent notificationIntent = new Intent(mContext, MessageActivity.class);
				UserDataProvider userDataProvider = new UserDataProvider(mContext);
				UserInfo userInfo = userDataProvider.find(userId);
				//通知栏提示：用户名:消息
				String userName = null;
				if (userInfo == null) {
					userName = String.valueOf(userId);
				} else {
					userName = CommonUtil.displayName(userInfo);
				}
				String content = msg.getContent();
				// 系统客服消息：截取“欢”之前的内容并附加注册成功提示
				if (userId == 10000 && content.contains("示例客服")) {
					String tip = mContext.getResources().getString(R.string.register_success_tip1);
					int endIndex = content.indexOf("欢");
					if (endIndex != -1) {
						userName = "系统客服";
						content = content.substring(0, endIndex) + tip;
					}
				}
				content = MessageUtil.getMsgContent(content, msg.getContentType(), msg.getStyle());
				MyNotificationManager.messageNotification(mContext, userName + ": " + content, "新消息", "有" + newCount + "条新消息", notificationIntent, 100001);

				// Ringing happens only for remind settings 1 or 3, and only inside the
				// notification branch.
				if(Config.Global.getMessageRemind(mContext) == 1 ||
						Config.Global.getMessageRemind(mContext) == 3){
					//响铃
					MyNotificationManager.startRingBell(mContext);
				}
			}
			
			// For rooms, a missing local row or a row with an empty master id triggers
			// gcroomInfoSync and a talks refresh. The refresh broadcasts follow either way.
			if(msg.getIsRoom()==true){
				GroupChatInfoDataProvider groupChatInfoDataProvider = new GroupChatInfoDataProvider(mContext);
				GroupChatInfo gcRoomInfo = groupChatInfoDataProvider.find(msg.getCharRoomId());
				if(gcRoomInfo==null){
					//插入空
					ShareOperate.gcroomInfoSync(mContext, msg.getCharRoomId(), (short) 0, (byte)1);
					//发广播
					sendUpdate();
				}else{
					//更新信息
					if(StringUtils.isEmpty(gcRoomInfo.getMasterId())){
						ShareOperate.gcroomInfoSync(mContext, msg.getCharRoomId(), (short) 0, (byte)1);
						//发广播
						sendUpdate();
					}
				}
				sendBroadcastToBaseActivity();
			}else{
				//收到消息通知
				sendBroadcastToBaseActivity();
			}
			
			
		}

	}
	
	/** 发送接收到新消息指令 */
	private void sendReceiveMsgCmd(ChatRspMsg msg) {
		// The acknowledgment is skipped when either server id is below 1, because both ids are
		// sent back to the service.
		if (msg.getDbId() < 1 || msg.getChatlogId() < 1) return;

		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.CHAT_DBID_SEND);
		intent.putExtra("dbid", msg.getDbId());
		intent.putExtra("id", msg.getChatlogId());
		mContext.sendBroadcast(intent);
	}
	
	// 发送广播刷新界面
	private void sendBroadcastToBaseActivity() {
		mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATIONCOUNT));
		mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATION));
		mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
	}
	private void sendUpdate() {
		mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
	}
}
