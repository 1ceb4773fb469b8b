/*
 * A category request with no payload: toByteArray returns an empty body and toString returns an
 * empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 商品分类请求
 */
public class ClassificationReqMsg extends RequestMessage
{

    @Override
    public String toString()
    {
        return "";
    }

    @Override
    public byte[] toByteArray()
    {
        return new byte[0];
    }

}
