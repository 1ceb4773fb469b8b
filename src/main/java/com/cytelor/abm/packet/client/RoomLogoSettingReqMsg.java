/*
 * Carries a new avatar for a room. roomId and avatarUrl are filled through setters rather than a
 * constructor, and setServerFileUrl overwrites avatarUrl with the given URL. toByteArray writes
 * roomId followed by the URL behind a one-byte length. The setters therefore have to run before
 * serialization.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.NeedUploadFileMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 房间头像设置消息.
 * 
 * @see RoomLogoSettingReqMsg
 */
public class RoomLogoSettingReqMsg extends RequestMessage implements
        NeedUploadFileMessage {
    /** 房间ID */
    private int roomId;
    /** 头像地址 */
    private String avatarUrl;

    /**
     * 房间Id的设置方法
     * 
     * @param roomId 房间ID
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置头像地址
     * 
     * @param avatarUrl 头像地址
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
        byte[] avatarUrlArray = ByteConvert.stringToByteArray(avatarUrl);
        byte[] data = new byte[roomIdArray.length + 1
                + avatarUrlArray.length];

        int pos = 0;
        ByteUtil.copyArray(data, pos, roomIdArray);
        pos += roomIdArray.length;
        // The URL length is stored in one byte, and the cast keeps its low 8 bits. A 260-byte URL
        // would be prefixed 4.
        data[pos] = (byte) avatarUrlArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, avatarUrlArray);

        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" roomId:");
        stringBuffer.append(roomId);
        stringBuffer.append("avatarUrl:");
        stringBuffer.append(avatarUrl);

        return stringBuffer.toString();
    }

    /**
     * @see com.cytelor.abm.packet.NeedUploadFileMessage#setServerFileUrl(java.lang.String)
     */
    public void setServerFileUrl(String fileUrl) {
        // This shares the field set by setAvatarUrl, so whichever of the two is called last
        // decides what toByteArray sends.
        this.avatarUrl = fileUrl;
    }

}
