/*
 * Processes one page of offline chat messages and then asks for the next page, so the sync runs as
 * a chain of requests until a start id below 1 arrives. Each message is marked as group or single
 * chat from its source id. Room messages for the entered room are rebroadcast. Messages that pass
 * the receive settings are stored with addChatData and acknowledged by db id. An open chat gets a
 * live broadcast, and otherwise a notification is shown. A group whose record is missing or lacks
 * a master id triggers a group info sync.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.ChatCmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.OfflineMessageRspMsg;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.OfflineMessageList;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.natification.MyNotificationManager;

import java.util.List;

/**
 * 收到离线消息回执
 * 
 */
public class OfflineMessageCmdReceive extends ChatCmdServerHelper {

	public OfflineMessageCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OfflineMessageRspMsg msg = (OfflineMessageRspMsg) message.getMessage();
		List<OfflineMessageList> offlineMessageList = msg
				.getOfflineMessageLists();
		long startId = msg.getStartId();
		// A start id below 1 ends the chain: no further request is sent and this page is ignored
		// even if it holds messages.
		if (startId < 1) {
			return;// 完成所有聊天记录同步
		}
		// An empty or missing list with a start id of 1 or more still requests the next page, so
		// the chain goes on.
		if (offlineMessageList == null || offlineMessageList.size() <= 0) {
			ShareOperate.sendOfflineMessageCmd(mContext, startId); // 发送同步其他聊天记录请求
			return;
		}
		for (OfflineMessageList offflinemessage : offlineMessageList) {
			// 判断是不是群聊
			String srcId = offflinemessage.getSrcId();
			// A source id such as chatroom@25 splits into two parts and marks the message as group
			// chat in room 25; a shape like chatroom@1@2 splits into three and stays a single
			// chat.
			if (srcId.contains("chatroom@")) {
				String[] s = srcId.split("@");
				if (s.length == 2) {
					offflinemessage.setChatRoomId(Integer.parseInt(s[1]));
					offflinemessage.setIsRoom(true);
				}
			}
			// 13、14表示房间的聊天消息
			if (offflinemessage.getStyle() == 13
					|| offflinemessage.getStyle() == 14) {
				int roomId = offflinemessage.getCharRoomId();
				int userId = offflinemessage.getChatId();
				// 尚未进入房间的有的離線消息不展示
				if (RoomManager.getRoomId() != roomId) {
					// For a room that is not entered, this continue also skips storing and the
					// receipt. A matching room message is rebroadcast and then still goes through
					// the normal chat path below.
					continue;
				}
				Intent intent = new Intent(Consts.Action.ROOM_SMS);
				intent.putExtra("room_id", roomId);
				intent.putExtra("type",
						offflinemessage.getSrcUserId());
				intent.putExtra("user_id", userId);
				intent.putExtra("message_srcname", offflinemessage.getSrcId());
				intent.putExtra("content", offflinemessage.getContent());
				intent.putExtra("time", offflinemessage.getTime());
				mContext.sendBroadcast(intent);
				MyNotificationManager.startMessageBell(mContext);
			}
			int userId = offflinemessage.getSrcUserId();
			// A message the receive settings refuse is skipped and the rest of the batch goes on.
			if(isNotReceiveChat(userId, 1, String.valueOf(userId))){
				continue;
			}
			
			// The conversation key is the room id for group chat and the sender id otherwise; it
			// decides whether the chat counts as open.
			int iduser=0;
			if(offflinemessage.isRoom()){
				iduser=offflinemessage.getCharRoomId();
			}else{
				iduser=userId;
			}
			
			// 2：当前是否正在与其聊天
			boolean isChatNow = CurrentActivity.isCurrentActivity(2,
					iduser);
			int friendStatus = 0;
			// Content type 14 sets the friend status stored with the message. Content containing
			// the character 3 adds the sender as a friend and writes status 0 to chat records, and
			// any other content gives status 1. Other content types keep 0.
			if(offflinemessage.getContentType() == 14){
				if(offflinemessage.getContent().contains("3")){
					new FriendDataProvider(mContext).insert(userId);
					friendStatus = 0;
					ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
					chatDataProvider.updateFriendStatus(userId, friendStatus);
				}else{
					friendStatus = 1;
				}
			}
			
			// 聊天类型：1 单聊，2 群聊；来源 2 表示接收；已读 0，新消息 1
			long id = MessageUtil.addChatData(mContext, offflinemessage.isRoom()?offflinemessage.getCharRoomId():userId,
					offflinemessage.isRoom() ? (byte) 2 : (byte) 1, offflinemessage.getStyle(),
					(byte) 2, userId,
					offflinemessage.getContentType(), offflinemessage.getPlayTime(),
					offflinemessage.getContent(),
					isChatNow ? (byte) 0
							: (byte) 1,offflinemessage.getTime(),
							offflinemessage.getDbId(),offflinemessage.getChatId(),friendStatus);
			// An id below 1 means nothing was stored, so this message gets no receipt and the
			// rest of the batch goes on.
			if (id < 1) {
				continue;
			}
			// The receipt goes out only after storing succeeds, and sendReceiveMsgCmd drops it
			// when the db id or chat id is below 1.
			sendReceiveMsgCmd(offflinemessage);
			if (isChatNow) {
				Intent intent = new Intent(Consts.Action.SMS);
				intent.putExtra("type", offflinemessage.getContentType());
				intent.putExtra("msgtype",offflinemessage.isRoom() ? (byte) 2 : (byte) 1);
				intent.putExtra("user_id", userId);
				intent.putExtra("msg_id", offflinemessage.isRoom()?offflinemessage.getCharRoomId():userId);
				intent.putExtra("id", id);
				intent.putExtra("play_time", offflinemessage.getPlayTime());
				intent.putExtra("content", offflinemessage.getContent());
				intent.putExtra("style", offflinemessage.getStyle());
				intent.putExtra("time", offflinemessage.getTime());
				intent.putExtra("friend_status", friendStatus);
				mContext.sendBroadcast(intent);// 发消息送到前端提示
				MyNotificationManager.startMessageBell(mContext);// 声音和震动
				// An open chat skips the notification, the group record check and the list-refresh
				// broadcasts below.
				continue;
			} else {
				MsgDataProvider msgDataProvider = new MsgDataProvider(mContext);
				// The notice shows only when newCount is above 0 and the notice-message setting
				// reports false. Its title is the display name, or the bare user id when the user
				// is not stored.
				int dataSize = msgDataProvider.newCount(); 
				if (dataSize > 0 && !Config.NoticeMsg.getNoticeMsg(mContext)) {
					Intent notificationIntent = new Intent(mContext, MessageActivity.class);
					UserInfo userInfo = new UserDataProvider(mContext).find(userId);
					String title = userInfo == null ? String.valueOf(userId) : CommonUtil.displayName(userInfo);
					// 客服欢迎消息只保留前半部分，后接注册成功提示
					String content = offflinemessage.getContent();
					// Sender 10000's welcome text is cut before "欢" and the registration tip is
					// added; if "欢" is missing, the text stays as it is.
					if(userId == 10000 && content.contains("示例客服")){
						int index = content.indexOf("欢");
						if(index != -1){
							content = content.substring(0, index)+mContext.getResources().getString(R.string.register_success_tip1);
						}
					}
					content = MessageUtil.getMsgContent(content,offflinemessage.getContentType(),offflinemessage.getStyle());
					MyNotificationManager.messageNotification(mContext, 
														title + ": " + content,
														"新消息", "有" + dataSize + "条新消息", 
														notificationIntent, 100001);
					//响铃或震动
					if (Config.Global.getMessageRemind(mContext) == 1
							|| Config.Global.getMessageRemind(mContext) == 3) {
						MyNotificationManager.startRingBell(mContext);
					}
				}
				
			}
			if (offflinemessage.isRoom()) {
				GroupChatInfoDataProvider groupChatInfoDataProvider = new GroupChatInfoDataProvider(
						mContext);
				GroupChatInfo gcRoomInfo = groupChatInfoDataProvider
						.find(offflinemessage.getCharRoomId());
				if (gcRoomInfo == null) {
					// 有群聊消息但是此群的信息记录丢失 找回群基本信息
					ShareOperate.gcroomInfoSync(mContext,offflinemessage.getCharRoomId(),(short) 0,(byte) 1);
					sendUpdate();
				} else if (StringUtils.isEmpty(gcRoomInfo.getMasterId())) {
					// 有群聊消息但是此群的信息记录不完整 找回群基本信息
					ShareOperate.gcroomInfoSync(mContext,offflinemessage.getCharRoomId(),(short) 0,(byte) 1);
					sendUpdate();
				}
				// Both branches send the count, notification and talk-list broadcasts for every
				// stored message that was not shown live.
				sendBroadcastToBaseActivity();
			} else {
				sendBroadcastToBaseActivity();
			}
		}
		// The next page is requested after the loop even when every message in this page was
		// skipped.
		ShareOperate.sendOfflineMessageCmd(mContext, startId); // 发送同步其他聊天记录请求
	}

	/**
	 * Asks the service, by a SERVICE broadcast with CHAT_DBID_SEND, to acknowledge one offline
	 * message, but only when both db id and chat id are 1 or more.
	 */
	private void sendReceiveMsgCmd(OfflineMessageList msg) {

		if (msg.getDbId() < 1 || msg.getChatId() < 1) {
			return;
		}
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.CHAT_DBID_SEND); // 离线消息回执
		intent.putExtra("dbid", msg.getDbId());
		intent.putExtra("id", msg.getChatId());
		mContext.sendBroadcast(intent);
	}

	private void sendBroadcastToBaseActivity() {
		mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATIONCOUNT));
		mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATION));
		mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
		
		
	}
	private void sendUpdate() {
		mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
	}
}
