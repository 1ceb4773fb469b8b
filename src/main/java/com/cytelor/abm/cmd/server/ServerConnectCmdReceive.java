/*
 * Reports to MessageCenter that the long connection is established when the server confirms it;
 * nothing else is done.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;

/**
 * 长连接建立成功
 * 
 * 
 */
public class ServerConnectCmdReceive extends CmdServerHelper {

	public ServerConnectCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MessageCenter.instance().longConnectSuccess();
	}

}
