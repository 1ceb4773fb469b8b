/*
 * Heartbeat response with no payload; the constructor only sets the command.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class HeartRspMsg extends ResponseMessage {

	public HeartRspMsg() {
		this.setCommand(Consts.CommandReceive.HEART);
	}

}
