/*
 * Encodes a request to join a room. The body holds only roomId as produced by
 * ByteConvert.intToByteArray, the same body layout as the exit request.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 加入语音聊天房间消息实体
 * 
 * @see RoomJoinReqMsg
 */
public class RoomJoinReqMsg extends RequestMessage {
    /** 要加入语音聊天房间的标识符 */
    private int roomId;

    /**
     * 构造一个加入语音聊房间的消息实体
     * 
     * @param roomId 要加入语音聊天房间的标识符
     */
    public RoomJoinReqMsg(int roomId) {
        this.roomId = roomId;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        // The buffer is sized from the converted array, so the body length equals the int
        // encoding's length and needs no prefix.
        byte[] data = new byte[roomIdArray.length];
        int pos = 0;
        ByteUtil.copyArray(data, pos, roomIdArray);
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" roomId:");
        stringBuffer.append(roomId);
        return stringBuffer.toString();
    }
}
