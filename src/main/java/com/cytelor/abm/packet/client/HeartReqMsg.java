/*
 * A heartbeat request carrying the client version and a room id. roomId stays 0 unless setRoomId
 * is called before toByteArray.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 心跳请求
 */
public class HeartReqMsg extends RequestMessage
{

    /**
     * 客户端版本号
     */
    private String version;

    /**
     * 房间id
     */
    private int roomId = 0;

    public HeartReqMsg(String version)
    {
        this.version = version;
    }

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }

    @Override
    public String toString()
    {
        return "version:" + version + "roomId" + String.valueOf(roomId);
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] versionBuf = ByteConvert.stringToByteArray(this.version);

        byte[] roomBuf = ByteConvert.intToByteArray(roomId);
        // The body holds one version-length byte, the version bytes, then the roomId bytes. A
        // 5-byte version places roomId at offset 6.
        byte[] body = new byte[1 + versionBuf.length + roomBuf.length];
        int offset = 0;
        // The length is cast to a byte, so a version over 255 bytes would get a truncated prefix.
        body[offset] = (byte) versionBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, versionBuf);
        offset += versionBuf.length;

        ByteUtil.copyArray(body, offset, roomBuf);
        return body;
    }
}
