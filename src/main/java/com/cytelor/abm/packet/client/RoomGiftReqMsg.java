/*
 * Encodes a gift sent in a room. toByteArray writes id, roomId, giftId, num and the giftSrc byte
 * back to back with no length prefixes. Every field has a fixed width, so a reader finds each one
 * by position alone. toString logs roomId, giftId, id and num but not giftSrc.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 语音聊天房间赠送礼物消息实体类
 * 
 * @see RoomGiftReqMsg
 */
public class RoomGiftReqMsg extends RequestMessage {
    /** 消息 id */
    private long id;
    /** 语音聊天房间标识符 */
    private int roomId;
    /** 所赠送礼物标识符 */
    private int giftId;
    /** 所赠送礼物数量 */
    private int num;
    /** 赠送的礼物来源 */
    private byte giftSrc;

    /**
     * 构造一个赠送礼物的实例消息
     * 
     * @param id 消息 id
     * @param roomId 语音聊天房间标识符
     * @param giftId 所赠送礼物标识符
     * @param num 所赠送礼物数量
     * @param giftSrc 赠送的礼物来源
     */
    public RoomGiftReqMsg(long id, int roomId, int giftId, int num, byte giftSrc) {
        this.id = id;
        this.roomId = roomId;
        this.giftId = giftId;
        this.num = num;
        this.giftSrc = giftSrc;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    @Override
    public byte[] toByteArray() {
        byte[] idByteArray = ByteConvert.longToByteArray(id);
        byte[] roomIdByteArray = ByteConvert.intToByteArray(roomId);
        byte[] giftIdByteArray = ByteConvert.intToByteArray(giftId);
        byte[] numByteArray = ByteConvert.intToByteArray(num);

        // The size is the sum of the converted arrays plus one byte for giftSrc. With an 8-byte
        // long and 4-byte ints that is 8 + 4 + 4 + 4 + 1 = 21 bytes.
        byte[] data = new byte[idByteArray.length + roomIdByteArray.length
                + giftIdByteArray.length + numByteArray.length + 1];
        int pos = 0;
        ByteUtil.copyArray(data, pos, idByteArray);
        pos += idByteArray.length;
        ByteUtil.copyArray(data, pos, roomIdByteArray);
        pos += roomIdByteArray.length;

        ByteUtil.copyArray(data, pos, giftIdByteArray);
        pos += giftIdByteArray.length;

        ByteUtil.copyArray(data, pos, numByteArray);
        pos += numByteArray.length;
        // giftSrc fills the last byte, index 20 in the 21-byte layout, so pos needs no further
        // advance.
        data[pos] = giftSrc;

        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append(" giftId:");
        stringBuffer.append(giftId);
        stringBuffer.append(" id:");
        stringBuffer.append(id);
        stringBuffer.append(" num:");
        stringBuffer.append(num);
        return stringBuffer.toString();
    }
}
