/*
 * Reply for a server connection that carries nothing beyond the receive command set in its
 * constructor.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 服务器连接响应
 * 
 */
public class ServerConnectRspMsg extends ResponseMessage {
	
	public ServerConnectRspMsg(){
		setCommand((short)Consts.CommandReceive.SERVER_CONNECT_RECEIVE);
	}

}
