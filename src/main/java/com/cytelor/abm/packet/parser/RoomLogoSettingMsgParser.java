/*
 * Decodes a logo-setting reply laid out as one status byte, a 4-byte room id, a one-byte length
 * and that many bytes, which are stored as the avatar URL. It returns null unless both the 6-byte
 * fixed part and the declared string are present.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomLogoSettingRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RoomLogoSettingMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 6;

    @Override
    public Message Parser(byte[] data) {
        RoomLogoSettingRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new RoomLogoSettingRspMsg();
        int index = 0;
        msg.setStatus(data[index]);

        index++;
        msg.setRoomId(ByteConvert.byteArrayToInt(data, index));

        index += 4;
        int logoLen = this.abs(data[index]);
        // The string begins at offset 6, so a 20-byte logo needs 26 bytes.
        if (!dataMinLength(data, MIN_LEN + logoLen)) {
            return null;
        }
        msg.setAvatarUrl(ByteConvert.fromByte(data,index+1,logoLen));
        return msg;
    }
}
