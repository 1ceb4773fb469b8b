/*
 * Reads a user id from the intent and, when CommonUtil.isNotUserId does not reject it, sends an
 * InviterReqMsg for it under code 526.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.InviterReqMsg;
import com.cytelor.abm.util.CommonUtil;

public class InviterCmdSend extends CmdClientHelper{
	
	public InviterCmdSend(Context mContext,Intent intent){
		super(mContext,intent);
	}
	
	@Override
	public void send() {
		// A missing user_id extra becomes 0 and is then screened by isNotUserId.
		int uId=intent.getIntExtra("user_id",0);
		if(!CommonUtil.isNotUserId(uId)){
			InviterReqMsg inviterReqMsg=new InviterReqMsg(uId);
			super.send(526, inviterReqMsg);
		}
	}
}
