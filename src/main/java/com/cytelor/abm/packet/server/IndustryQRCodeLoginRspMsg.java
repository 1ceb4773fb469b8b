/*
 * Response for the industry QR code login command. It stores a raw status byte next to a nested
 * enum whose constants name the byte values 0 to 3.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class IndustryQRCodeLoginRspMsg extends ResponseMessage{
	/**
	 * No code here converts the stored byte into an enum constant, so callers compare getStatus()
	 * against a constant's value(). A byte outside 0 to 3 matches no constant.
	 */
	public static enum Statuses{
		Failure((byte)0),
		Cancel((byte)1),
		Success((byte)2),
		Nobinded((byte)3);
		private byte value;
		private Statuses(byte value){
			this.value=value;
		}
		public byte value(){ return this.value;}
		};
	private byte status;
	public IndustryQRCodeLoginRspMsg() {
		this.setCommand(Consts.CommandReceive.INDUSTRY_QRCODE_LOGIN_RECEVIE);
	}
	public byte getStatus() {
		return this.status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}

}
