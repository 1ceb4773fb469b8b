/*
 * Turns a reply whose first byte is a save status into a settings-save message, returning null
 * when not even that byte is present.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SettingSaveRspMsg;

public class SettingSaveMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 1;

    @Override
    public Message Parser(byte[] data) {
        SettingSaveRspMsg msg = null;

        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new SettingSaveRspMsg();

        msg.setStatus(data[0]);
        return msg;
    }
}
