/*
 * Sends a phone verification request under command 512 that pairs the client id with the mobile
 * number from the intent, then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.VerifyMobileReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * 验证手机请求
 * 
 */
public class VerifyMobileCmdSend extends CmdClientHelper {

	public VerifyMobileCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		String deviceId= PtyService.getClientId();
		// The +86- country prefix is added here, so callers pass only the local number.
		String mobile = "+86-"+intent.getStringExtra("mobile");
		// An empty client id ends the call before any message is built.
		if(StringUtils.isEmpty(deviceId)){
			LogUtil.e("VerifyMobileCmdSend:param is null");
			return;
		}
		
		VerifyMobileReqMsg sendMsg=new VerifyMobileReqMsg(deviceId, mobile);
		super.send(512, sendMsg);
		LogUtil.v(512+" sendMsg: "+sendMsg.toString());
		}
	
}
