/*
 * Assembles an open-platform login request from the client id, the app version and the account
 * details carried in the intent, sends it under command 22 and logs it. If either the client id or
 * the version is empty, nothing is sent. A nonzero result from the send is passed to the shared
 * network-error handler.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ThirdPartyLoginReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 *  开放平台登录请求
 * 
 */
public class ThirdPartyLoginCmdSend extends CmdClientHelper {

	public ThirdPartyLoginCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		String deviceId= PtyService.getClientId();
		String version=AndroidUtil.getAndroidVerSion(mContext);
		if( StringUtils.isEmpty(version)||StringUtils.isEmpty(deviceId)){
			LogUtil.e("LoginCmdSend:param is null");
			return;
		}
		
		// Absent byte extras default to 0, while absent string extras stay null and go into the
		// request as they are.
		byte etype =intent.getByteExtra("etype", (byte)0);
		byte type=intent.getByteExtra("type", (byte)0);
		String token=intent.getStringExtra("token");
		String openId=intent.getStringExtra("id");
		String userName=intent.getStringExtra("name");
		String iconUrl=intent.getStringExtra("avatar_url");
		String sex=intent.getStringExtra("sex");
		
		ThirdPartyLoginReqMsg sendMsg=new ThirdPartyLoginReqMsg(etype,type, deviceId, version, token, openId, userName, sex, iconUrl);
		int code=super.send(22, sendMsg);
		
		LogUtil.v(22+" sendMsg: "+sendMsg.toString());
		
		if(code!=0){//网络错误
			ShareOperate.netError(mContext, code, "", "");
			}
		}
}
