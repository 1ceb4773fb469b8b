/*
 * Carries one visitor cookie id string, set through the setter. toByteArray sends it as the bytes
 * from ByteConvert.stringToByteArray with no length prefix, and toString returns the raw id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;

public class ChatAskReqMsg extends RequestMessage {

	private String visitorCookieID;
	
	
	@Override
	public String toString() {
		return visitorCookieID;
	}

	public String getVisitorCookieID() {
		return visitorCookieID;
	}

	public void setVisitorCookieID(String visitorCookieID) {
		this.visitorCookieID = visitorCookieID;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.stringToByteArray(getVisitorCookieID());
	}
}
