/*
 * Requests a settings sync with no body. toByteArray returns a zero-length array, while toString
 * returns null instead of text.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 设置信息同步请求消息
 * 
 * @see SettingSyncReqMsg
 */
public class SettingSyncReqMsg extends RequestMessage {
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
        return null;
    }
}
