/*
 * Relays the server's company refresh response to the app as a broadcast carrying its status and
 * time, with no local storage.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RefreshCompanyRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 刷新公司动态
 *
 */
public class RefreshCompanyCmdReceive extends CmdServerHelper{

	public RefreshCompanyCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RefreshCompanyRspMsg msg = (RefreshCompanyRspMsg)message.getMessage();
		
		Intent intent = new Intent(Consts.Action.XX_REFRESH_COMPANY);
		// Both extras are copied straight from the response and are left for the action's
		// receivers to interpret.
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("time", msg.getTime());
		
		mContext.sendBroadcast(intent);
	}

}
