/*
 * Encodes a change to a room's settings. toByteArray writes roomId as an int, then the name behind
 * a one-byte length, then the description behind a two-byte length. The description can therefore
 * run longer than the name. toString prints all three values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 语音聊天房间设置消息实体类
 * 
 * @see RoomInfoModifyReqMsg
 */
public class RoomInfoModifyReqMsg extends RequestMessage {
    /** 语音聊天房间标识 */
    private int roomId;
    /** 语音聊天房间名称 */
    private String name;
    /** 语音聊天房间描述 */
    private String description;

    /**
     * 构造语音聊天房间设置消息实例
     * 
     * @param roomId 语音聊天房间标识
     * @param name 语音聊天房间名称
     * @param description 语音聊天房间描述
     */
    public RoomInfoModifyReqMsg(int roomId, String name, String description) {
        this.roomId = roomId;
        this.name = name;
        this.description = description;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] nameByteArray = ByteConvert.stringToByteArray(name);
        byte[] descriptionByteArray = ByteConvert
                .stringToByteArray(description);
        // The 4 assumes intToByteArray yields 4 bytes, and the 2 assumes shortToByteArray yields
        // 2. With a 6-byte name and a 40-byte description, the buffer is 4 + 1 + 6 + 2 + 40 = 53
        // bytes.
        byte[] data = new byte[4 + 1 + nameByteArray.length
                + 2 + descriptionByteArray.length];

        int pos = 0;
        byte[] roomIdByteArray = ByteConvert.intToByteArray(roomId);
        ByteUtil.copyArray(data, pos, roomIdByteArray);
        pos += roomIdByteArray.length;
        // The cast keeps only the low 8 bits, so the prefix equals the copied count only for names
        // under 256 bytes.
        data[pos] = (byte) nameByteArray.length;
        pos += 1;

        ByteUtil.copyArray(data, pos, nameByteArray);
        pos += nameByteArray.length;
        // The description length is cast to short, keeping its low 16 bits, and follows the name
        // bytes directly.
        byte[] descriptionLengthArray = ByteConvert.shortToByteArray((short) descriptionByteArray.length);
        ByteUtil.copyArray(data, pos, descriptionLengthArray);
        pos += descriptionLengthArray.length;
        ByteUtil.copyArray(data, pos, descriptionByteArray);
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append("name:");
        stringBuffer.append(name);
        stringBuffer.append("description:");
        stringBuffer.append(description);
        return stringBuffer.toString();
    }
}
