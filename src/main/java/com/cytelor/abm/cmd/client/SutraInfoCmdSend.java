/*
 * Reads one id from the intent and sends it as a sutra-info request under command 1403, logging
 * the message afterwards.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.SutraInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class SutraInfoCmdSend extends CmdClientHelper {

	public SutraInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		// Without a sutra_id extra the id defaults to 0 and is still sent.
		int id = intent.getIntExtra("sutra_id", 0);
		SutraInfoReqMsg sendMsg=new SutraInfoReqMsg(id);
		super.send(1403, sendMsg);
		
		LogUtil.v(1403+" sendMsg: "+sendMsg.toString());
		}

}
