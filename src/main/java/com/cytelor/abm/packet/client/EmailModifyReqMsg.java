/*
 * A request to change the verified email. The body is only the email's bytes, with no length
 * prefix, so the receiver has to treat the whole body as the address.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 更新认证邮箱消息
 */
public class EmailModifyReqMsg extends RequestMessage {

    private String email;

    public EmailModifyReqMsg(String email) {
        this.email = email;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] emailBytes = ByteConvert.stringToByteArray(this.email);
        byte[] body = new byte[0 + emailBytes.length];
        ByteUtil.copyArray(body, 0, emailBytes);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer bf = new StringBuffer();
        bf.append(" email:").append(this.email);
        return bf.toString();
    }
}
