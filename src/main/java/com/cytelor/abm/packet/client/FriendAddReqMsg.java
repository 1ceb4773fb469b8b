/*
 * A friend-add request that names the target by an account type byte and an account string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 添加好友请求消息
 */
public class FriendAddReqMsg extends RequestMessage
{

    /**
     * 账号类型
     */
    private byte accountType;

    /**
     * 账号
     */
    private String account;

    public FriendAddReqMsg(byte accountType, String account)
    {
        this.accountType = accountType;
        this.account = account;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] accountBuf = ByteConvert.stringToByteArray(this.account);
        // The body holds accountType, one length byte, then the account bytes. An 11-byte account
        // gives 1 + 1 + 11 = 13 bytes.
        byte[] body = new byte[1 + 1 + accountBuf.length];
        body[offset] = this.accountType;
        offset++;
        // The length is cast to a byte, so only its low 8 bits are sent.
        body[offset] = (byte) accountBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, accountBuf);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("accountType :").append(this.accountType);
        sb.append("account:").append(this.account);
        return sb.toString();
    }

}
