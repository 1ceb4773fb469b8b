/*
 * Handles the reply to an account bind request. On status 1 the reply's bind record is saved in
 * the bind info store, and a broadcast always reports the status plus the user name and uid from
 * that record.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindRspMsg;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc XX账户绑定收包处理
 */
public class XXBindCmdReceive extends CmdServerHelper {

	public XXBindCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		XXBindRspMsg msg = (XXBindRspMsg) message.getMessage();
		// The broadcast below reads this record on every status, not only on success.
		BindInfo bindInfo = msg.getBind();
		if(msg.getStatus() == 1){
			BindInfoDataProvider sld = new BindInfoDataProvider(mContext);
			sld.insert(bindInfo.getUid(), bindInfo.getStatus(), bindInfo.getUserName(), bindInfo.getNickName(), bindInfo.getCompany(), bindInfo.getSalePhone(), bindInfo.getServicePhone());
		}
		Intent intent = new Intent(Consts.Action.XX_BIND_ACCOUNT);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("name", bindInfo.getUserName());
		intent.putExtra("id", bindInfo.getUid());
		mContext.sendBroadcast(intent);
	}

}
