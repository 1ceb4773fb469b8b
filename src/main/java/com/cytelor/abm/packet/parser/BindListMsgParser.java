/*
 * Splits a bind-list reply into repeated records of a type byte, a one-byte name length and the
 * name, gathering types and names into two parallel lists on one BindListRspMsg.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BindListRspMsg;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BindListMsgParser extends AbstractMsgParser{

	@Override
	public Message Parser(byte[] data) {
		BindListRspMsg message = new BindListRspMsg();
		int minLen = 2 ;
		ByteBuffer buffer = ByteBuffer.wrap(data);
		List<Byte> typeList = new ArrayList<Byte>();
		List<String> nameList = new ArrayList<String>();
		byte temp[] = new byte[256];
		// Each record needs at least its type and length bytes, so one trailing byte is ignored.
		while(buffer.remaining() >= minLen){
			byte type = buffer.get();
			int usernameSize = abs(buffer.get()) ;
			// A name that does not fit ends the loop, keeping earlier records and dropping this
			// record's type.
			if (buffer.remaining() < usernameSize) {
				break;
			}
			buffer.get(temp,0,usernameSize);
			String userName = ByteConvert.fromByte(temp, 0, usernameSize);
			typeList.add(type);
			nameList.add(userName);
		}
		message.setType(typeList);
		message.setUsername(nameList);
		return message;
	}

}
