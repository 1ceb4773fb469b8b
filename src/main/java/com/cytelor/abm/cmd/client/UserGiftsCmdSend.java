/*
 * Requests a user's gift list under command 818 with the user id and count from the intent, then
 * logs the request.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.UserGiftsReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/**
 * 获取用户礼物列表请求
 *
 */
public class UserGiftsCmdSend extends CmdClientHelper {

	public UserGiftsCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 0);
		int num = intent.getIntExtra("num", 0);
		// The request is dropped when CommonUtil.isNotUserId rejects the id read above; num is
		// passed on unchecked and is 0 when absent.
		if (CommonUtil.isNotUserId(userId)) {
				return;
		}
		
		UserGiftsReqMsg sendMsg=new UserGiftsReqMsg(userId, num);
		super.send(818, sendMsg);
		
		LogUtil.v(818+" sendMsg: "+sendMsg.toString());
		}
	
}
