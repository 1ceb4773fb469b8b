/*
 * Base for commands that deliver chat messages. It decides whether a message from a sender should
 * be accepted by applying the user's stored settings in turn: chat-type permission, allowed
 * weekdays, allowed time of day, then friend or stranger rules. A stranger who passes is saved as
 * a contact record before the message is accepted. Subclasses supply receive().
 */
package com.cytelor.abm.cmd;

import android.content.Context;

import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.Calendar;

/**
 * 会话消息CMD服务的基类
 */
public abstract class ChatCmdServerHelper extends CmdServerHelper {
	
	
	/**
	 * Field initializers run after the super constructor, so mContext is already set here.
	 */
	private FriendDataProvider friendDataProvider = new FriendDataProvider(mContext);
	
	private SettingDataProvider setingData = new SettingDataProvider(mContext);
	
	/**
	 * Captured once when the object is built, so every day and time check uses that moment, not
	 * the moment isReceiveChat runs.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	public ChatCmdServerHelper(Context context, Message message) {
		super(context, message);
	}

	@Override
	public abstract void receive();
	
	public boolean isNotReceiveChat(int fromId, int chatTpye, String fromNickName) {
		return !isReceiveChat(fromId, chatTpye, fromNickName);
	}
	
	/*
	 * 判断好友是否接收此会话 
	 */
	public boolean isReceiveChat(int fromId, int chatTpye, String fromNickName) {
		boolean isReceive = false;
		
		// 系统消息，全部允许接收
    	if (fromId == 10000) {
    		isReceive = true;
    	} else if ((setingData.getAllowChatValue() & chatTpye) != chatTpye) { // 判断会话消息类型接收权限
			isReceive = false;
		} else {
			// 按星期接收
			int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (dayOfWeek == 0) {
				dayOfWeek = Calendar.SATURDAY;
			}
			// Parsed as 1 << (dayOfWeek - 1): Monday uses bit 0 and Sunday bit 6. On Wednesday, 4
			// - 1 = 3, so the mask is 1 << 2 = 4.
			int allowDayChat = 1 << dayOfWeek - 1;
			if ((setingData.getAllowDayChatValue() & allowDayChat) != allowDayChat) {
				isReceive = false;
			} else {
				// 判断聊意时间段接收权限
				String time = setingData.getAllowDayChatTime();
				if (StringUtils.isNotEmpty(time)) {
					// Expects "HH:mm--HH:mm"; a value without "--" throws
					// ArrayIndexOutOfBoundsException and a non-numeric part throws
					// NumberFormatException.
					String[] t = time.split("--");
					String startTime = t[0].replace(":", "");
					String endTime = t[1].replace(":", "");
					
					// Uses HHmm as an integer, so 23:15 becomes 2315, comparable with the stripped
					// bounds.
					int currentTime = mCalendar.get(Calendar.HOUR_OF_DAY) * 100 + mCalendar.get(Calendar.MINUTE);
					int startTimeInt = Integer.valueOf(startTime);
					int endTimeInt = Integer.valueOf(endTime);
					if (startTimeInt <= endTimeInt) {
						if ((currentTime > endTimeInt) || (currentTime < startTimeInt)) {
							isReceive = false;
							return false;
						}
					} else {
						// 跨越零点的情况
						if ((currentTime > endTimeInt) && (currentTime < startTimeInt)) {
							isReceive = false;
							return false;
						}
					}
				}
				
				if (CommonUtil.isNotUserId(fromId)) {
					isReceive = true; // 房间，剧平台等的聊天，全部接收
				} else {
					if (friendDataProvider.isNotFriend(fromId)) {
						// 屏蔽陌生人消息，陌生人，不接收
						if (setingData.notReceiveStarangerMessage()) {
							isReceive = false;
						} else {
							UserDataProvider p = new UserDataProvider(mContext);
							// Saves the sender with the full spelling and initials of the
							// nickname, both lowercased, so the stranger is known before the
							// message is accepted.
							p.addStranger(fromId, fromNickName, Spell.getFullSpell(fromNickName).toLowerCase(), Spell.getFullFirstSpell(fromNickName).toLowerCase());
							isReceive = true;
						}
					} else {
						isReceive  = true; // 好友消息可以接收
					}
				}
			}
		}
		return isReceive;
	}
}
