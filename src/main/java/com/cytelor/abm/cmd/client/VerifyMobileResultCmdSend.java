/*
 * Sends the rancode and mobile extras as a mobile-verification result request under command 514,
 * then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.VerifyMobileResultReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 验证手机结果请求
 * 
 */
public class VerifyMobileResultCmdSend extends CmdClientHelper {

	public VerifyMobileResultCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		String rancode = intent.getStringExtra("rancode");
		// As in the verify request, the number gets a +86- prefix here, and neither value is
		// checked before sending.
		String mobile ="+86-"+intent.getStringExtra("mobile") ;
	
		VerifyMobileResultReqMsg sendMsg=new VerifyMobileResultReqMsg(rancode, mobile);
		
		super.send(514, sendMsg);
		
		LogUtil.v(514+" sendMsg: "+sendMsg.toString());
		}
	
}
