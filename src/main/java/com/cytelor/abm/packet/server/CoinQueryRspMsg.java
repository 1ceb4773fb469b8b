/*
 * Response holding a coin count; the constructor sets the command to the literal 521 rather than a
 * named constant.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

public class CoinQueryRspMsg extends ResponseMessage{
	
	private int coin;
	
	public CoinQueryRspMsg(){
		this.setCommand(521);
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

}
