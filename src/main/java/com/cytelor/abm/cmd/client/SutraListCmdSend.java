/*
 * Requests a page of the sutra list under command 1401, starting from the id given in the intent,
 * and logs the request.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.SutraListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class SutraListCmdSend extends CmdClientHelper {

	public SutraListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		long range = intent.getLongExtra("start_id", 0l);
		// Each request asks for a fixed count of 36 entries; a missing start_id defaults to 0.
		short num = 36;
		SutraListReqMsg sendMsg=new SutraListReqMsg(range, num);
		super.send(1401, sendMsg);
		
		LogUtil.v(1401+"sendMsg:"+sendMsg.toString());
		}

}
