/*
 * Sends a ReceiveChatReqMsg under code 103 built from the intent's short dbid and int id. Its
 * static helpers use ByteConvert to turn an int id into a byte array and back.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ReceiveChatReqMsg;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.LogUtil;

public class ReceiveChatCmdSend extends CmdClientHelper {
	/**
	 * 从jdata中提取Id,jdata为null时返回0
	 */
	public static int decodeJdata(byte[] jdata) {
		// A null array yields 0 instead of throwing, so absent jdata reads as id 0.
		if (jdata == null) {
			return 0;
		}
		return ByteConvert.byteArrayToInt(jdata);
	}
	/**
	 * 将Id编码为jdata
	 */
	public static byte[] encodeJdata(int id) {
		return ByteConvert.intToByteArray(id);
	}

	public ReceiveChatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		short dbid = intent.getShortExtra("dbid", (short) 0);
		int id = intent.getIntExtra("id", 0);
		ReceiveChatReqMsg receiveChatMsg = new ReceiveChatReqMsg(dbid, id);
		super.send(103, receiveChatMsg);
		LogUtil.v(103 + " sendMsg: " + receiveChatMsg.toString());
	}
}
