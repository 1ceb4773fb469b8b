/*
 * Response for the industry QR code check command. It carries one int id, set through setId after
 * the constructor fixes the command.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class IndustryQRCodeCheckRspMsg extends ResponseMessage {

	/**
	 * The field is named Id with a capital letter, but the accessors are getId and setId.
	 */
	private int Id;

	public IndustryQRCodeCheckRspMsg() {
		this.setCommand(Consts.CommandReceive.INDUSTRY_QRCODE_CHECK_RECEVIE);
	}
	public int getId(){ return this.Id;}
	public void setId(int id){this.Id=id;}

}
