/*
 * Decodes a friend-remark-modify response laid out as a status byte, then a length-prefixed uid
 * string, then a length-prefixed remark string. Each length prefix is one byte passed through abs,
 * and the method returns null as soon as the array is shorter than the lengths it declares.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendRemarkModifyRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class FriendRemarkModifyMsgParser extends AbstractMsgParser  {
    @Override
    public Message Parser(byte[] data) {
        FriendRemarkModifyRspMsg message = null;
        if (!dataMinLength(data, 3)) return message;

        byte status;
        String uid;
        String remark;
        int uidSize;
        int remarkSize;

        int offset = 0;
        status = data[offset];
        offset++;
        uidSize = abs(data[offset]);
        // The 3 counts the status byte and both length bytes, so a uid of 5 bytes needs at least 8
        // bytes before the remark length is read.
        if (!dataMinLength(data, 3 + uidSize)) return message;
        offset++;
        uid = ByteConvert.fromByte(data, offset, uidSize);
        // Set directly rather than incremented: status plus uid length byte plus uid puts the
        // remark length byte at 2 + uidSize, e.g. index 7 for a five-byte uid.
        offset = 2 + uidSize;
        remarkSize = abs(data[offset]);
        if (!dataMinLength(data, 3 + uidSize + remarkSize)) return message;
        offset++;
        remark = ByteConvert.fromByte(data, offset, remarkSize);
        offset += remarkSize;
        message = new FriendRemarkModifyRspMsg();
        message.setStatus(status);
        message.setUid(uid);
        message.setRemark(remark);
        return message;
    }
}
