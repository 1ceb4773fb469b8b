/*
 * Serializes one address-book contact, made of a client id, a phone and a name, into the body of a
 * friend-sync request.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 通过手机通讯录同步好友
 */
public class ContactSyncReqMsg extends RequestMessage {

    private String clientId;
    private String phone;
    private String name;

    public ContactSyncReqMsg(String clientId, String phone, String name) {
        this.clientId = clientId;
        this.phone = phone;
        this.name = name;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] cliBuf = ByteConvert.stringToByteArray(clientId);
        byte[] phoneBuf = ByteConvert.stringToByteArray(phone);
        byte[] nameBuf = ByteConvert.stringToByteArray(name);
        // All three length bytes come first, before any string data, followed by the clientId,
        // phone and name bytes in that order. A reader must take the lengths in the same order.
        // Sizes of 10, 11 and 4 bytes give 3 + 25 = 28 bytes.
        byte[] body = new byte[3 + cliBuf.length + phoneBuf.length + nameBuf.length];
        // Each prefix is a byte cast, so only lengths up to 255 can be read back as unsigned
        // values.
        body[offset] = (byte) cliBuf.length;
        offset++;
        body[offset] = (byte) phoneBuf.length;
        offset++;
        body[offset] = (byte) nameBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, cliBuf);
        offset += cliBuf.length;
        ByteUtil.copyArray(body, offset, phoneBuf);
        offset += phoneBuf.length;
        ByteUtil.copyArray(body, offset, nameBuf);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" clientId:").append(this.clientId);
        sb.append(" phone:").append(this.phone);
        sb.append(" name:").append(this.name);
        return sb.toString();
    }

}
