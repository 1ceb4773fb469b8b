/*
 * A friend sync request for a page of entries, chosen by a sync type byte, a start id and a count.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 好友同步请求消息
 */
public class FriendSyncReqMsg extends RequestMessage
{

    /**
     * 同步类型
     */
    private byte type;
    private long startId;
    private int num;

    public FriendSyncReqMsg(byte type, long startId, int num)
    {
        this.type = type;
        this.startId = startId;
        this.num = num;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        int bodyLen = 0;
        byte[] buf2 = ByteConvert.longToByteArray(startId);
        byte[] buf3 = ByteConvert.intToByteArray(num);

        // The body is one byte for type plus the converted long and int. The type byte comes
        // first, ahead of startId and num.
        bodyLen = 1 + buf2.length + buf3.length;

        byte[] body = new byte[bodyLen];
        body[offset] = type;
        offset++;

        ByteUtil.copyArray(body, offset, buf2);
        offset += buf2.length;
        ByteUtil.copyArray(body, offset, buf3);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // The text form shows startId and num only; type is not included.
        sb.append("startId:").append(this.startId);
        sb.append("num:").append(this.num);
        return sb.toString();
    }

}
