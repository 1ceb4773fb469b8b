/*
 * Requests one page of gift ids from a category, given by a category id, a starting gift id and
 * how many ids to return.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 根据类型获取对应礼物ID消息
 */
public class GiftIdGetReqMsg extends RequestMessage
{

    // 礼物类型
    private int categoryId;

    // 起始礼物ID
    private long startId;

    /**
     * The count is written last in the body.
     */
    private int num;
    
    public GiftIdGetReqMsg(int categoryId, long startId, int num)
    {
        this.categoryId = categoryId;
        this.startId = startId;
        this.num = num;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] buf1 = ByteConvert.intToByteArray(this.categoryId);
        byte[] buf2 = ByteConvert.longToByteArray(startId);
        byte[] buf3 = ByteConvert.intToByteArray(num);
        // The body joins the categoryId, startId and num bytes with no headers. Each field begins
        // at the summed length of the arrays before it, so a reader must use the same three widths
        // in this order.
        byte[] body = new byte[buf1.length + buf2.length + buf3.length];
        ByteUtil.copyArray(body, offset, buf1);
        offset += buf1.length;
        ByteUtil.copyArray(body, offset, buf2);
        offset += buf2.length;
        ByteUtil.copyArray(body, offset, buf3);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("categoryId:").append(this.categoryId);
        sb.append("startId:").append(this.startId);
        sb.append("num:").append(this.num);
        return sb.toString();
    }

}
