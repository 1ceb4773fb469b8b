/*
 * Handles the server's reply to an avatar change: on success it stores the returned avatar in the
 * local user record, and it always broadcasts the reply status so listeners learn the outcome.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.AvatarSetRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * @Description:修改用户头像
 */
public class AvatarSetCmdReceive extends CmdServerHelper {

	public AvatarSetCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		AvatarSetRspMsg rsp = (AvatarSetRspMsg) message.getMessage();
		byte status = rsp.getStatus();
		// The database is written only when the status is 1, the type is 1 and the avatar string
		// is non-empty; any other combination goes straight to the broadcast.
		if (status == (byte) 1) {
			if (rsp.getType() == 1) {

				if (StringUtils.isNotEmpty(rsp.getAvatar())) {
					// 更新服务器返回的头像地址
					LogUtil.v("-----set avatar url----" + rsp.getAvatar());
					new UserDataProvider(mContext).setColumnInfo(
							PacketDigest.instance().getUserId(), "avatar", rsp.getAvatar());
				}
			}
		}
		// The raw status byte is sent even on failure.
		mContext.sendBroadcast(new Intent(Consts.Action.AVATAR_SETTING).putExtra("status", status));
	}
}
