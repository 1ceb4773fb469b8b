/*
 * Takes the access point ip from the server info response and opens the long connection to it
 * through MessageCenter. This is the same call the register handler makes after a successful
 * register.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ServerInfoRspMsg;

/**
 * 获取服务器接入点信息并建立长连接
 * 
 * 
 */
public class ServerInfoCmdReceive extends CmdServerHelper{

	public ServerInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ServerInfoRspMsg msg = (ServerInfoRspMsg)message.getMessage();
		MessageCenter.instance().longConnect(msg.getIp());
	}

}
