/*
 * Requests gift ids for a category, starting from a start id. Both values are read from the intent
 * with 0 as the default, and the fixed num of 24 is added before the request is sent under code
 * 809.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.GiftIdGetReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftIdGetCmdSend extends CmdClientHelper {

	public GiftIdGetCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int categoryId = intent.getIntExtra("category_id", 0);
		long startId = intent.getLongExtra("start_id", 0);
		int num = 24; 
		GiftIdGetReqMsg msg = new GiftIdGetReqMsg(categoryId, startId,num);
		int error = super.send(809, msg);
		LogUtil.v("809sendMsg:" + msg.toString());
		// Nonzero send results are passed to ShareOperate.netError with empty strings.
		if (error != 0) {
			ShareOperate.netError(mContext, error, "" ,"");
		}
	}
}
