/*
 * Builds a polling request for the status of several rooms. toByteArray writes each room id that
 * CommonUtil.isRoomId accepts as a 4-byte int, with no count prefix, so the number of ids follows
 * from the body length. A null or empty array yields a zero-length body.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;
import com.cytelor.abm.util.CommonUtil;

/**
 * 轮询请求房间状态消息实体类
 * 
 * @See{@link RoomActStatusReqMsg}
 */
public class RoomActStatusReqMsg extends RequestMessage {
    /**
     * 请求语音房间数组id数组
     */
    private int[] roomIds;

    /**
     * 构造实例
     * 
     * @param roomIds 房间数组id数组
     */
    public RoomActStatusReqMsg(int[] roomIds) {
        this.roomIds = roomIds;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] data;
        if ((roomIds == null) || (roomIds.length == 0)) {
            data = new byte[0];
        } else {
            data = new byte[4 * roomIds.length];
            int pos = 0;
            // 只写入有效的房间号
            for (int roomId : roomIds) {
                // Only accepted ids advance pos by 4, so accepted ids stay packed from index 0 in
                // array order.
                if (CommonUtil.isRoomId(roomId)) {
                    byte[] roomIdArray = ByteConvert.intToByteArray(roomId);
                    ByteUtil.copyArray(data, pos, roomIdArray);
                    pos += 4;
                }
            }
        }

        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" roomIds:");
        stringBuffer.append(roomIds);

        return stringBuffer.toString();
    }
}
