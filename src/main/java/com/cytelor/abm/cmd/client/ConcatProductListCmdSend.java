/*
 * Fills an empty product-list request with the user id, classification and keyword from intent
 * extras, sends it under code 1633 and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ConcatProductListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ConcatProductListCmdSend extends CmdClientHelper {

	public ConcatProductListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		ConcatProductListReqMsg msg = new ConcatProductListReqMsg();

		// Missing "user_id" or "classification" extras become 0, and a missing "key_world" is
		// passed on as null.
		int uid = intent.getIntExtra("user_id", 0);
		int classify = intent.getIntExtra("classification", 0);
		String keyWorld = intent.getStringExtra("key_world");
		msg.setUid(uid);
		msg.setClassify(classify);
		msg.setKeyWorld(keyWorld);
		super.send(1633, msg);
		LogUtil.v("1631 sendMsg: " + msg.toString());
	}

}
