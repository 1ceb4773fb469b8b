/*
 * A gift menu request with no fields; its body is empty and its text form is an empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 礼物菜单请求消息
 */
public class GiftsMenuReqMsg extends RequestMessage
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
