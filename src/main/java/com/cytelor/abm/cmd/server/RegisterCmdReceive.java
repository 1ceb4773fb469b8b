/*
 * Handles the server's register response. On status 1 it saves the returned token user id, token
 * code and key in the shared PacketDigest and opens the long connection to the returned ip. For
 * every status it then broadcasts the status together with the user id PacketDigest holds.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RegisterRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

public class RegisterCmdReceive extends CmdServerHelper {

	public RegisterCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RegisterRspMsg msg = (RegisterRspMsg) message.getMessage();
		
		byte status = msg.getStatus();
		LogUtil.v(" ---- register status -----" + (int) status);
		PacketDigest packetDigest = PacketDigest.instance();
		// 注册成功,保存认证信息并建立长连接
		if (status == 1) {
			packetDigest.saveAuth(msg.getTokenUserId(), msg.getTokenCode(),
					msg.getDesKey());
			MessageCenter.instance().longConnect(msg.getIp());
		}
		
		// This runs for every status. When status is not 1, saveAuth was skipped, so the user id
		// sent is not one taken from this response.
		notification(status, packetDigest.getUserId());
	}

	private void notification(byte status, int userId) {
		Intent intent = new Intent(Consts.Action.REGISTER);
		intent.putExtra("status", status);
		intent.putExtra("user_id", userId);
		mContext.sendBroadcast(intent);
	}
}
