/*
 * Requests a user's profile under command 518, passing the user id, a version and a response flag
 * taken from the intent, and logs the request.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.UserInfoReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/**
 * 获取用户信息请求
 * 
 */
public class UserInfoCmdSend extends CmdClientHelper {

	public UserInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 0);
		// Missing version and response extras both default to 0.
		short version = intent.getShortExtra("version", (short) 0);
		byte response = intent.getByteExtra("response", (byte) 0);
		
		// Nothing is sent when CommonUtil.isNotUserId rejects the id.
		if (CommonUtil.isNotUserId(userId)) {
				return;
		}
		
		UserInfoReqMsg sendMsg=new UserInfoReqMsg(userId,version,response);
		super.send(518, sendMsg);
		
		LogUtil.v(518+" sendMsg: "+sendMsg.toString());
		}
	
}
