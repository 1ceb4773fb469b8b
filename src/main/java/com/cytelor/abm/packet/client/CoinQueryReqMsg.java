/*
 * A coin query request with no payload; its body is a zero-length array and its text form is
 * empty.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 金币查询请求消息
 */
public class CoinQueryReqMsg extends RequestMessage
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
