/*
 * A friend-delete request whose body is only the target userId, converted with
 * ByteConvert.intToByteArray and copied from offset 0. toString shows the same id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 删除好友请求消息
 */
public class FriendDeleteReqMsg extends RequestMessage
{

    private int userId;

    public FriendDeleteReqMsg(int userId)
    {
        super();
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] bs = ByteConvert.intToByteArray(userId);
        // The body size follows the converted array rather than a fixed constant.
        byte[] body = new byte[bs.length];
        ByteUtil.copyArray(body, offset, bs);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("userId:").append(this.userId);
        return sb.toString();
    }

}
