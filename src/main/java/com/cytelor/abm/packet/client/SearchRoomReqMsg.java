/*
 * Encodes a paged room search. startId and num select the page, and key is the search text. They
 * are written as a long, an int, then a one-byte key length and the key bytes. toString prints all
 * three values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 搜索消息实体
 * 
 * @see SearchRoomReqMsg
 */
public class SearchRoomReqMsg extends RequestMessage {
    /** 检索第一个记录 */
    private long startId;
    /** 请记录数量 */
    private int num;
    /** 查询关键字 */
    private String key;

    /**
     * 构造搜索消息请求数据实体
     * 
     * @param startId 检索第一个记录
     * @param num 请记录数量
     * @param key 查询关键字
     */
    public SearchRoomReqMsg(long startId, int num, String key) {
        this.startId = startId;
        this.num = num;
        this.key = key;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] startIdArray = ByteConvert.longToByteArray(startId);
        byte[] numArray = ByteConvert.intToByteArray(num);
        byte[] keyArray = ByteConvert.stringToByteArray(key);
        // One extra byte holds the key length. A 5-byte key gives 8 + 4 + 1 + 5 = 18 bytes when
        // the long and int take 8 and 4.
        byte[] data = new byte[startIdArray.length + numArray.length + 1
                + keyArray.length];
        int pos = 0;
        ByteUtil.copyArray(data, pos, startIdArray);
        pos += startIdArray.length;
        ByteUtil.copyArray(data, pos, numArray);

        pos += numArray.length;
        // The cast keeps the low 8 bits, so the prefix matches the copied bytes only for keys that
        // encode to under 256 bytes.
        data[pos] = (byte) keyArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, keyArray);

        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("startId:");
        stringBuffer.append(startId);
        stringBuffer.append(" num:");
        stringBuffer.append(num);
        stringBuffer.append(" key:");
        stringBuffer.append(key);
        return stringBuffer.toString();
    }
}
