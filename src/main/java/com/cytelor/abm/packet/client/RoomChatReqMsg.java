/*
 * Encodes a chat message sent into a room. toByteArray writes roomId (4 bytes), contentId (8
 * bytes), contentType (1 byte), a 2-byte content length, then the encoded content. The content
 * length is a short rather than the single length byte used for the other strings in this package,
 * so it can describe longer text.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 语音房间聊天消息实体类
 * 
 * @see RoomChatReqMsg
 */
public class RoomChatReqMsg extends RequestMessage {
    /** 语音聊天房间id */
    private int roomId;
    /** 消息序列号 */
    private long contentId;
    /** 发送语音聊天消息的类型 */
    private byte contentType;
    /** 发送的语音聊天消息 */
    private String content;

    /**
     * 构造一个消息实体
     * 
     * @param roomId 语音聊天房间id
     * @param contentId 消息序列号
     * @param contentType 发送语音聊天消息的类型
     * @param content 发送的语音聊天消息
     */
    public RoomChatReqMsg(int roomId, long contentId, byte contentType,
            String content) {
        this.roomId = roomId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] contentByteArray = ByteConvert.stringToByteArray(content);

        // The four constants cover roomId, contentId, the length short and contentType. A 20-byte
        // content gives 4 + 8 + 2 + 1 + 20 = 35 bytes.
        byte[] data = new byte[4 + 8 + 2 + 1 + contentByteArray.length];
        int pos = 0;
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        ByteUtil.copyArray(data, pos, roomIdArray);
        pos += roomIdArray.length;

        byte[] contentIdArray = ByteConvert.longToByteArray(contentId);
        ByteUtil.copyArray(data, pos, contentIdArray);
        pos += contentIdArray.length;

        // contentType is written before the length, so the fixed header is 13 bytes before the
        // 2-byte length begins.
        data[pos] = contentType;
        pos += 1;

        // 设置消息的长度
        byte[] contentLengthArray = ByteConvert.shortToByteArray((short) contentByteArray.length);
        ByteUtil.copyArray(data, pos, contentLengthArray);
        pos += contentLengthArray.length;

        // 设置消息
        ByteUtil.copyArray(data, pos, contentByteArray);
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append("contentId:");
        stringBuffer.append(contentId);
        stringBuffer.append(" contentType:");
        stringBuffer.append(contentType);
        stringBuffer.append(" content:");
        stringBuffer.append(content);
        return stringBuffer.toString();
    }
}
