/*
 * Sends a remark change request under code 1635 built from the intent's remark and user id
 * strings, neither of which is checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ModifyRemarkReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ModifyRemarkCmdSend extends CmdClientHelper {

	public ModifyRemarkCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String remark = intent.getStringExtra("remark");
		// The user id is read as a String extra, so a value stored under this key as an int comes
		// back as null.
		String userId = intent.getStringExtra("user_id");

		ModifyRemarkReqMsg msg = new ModifyRemarkReqMsg(remark, userId);
		super.send(1635, msg);
		LogUtil.v("405 sendMsg: "
				+ msg.toString());
	}
}
