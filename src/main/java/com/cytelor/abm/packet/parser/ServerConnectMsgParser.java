/*
 * Ignores the payload and always returns a new, empty server connect reply, whatever data holds,
 * null included.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ServerConnectRspMsg;

/**
 * 服务器连接回复
 */
public class ServerConnectMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        ServerConnectRspMsg msg = new ServerConnectRspMsg();
        return msg;
    }
}
