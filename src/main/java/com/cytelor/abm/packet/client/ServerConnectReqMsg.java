/*
 * Keep-alive request with no body: toByteArray returns a zero-length array and toString an empty
 * string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 连接保持请求消息体
 * 
 * @see ServerConnectReqMsg
 */
public class ServerConnectReqMsg extends RequestMessage {// 连接保持无协议体

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        byte[] data = {};
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "";
    }
}
