/*
 * Decodes a login response laid out as follows: a status byte, a token user id, a two-byte token
 * code, an eight-byte key, a length-prefixed ip string, a type byte, and a length-prefixed
 * nickname. Before each string is read, the array must cover MIN_LEN plus the string lengths so
 * far, otherwise null is returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.LoginRspMsg;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class LoginMsgParser extends AbstractMsgParser  {
    /**
     * 18 is 1 + 4 + 2 + 8 fixed bytes plus the two length bytes and the type byte, i.e. empty ip
     * and nickname.
     */
    private static final int MIN_LEN = 18;

    @Override
    public Message Parser(byte[] data) {
        LoginRspMsg message = null;
        if (!dataMinLength(data, MIN_LEN)) return message;

        int offset = 0;
        message = new LoginRspMsg();
        message.setStatus(data[offset]);
        offset++;
        message.setTokenUserId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        message.setTokenCode(ByteConvert.byteArrayToShort(data, offset));
        offset += 2;
        byte[] desS = new byte[8];
        // The key is placed in its own eight-byte array, desS, before being handed to the message.
        ByteUtil.copyArray(desS, 0, data, offset,  8);
        message.setDesKey(desS);
        offset += 8;
        // The ip length byte sits at index 15, after the status, token fields and key.
        int size = abs(data[offset]);
        offset++;
        // For example, a 12-byte ip needs at least 30 bytes.
        if (!dataMinLength(data, MIN_LEN + size)) return null;
        String ip = ByteConvert.fromByte(data, offset, size);
        message.setIp(ip);
        offset += size;
        message.setType(data[offset]);
        offset++;
        int nicknameSize = abs(data[offset]);
        offset++;
        if (!dataMinLength(data, MIN_LEN + size + nicknameSize)) return null;
        String nickName = ByteConvert.fromByte(data, offset, nicknameSize);
        message.setNickname(nickName);
        offset += nicknameSize;
        return message;
    }
}
