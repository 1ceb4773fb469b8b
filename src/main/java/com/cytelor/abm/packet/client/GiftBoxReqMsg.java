/*
 * A gift box request with no payload: toByteArray returns an empty array and toString returns an
 * empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 礼物盒请求消息
 */
public class GiftBoxReqMsg extends RequestMessage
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
