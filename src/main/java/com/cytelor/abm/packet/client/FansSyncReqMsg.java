/*
 * A fans sync request asking for a page of entries, given by a starting id and a count.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 粉丝同步请求消息
 */
public class FansSyncReqMsg extends RequestMessage
{

    private long startId;
    private int num;

    public FansSyncReqMsg(long startId, int num)
    {
        this.startId = startId;
        this.num = num;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] buf1 = ByteConvert.longToByteArray(startId);
        byte[] buf2 = ByteConvert.intToByteArray(num);
        // The body is the startId bytes followed directly by the num bytes, with no headers. Both
        // sizes come from the converted arrays, so num always begins at buf1.length.
        byte[] body = new byte[buf1.length + buf2.length];

        ByteUtil.copyArray(body, offset, buf1);
        offset += buf1.length;
        ByteUtil.copyArray(body, offset, buf2);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("startId:").append(this.startId);
        sb.append("num:").append(this.num);
        return sb.toString();
    }

}
