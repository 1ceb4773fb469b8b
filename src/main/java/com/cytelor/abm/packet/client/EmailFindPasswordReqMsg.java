/*
 * Builds a login-server request to recover a password through the verified email. It carries an
 * account type, an account string and a client id, and is also typed as a DefaultEncryptMessage.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 通过认证邮箱找回密码
 */
public class EmailFindPasswordReqMsg extends RequestMessage implements
        LoginServerMessage, DefaultEncryptMessage
{

    private byte accountType;
    private String account;
    private String clientId;

    public EmailFindPasswordReqMsg(byte accountType, String account,
            String clientId)
    {
        this.accountType = accountType;
        this.account = account;
        this.clientId = clientId;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] accoutnBuf = ByteConvert.stringToByteArray(account);
        byte[] cliBuf = ByteConvert.stringToByteArray(clientId);
        int offset = 0;
        // The body holds the accountType byte, the account length byte and the clientId length
        // byte, then the account bytes followed by the clientId bytes. A 12-byte account and a
        // 5-byte client id give 3 + 12 + 5 = 20 bytes.
        byte[] body = new byte[3 + accoutnBuf.length + cliBuf.length];
        body[offset] = accountType;
        offset++;
        // The length bytes come from a cast, so a field over 255 bytes loses the high bits of its
        // length.
        body[offset] = (byte) accoutnBuf.length;
        offset++;
        body[offset] = (byte) cliBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, accoutnBuf);
        offset += accoutnBuf.length;
        ByteUtil.copyArray(body, offset, cliBuf);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("accountType:").append(this.accountType);
        sb.append("account:").append(this.account);
        sb.append("clientId:").append(this.clientId);
        return sb.toString();
    }

}
