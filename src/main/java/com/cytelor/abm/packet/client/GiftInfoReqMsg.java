/*
 * Asks for the details of one gift. The body is just giftId converted by
 * ByteConvert.intToByteArray, and toString prints the same id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 礼物信息请求消息
 */
public class GiftInfoReqMsg extends RequestMessage
{

    private int giftId;

    public GiftInfoReqMsg(int giftId)
    {
        this.giftId = giftId;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] buf1 = ByteConvert.intToByteArray(this.giftId);
        // The body is sized from the converted array, so it is exactly those bytes, copied from
        // offset 0.
        byte[] body = new byte[buf1.length];
        ByteUtil.copyArray(body, offset, buf1);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("giftId:").append(this.giftId);
        return sb.toString();
    }

}
