/*
 * Requests server information with an empty body. toByteArray returns a zero-length array and
 * toString an empty string. Like the registration request, the class is also typed as a
 * LoginServerMessage.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;

/**
 * 服务器信息请求消息.
 * 
 * @see ServerInfoReqMsg
 */

public class ServerInfoReqMsg extends RequestMessage implements
        LoginServerMessage {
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
