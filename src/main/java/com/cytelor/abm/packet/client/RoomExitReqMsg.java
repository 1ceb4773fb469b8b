/*
 * Encodes a request to leave a room. The body is only roomId as produced by
 * ByteConvert.intToByteArray, and toString prints that id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 离开语音聊天房间消息实体
 * 
 * @see RoomExitReqMsg
 */
public class RoomExitReqMsg extends RequestMessage {
    /** 要离开语音聊天房间的标识符 */
    private int roomId;

    /**
     * 构造一个离开语音聊房间的消息实体
     * 
     * @param roomId 要离开语音聊天房间的标识符
     */
    public RoomExitReqMsg(int roomId) {
        this.roomId = roomId;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        // The buffer takes its size from the converted id rather than a constant, so the body is
        // exactly as long as ByteConvert's int encoding.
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
