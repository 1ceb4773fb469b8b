/*
 * Sends a sutra-number update request under command 1405 and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.SutraNumUpdateReqMsg;
import com.cytelor.abm.util.LogUtil;

public class SutraNumUpdateCmdSend extends CmdClientHelper {

	public SutraNumUpdateCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		// The request value is read from the sutra_id extra, defaulting to 0, and is sent without
		// any check.
		int updateType = intent.getIntExtra("sutra_id", 0);
		SutraNumUpdateReqMsg sendMsg=new SutraNumUpdateReqMsg(updateType);
		super.send(1405, sendMsg);
		
		LogUtil.v(1405+" sendMsg: "+sendMsg.toString());
		}
	

}
