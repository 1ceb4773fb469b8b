/*
 * Decodes a registration reply made of status, a four-byte token user id, a two-byte token code
 * and an eight-byte key, followed by a length-prefixed password and IP string. The reply object is
 * built only after every field has been read, so a null return leaves no half-filled message.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RegisterRspMsg;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class RegisterMsgParser extends AbstractMsgParser {

	/**
	 * Covers the 15 fixed bytes plus both one-byte length prefixes.
	 */
	private final static int MIN_LEN = 17;
	
	public RegisterMsgParser(){
		
	}
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		int idx = 0;
		byte status = data[idx++];
		
		int tokenUserId = ByteConvert.byteArrayToInt(data, idx);
		idx += 4;
		
		short tokenCode = ByteConvert.byteArrayToShort(data, idx);
		idx += 2;		
		
		byte[] desKey = new byte[8];
		ByteUtil.copyArray(desKey, 0, data, idx, 8);
		idx += 8;
        
		int pwdSize =abs( data[idx] );
		++idx;
		if(!dataMinLength(data,MIN_LEN + pwdSize)){
			return null;
		}
		
		String password = ByteConvert.fromByte(data,idx,pwdSize);
		idx += pwdSize;
		
		int ipSize =abs( data[idx] );
		++idx;
		// For a 6-byte password and a 9-byte IP the data must hold 17 + 6 + 9 = 32 bytes.
		if(!dataMinLength(data,MIN_LEN + pwdSize + ipSize)){
			return null;
		}
		
		String ip = ByteConvert.fromByte(data,idx,ipSize);
		idx += ipSize;
		
		RegisterRspMsg msg = new RegisterRspMsg();
		msg.setStatus(status);
		msg.setTokenUserId(tokenUserId);
		msg.setTokenCode(tokenCode);
		msg.setDesKey(desKey);
		msg.setPassword(password);
		msg.setIp(ip);

		return msg;
	}

}
