/*
 * A request to add a user as a friend directly. Its body is just userId converted by
 * ByteConvert.intToByteArray and copied into a new array of the same length.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 直接添加对方为好友
 */
public class FriendAddPassedReqMsg extends RequestMessage
{

    private int userId;

    public FriendAddPassedReqMsg(int userId)
    {
        super();
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] bs = ByteConvert.intToByteArray(userId);
        // Because offset stays 0, the copy fills the whole body.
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
