/*
 * Handles the user profile the server returns after login info is uploaded. It first broadcasts
 * USER_INFO with status 1 and the current user id, then writes the returned profile into the local
 * user store. Both steps key the data on PacketDigest's user id, not on any id from the message.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SettingSyncRspMsg;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 上传完用户登录信息，返回的用户信息
 */
public class SettingSyncCmdReceive extends CmdServerHelper {

	public SettingSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SettingSyncRspMsg msg = (SettingSyncRspMsg) message.getMessage();

		Intent service = new Intent(Consts.Action.USER_INFO);
		// Status is put as a byte, so receivers must read it with the byte getter or they get the
		// default value.
		service.putExtra("status", (byte) 1);
		service.putExtra("user_id", PacketDigest.instance().getUserId());
		mContext.sendBroadcast(service);
		updateSetData(msg);
	}

	private void updateSetData(SettingSyncRspMsg msg) {
		LogUtil.v(" 更新自己信息：" + msg.toString());
		UserDataProvider ud = new UserDataProvider(mContext);
		// The two spelling columns hold the lowercased full spelling and first-letter spelling of
		// the display name that CommonUtil.displayName picks from nickname and remark. The fixed
		// 5, 0, 0 and empty-string arguments are written as constant column values.
		ud.insert(PacketDigest.instance().getUserId(), msg.getRank(),
				msg.getCoin(), msg.getAttentionNum(), msg.getFansNum(),
				(byte) 5, msg.getUserType(),
				msg.getSex(), msg.getCategoryId(), (short) 0,
				System.currentTimeMillis(), 0, msg.getMobile(),
				msg.getNickname(), Spell.getFullSpell(
						CommonUtil.displayName(msg.getNickname(),
								msg.getRemark())).toLowerCase(),
				Spell.getFullFirstSpell(
						CommonUtil.displayName(msg.getNickname(),
								msg.getRemark())).toLowerCase(),
				msg.getBrithday(), msg.getAvatar(), msg.getSignature(),
				msg.getState(), msg.getSchool(), msg.getFond(),
				msg.getCareer(), msg.getHaunt(), msg.getPhoto(),
				msg.getRoomId(), msg.getRoomName(), msg.getRoomAvatar(),
				msg.getRoomDescription(), msg.getEmail(), "",
				msg.getMobile_verified(), msg.getEmail_verified(),
				msg.getPhoto_id(), msg.getInviter_id(), msg.getExp(),
				msg.getIntro(), msg.getRemark());
	}
}
