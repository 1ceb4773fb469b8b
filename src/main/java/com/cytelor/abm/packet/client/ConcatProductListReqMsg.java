/*
 * A product-list request holding a user id, a category id and a keyword, filled through setters
 * and then serialized by toByteArray. An int that is never set stays 0.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 查询同列表商品请求消息
 */
public class ConcatProductListReqMsg extends RequestMessage
{

    private int uid;
    private int classify;// 商品分类Id
    private String keyWorld;// 关键字

    public int getClassify()
    {
        return classify;
    }

    public void setClassify(int classify)
    {
        this.classify = classify;
    }

    public String getKeyWorld()
    {
        return keyWorld;
    }

    public void setKeyWorld(String keyWorld)
    {
        this.keyWorld = keyWorld;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Only uid goes into the text form; classify and keyWorld are left out.
        sb.append(this.uid);
        return sb.toString();
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    @Override
    public byte[] toByteArray()
    {
        int offset = 0;
        byte[] keyWorldBuf = ByteConvert.stringToByteArray(keyWorld);
        // The body holds uid in 4 bytes, classify in 4 bytes, a one-byte keyword length, then the
        // keyword bytes. A 6-byte keyword gives 4 + 4 + 1 + 6 = 15 bytes.
        byte[] body = new byte[4 + 4 + 1 + keyWorldBuf.length];
        ByteUtil.copyArray(body, offset, ByteConvert.intToByteArray(uid));
        offset += 4;
        ByteUtil.copyArray(body, offset, ByteConvert.intToByteArray(classify));
        offset += 4;
        // The length prefix is a byte cast, so only the low 8 bits of the keyword length are sent.
        body[offset] = (byte) keyWorldBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, keyWorldBuf);
        return body;
    }
}
