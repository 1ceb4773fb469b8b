/*
 * Decodes a kick-out reply laid out as a 4-byte room id, a 4-byte master id, a one-byte length and
 * that many bytes of master name. It returns null when the 9-byte fixed part or the declared name
 * is not fully present.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomKickOutRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomKickOutMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        RoomKickOutRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new RoomKickOutRspMsg();
        int index = 0;
        msg.setRoomId(ByteConvert.byteArrayToInt(data, index));

        index += 4;
        msg.setMasterId(ByteConvert.byteArrayToInt(data, index));

        index += 4;
        int roomNameLen = this.abs(data[index]);
        // The name starts at offset 9, so a 5-byte name needs 14 bytes in all.
        if (!dataMinLength(data, MIN_LEN + roomNameLen)) {
            return null;
        }
        msg.setMasterName(ByteConvert.fromByte(data,index+1,roomNameLen));
        return msg;
    }
}
