/*
 * Requests the bind list under command 1501 and logs the request; the message is built with no
 * arguments, so none of the intent's extras are read.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.XXBindListReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 	请求XX绑定列表
 *
 */
public class XXBindListCmdSend extends CmdClientHelper {

	public XXBindListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		XXBindListReqMsg sendMsg = new XXBindListReqMsg();
		super.send(1501, sendMsg);
		LogUtil.v(1501+" sendMsg: "+sendMsg.toString());
		}
	

}
