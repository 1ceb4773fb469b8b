/*
 * Decodes a friend-delete response into a FriendDeleteRspMsg that holds a status byte and the
 * target user id; null comes back when dataMinLength rejects the array.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendDeleteRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class FriendDeleteMsgParser extends AbstractMsgParser  {
    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 5)) return null;
        FriendDeleteRspMsg message = new FriendDeleteRspMsg();
        message.setStatus(data[0]);
        // The id starts at offset 1, right after the status byte.
        message.setDestUserId(ByteConvert.byteArrayToInt(data, 1));
        return message;
    }
}
