/*
 * Relays a concat-product-list response to the UI by broadcasting its JSON string on
 * CONCAT_PRODUCT_LIST; nothing is parsed or stored here.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ConcatProductListRspMsg;
import com.cytelor.abm.util.Consts;

public class ConcatProductListCmdReceive extends CmdServerHelper {

	public ConcatProductListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ConcatProductListRspMsg concatProductListRspMsg=(ConcatProductListRspMsg) message.getMessage();
		Intent intent=new Intent(Consts.Action.CONCAT_PRODUCT_LIST);
		// The JSON goes out unchanged under "concat", so receivers must parse it themselves.
		intent.putExtra("concat",concatProductListRspMsg.getConcatProductListJson());
		mContext.sendBroadcast(intent);
	}

}
