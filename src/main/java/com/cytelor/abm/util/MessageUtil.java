/*
 * Stores a chat entry through ChatDataProvider and, when that succeeds, refreshes the conversation
 * summary through MsgDataProvider with a short text label. The shorter addChatData overloads fill
 * in zero defaults and all end in the 14-argument version. addCallMessage reads CallManager's
 * current call state to choose the direction and kind, builds the call text with getCallContent,
 * and stores it the same way.
 */
package com.cytelor.abm.util;

import android.content.Context;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
	public static long addChatData(Context context, int senderId, byte chatCategory, byte chatAction,
								   int logId, byte playStatus, int playTime, String content, byte readStatus, long sendSeconds, short size, int fromType){
		// Fills style and isFriend with 0 before delegating to the full overload.
		return addChatData(context, senderId, chatCategory, (byte) 0, chatAction,
				logId, playStatus, playTime, content, readStatus, sendSeconds, size, fromType, 0);
	}


	public static long addChatData(Context context, int senderId, byte chatCategory, byte style, byte chatAction,
			int logId, byte playStatus, int playTime, String content, byte readStatus, long sendSeconds, short size, int fromType, int isFriend){
		ChatDataProvider chatProvider = new ChatDataProvider(context);
		long status = chatProvider.add(senderId, chatCategory, style, chatAction, logId, playStatus,
				playTime, content, readStatus, sendSeconds, size, fromType, isFriend);
		// The summary is updated only when the provider's add result is at least 1. A result of 0
		// or a negative value leaves the message list untouched.
		if(status >= 1){
			String message = getMsgContent(content, playStatus, style);
			// For chatAction 1, which addCallMessage uses when this side is not the callee, the
			// summary's read status is forced to 0 whatever the caller passed.
			readStatus = (chatAction == 1 ? (byte) 0 : readStatus);
			MsgDataProvider provider = new MsgDataProvider(context);
			provider.updateMessage(senderId, logId, chatCategory, playStatus, message, readStatus);
		}

		return status;

	}
	public static long addChatData(Context context, int senderId, byte chatCategory, byte chatAction,
			int logId, byte playStatus, int playTime, String content, byte readStatus, long sendSeconds){

		return addChatData(context, senderId, chatCategory, chatAction, logId, playStatus, playTime,
				content, readStatus, sendSeconds, (short) 0, 0);

	}

	public static String getMsgContent(String content, byte playStatus, byte style) {
		String message = content;
		// Media and system entries become a bracketed label instead of their raw content. Code 13
		// defers to getMsgStyleContent. Any other code keeps the content, turning null or empty
		// into an empty string.
		switch (playStatus) {
		case 2:
			message = "[图片]";
			break;
		case 3:
			message = "[录音]";
			break;
		case 4:
			message = "[语音]";
			break;
		case 18:
			message = "[短视频]";
			break;
		case 7:
			message = "[视频]";
			break;
		case 8:
			message = "[随喜]";
			break;
		case 14:
			message = "[加好友]";
			break;
		case 20:
			message = "[群邀请]";
			break;
		case 25:
			message = "[游客访问]";
			break;
		case 13:
			message = getMsgStyleContent(content, style);
			break;
		default:
			if (StringUtils.isEmpty(content)) {
				message = "";
			}
		}

		return message;
	}

    private static String getMsgStyleContent(String content, byte style){
		String message = "";
		// Only style 1 is parsed, taking the JSON field Text. Any other style, or content that is
		// not valid JSON or has no Text field, gives an empty string.
		switch(style){
			case 1:
				JSONObject obj;
				try {
					obj = new JSONObject(content);
					message = obj.getString("Text");
				} catch (JSONException e) {

				}
				break;
		}
		return message;
	}
	public static void addCallMessage(Context mContext,int friendId,String nickName,byte sendstatus){
		byte chatAction;
		if(CallManager.isCallee()){
			chatAction = 2;
		}else{
			chatAction = 1;
		}
		int playStatus = 0;
		// Audio calls use play status 4 and everything else uses 5. getCallContent treats any
		// value other than 4 as video.
		if(CallManager.isAudio()){
			playStatus = 4;
		}else{
			playStatus = 5;
		}

		String content = MessageUtil.getCallContent((byte)playStatus,chatAction,nickName);
		// friendId is passed as both senderId and logId, with chatCategory 1 and a play time of 0.
		MessageUtil.addChatData(mContext, friendId,
				(byte) 1, chatAction, friendId,
				(byte) playStatus,0, content,
				sendstatus, System.currentTimeMillis());
	}

	public static String getCallContent(byte playstatus ,byte chatAction,String nickName){
		String message;
		if(playstatus == 4){
			if(chatAction == 1){
				message = "与"+nickName+"进行了语音聊天";
			}else{
				message = "和你进行了语音聊天";
			}
		}else{
			if(chatAction == 1){
				message = "与"+nickName+"进行了视频聊天";
			}else{
				message = "和你进行了视频聊天";
			}

		}
		return message;
	}
	public static String getMissedCallContent(long time) {
		String addTime = "[" +CommonUtil.getTimeFormatContainToday(time) + "]";
		String message = " 未接来电 " + addTime;
		return message;
	}
}
