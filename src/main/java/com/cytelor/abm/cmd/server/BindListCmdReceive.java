/*
 * Turns the server's bind list reply into a broadcast: the type list becomes a byte array and the
 * username list a String array, and each is added only when present.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BindListRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:获取绑定列表
 */
public class BindListCmdReceive extends CmdServerHelper {

	public BindListCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		BindListRspMsg rsp = (BindListRspMsg) message.getMessage();

		Intent intent = new Intent(Consts.Action.BIND_LIST);

		// The boxed list is unboxed one element at a time because the extra is a primitive byte[];
		// a null list leaves "type" out entirely, so receivers must handle a missing "type" or
		// "name" extra.
		if (rsp.getType() != null) {
			byte[] types = new byte[rsp.getType().size()];
			for (int i = 0; i < rsp.getType().size(); i++) {
				types[i] = rsp.getType().get(i);
			}
			intent.putExtra("type", types);
		}

		if (rsp.getUsername() != null) {
			String[] userNames = new String[rsp.getUsername().size()];
			rsp.getUsername().toArray(userNames);
			intent.putExtra("name", userNames);
		}
		
		mContext.sendBroadcast(intent);
	}
}
