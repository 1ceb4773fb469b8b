/*
 * Encodes a paged request for a room's member list. It carries roomId, startId for the first
 * member to return and num for how many, written back to back as int, long and int with no
 * prefixes. toString prints the same three values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 语音聊天用户信息列表请求消息实体
 * 
 * @see RoomMemberReqMsg
 */
public class RoomMemberReqMsg extends RequestMessage {
    /** 语音房间 id */
    private int roomId;
    /** 要返回的第一个用户 id */
    private long startId;
    /** 要返回成员的个数 */
    private int num;

    /**
     * 构造成员信息列表请求消息实体
     * 
     * @param roomId 语音房间 id
     * @param startId 要返回的第一个用户id
     * @param num 要返回成员的个数
     */
    public RoomMemberReqMsg(int roomId, long startId, int num) {
        this.roomId = roomId;
        this.startId = startId;
        this.num = num;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        byte[] startIdArray = ByteConvert.longToByteArray(startId);
        byte[] numArray = ByteConvert.intToByteArray(num);
        // The size is the sum of the three converted arrays: 16 bytes when ints take 4 and longs
        // take 8.
        byte[] data = new byte[roomIdArray.length + startIdArray.length
                + numArray.length];

        int pos = 0;
        ByteUtil.copyArray(data, pos, roomIdArray);
        pos += roomIdArray.length;
        ByteUtil.copyArray(data, pos, startIdArray);
        pos += startIdArray.length;

        // num is the last field, so pos is not advanced after it.
        ByteUtil.copyArray(data, pos, numArray);
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append(" startId:");
        stringBuffer.append(startId);
        stringBuffer.append(" num:");
        stringBuffer.append(num);
        return stringBuffer.toString();
    }
}
