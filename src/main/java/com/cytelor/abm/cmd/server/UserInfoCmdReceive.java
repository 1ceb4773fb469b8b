/*
 * Handles a user info reply. On status 1 the user's profile is written to the local user store,
 * and a broadcast always carries the user id and status. Before the write, the distance from the
 * device to the user's reported latitude and longitude is computed and truncated to an int. The
 * nickname's full spelling and first-letter spelling are stored in lower case alongside the
 * profile.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserInfoRspMsg;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * <p/>
 * @desc 用户信息的收包处理
 */
public class UserInfoCmdReceive extends CmdServerHelper {

	public UserInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UserInfoRspMsg msg = (UserInfoRspMsg) message.getMessage();
		byte status = msg.getStatus();
		// Only status 1 updates the store; replies with any other status still reach listeners
		// through the broadcast.
		if (status == 1) {
			// 更新好友信息
			updateFriendData(msg);
		}
		Intent intent = new Intent(Consts.Action.USER_INFO);
		intent.putExtra("user_id", msg.getDestUserId());
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}

	/**
	 * <p/>
	 * 更新数据库好友信息
	 * <p/>
	 * 
	 * @param msg
	 */
	private void updateFriendData(UserInfoRspMsg msg) {
		LogUtil.v(" 更新好友信息：" + msg.toString());
		// 位置的处理
		int distance = (int) AndroidUtil.getDistanceLocation(mContext, msg.getLat(), msg.getLon());
		UserDataProvider fd = new UserDataProvider(mContext);
		// Fields this reply does not carry are filled with empty strings and zeros at fixed
		// positions. Many neighbouring arguments share the same type, so the argument order must
		// match the insert signature exactly.
		fd.insert(msg.getDestUserId(), msg.getRank(), msg.getCoin(), msg.getAttentionNum(), msg.getFansNum(), msg.getRelation(), msg.getUserType(), msg.getSex(), msg.getCategoryId(), msg.getVersion(), msg.getLastupTime(), distance, msg.getMobile(), msg.getNickname(), Spell.getFullSpell(msg.getNickname()).toLowerCase(), Spell.getFullFirstSpell(msg.getNickname()).toLowerCase(), msg.getBrithday(), msg.getAvatar(), msg.getSignature(), msg.getState(), msg.getSchool(),
				msg.getFond(), msg.getCareer(), msg.getHaunt(), msg.getPhoto(), msg.getRoomId(), msg.getRoomName(), msg.getRoomAvatar(), msg.getRoomDescription(), "", "", (byte) 0, (byte) 0, "", 0, msg.getExp(), msg.getIntro(), msg.getRemark());
	}
}
