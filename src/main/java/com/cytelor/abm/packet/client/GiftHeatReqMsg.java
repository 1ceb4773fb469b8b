/*
 * A gift popularity request with no fields; it serializes to zero bytes and prints as empty text.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 礼物热度请求消息
 */
public class GiftHeatReqMsg extends RequestMessage
{

    @Override
    public byte[] toByteArray()
    {
        return new byte[0];
    }

    @Override
    public String toString()
    {
        return "";
    }

}
