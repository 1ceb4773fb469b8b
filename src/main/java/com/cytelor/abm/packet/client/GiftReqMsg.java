/*
 * A gift-sending request whose five fields are set only through the constructor. toByteArray packs
 * id, userId, giftId, num and giftSrc into one body with no headers.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 礼物请求
 */
public class GiftReqMsg extends RequestMessage
{

    // ID
    private long id;

    // 用户ID
    private int userId;

    // 礼物ID
    private int giftId;

    // 礼物数量
    private int num;

    // 礼物来源
    private byte giftSrc;

    public GiftReqMsg(long id, int userId, int giftId, int num, byte giftSrc)
    {
        this.id = id;
        this.userId = userId;
        this.giftId = giftId;
        this.num = num;
        this.giftSrc = giftSrc;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] idBytes = ByteConvert.longToByteArray(id);
        byte[] useridBytes = ByteConvert.intToByteArray(userId); // 用户id
        byte[] giftidBytes = ByteConvert.intToByteArray(giftId); // 礼物id
        byte[] numBytes = ByteConvert.intToByteArray(num); // 礼物数量
        // The size sum lists the arrays in a different order from the writes, but only the total
        // matters: one long, three ints and one byte for giftSrc.
        byte[] body = new byte[useridBytes.length + giftidBytes.length + idBytes.length + numBytes.length + 1];
        int offset = 0;

        // id is written first even though userId and the others are converted alongside it, so the
        // order of the copies alone fixes the layout.
        ByteUtil.copyArray(body, offset, idBytes);
        offset += idBytes.length;

        ByteUtil.copyArray(body, offset, useridBytes);
        offset += useridBytes.length;

        ByteUtil.copyArray(body, offset, giftidBytes);
        offset += giftidBytes.length;

        ByteUtil.copyArray(body, offset, numBytes);
        offset += numBytes.length;

        // giftSrc goes last as a raw byte, at the offset just past num.
        body[offset] = this.giftSrc;
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer bf = new StringBuffer();
        // giftSrc is left out of the text form.
        bf.append("userId:").append(this.userId);
        bf.append(" giftId:").append(this.giftId);
        bf.append(" id:").append(this.id);
        bf.append(" num:").append(this.num);
        return bf.toString();
    }

}
