/*
 * Turns any non-null payload, even an empty one, into a HeartRspMsg with no fields set; null input
 * gives null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.HeartRspMsg;

public class HeartMsgParser extends AbstractMsgParser  {
    @Override
    public Message Parser(byte[] data) {
        if (data == null) return null;
        HeartRspMsg msg = new HeartRspMsg();
        return msg;
    }
}
