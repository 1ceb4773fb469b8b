/*
 * Encodes a paged user search with the same start, count and length-prefixed key layout as the
 * room search. Two single bytes follow the key: type, then searchType. toString covers startId,
 * num, key and type but not searchType.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 搜索用户请求消息实体
 * 
 * @see SearchUserReqMsg
 */
public class SearchUserReqMsg extends RequestMessage {
    /** 检索第一个记录 */
    private long startId;
    /** 请记录数量 */
    private int num;
    /** 查询关键字 */
    private String key;
    /** 查询类别 */
    private byte type;
    /** 查找用户来源 */
    private byte searchType;

    /**
     * 构造搜索用户消息请求数据实体
     * 
     * @param startId 检索第一个记录
     * @param num 请记录数量
     * @param key 查询关键字
     * @param type 查询类别
     * @param searchType 查找用户来源
     */
    public SearchUserReqMsg(long startId, int num, String key, byte type,
            byte searchType) {
        this.startId = startId;
        this.num = num;
        this.key = key;
        this.type = type;
        this.searchType = searchType;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] startIdArray = ByteConvert.longToByteArray(startId);
        byte[] numArray = ByteConvert.intToByteArray(num);
        byte[] keyArray = ByteConvert.stringToByteArray(key);
        // Two trailing bytes for type and searchType follow the key. A 5-byte key gives 8 + 4 + 1
        // + 5 + 1 + 1 = 20 bytes.
        byte[] data = new byte[startIdArray.length + numArray.length + 1
                + keyArray.length + 1 + 1];
        int pos = 0;

        ByteUtil.copyArray(data, pos, startIdArray);
        pos += startIdArray.length;
        ByteUtil.copyArray(data, pos, numArray);
        pos += numArray.length;

        data[pos] = (byte) keyArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, keyArray);

        // pos must move past the key before type is written, because the offsets of type and
        // searchType depend on the key's length.
        pos += keyArray.length;
        data[pos] = type;
        pos += 1;
        // searchType fills the final byte, so pos is left where it is.
        data[pos] = searchType;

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
        stringBuffer.append(" type:");
        stringBuffer.append(type);
        return stringBuffer.toString();
    }
}
