/*
 * Encodes a request for one room's information: roomId, a short version and a one-byte response
 * flag. All three are fixed width, so the body is 7 bytes when the int encodes to 4. toString
 * prints all three values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 房间信息请求消息实体
 * 
 * @see RoomInfoReqMsg
 */
public class RoomInfoReqMsg extends RequestMessage {
    /** 指定房间号码 */
    private int roomId;
    /** 房间信息版本号 */
    private short version;
    /** 标志是否返回基础数据 */
    private byte response;

    /**
     * 构造房间请求消息数据实体
     * 
     * @param roomId 指定房间号码
     * @param version 房间信息版本号
     * @param response 标志是否返回基础数据
     */
    public RoomInfoReqMsg(int roomId, short version, byte response) {
        this.roomId = roomId;
        this.version = version;
        this.response = response;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        // Only the int width comes from the converted array. The 2 and 1 are hard-coded for the
        // short and the flag, so shortToByteArray must return two bytes for the flag to land in
        // the last slot.
        byte[] data = new byte[roomIdArray.length + 2 + 1];

        int pos = 0;
        ByteUtil.copyArray(data, pos, roomIdArray);
        pos += roomIdArray.length;
        byte[] versionArray = ByteConvert.shortToByteArray(version);
        ByteUtil.copyArray(data, pos, versionArray);
        pos += versionArray.length;
        // response is the final byte, at index 6 when roomId takes 4 bytes.
        data[pos] = response;
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append(" version:");
        stringBuffer.append(version);
        stringBuffer.append(" response:");
        stringBuffer.append(response);

        return stringBuffer.toString();
    }
}
