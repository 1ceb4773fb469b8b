/*
 * Decodes a fixed 9-byte sutra count update (status byte, 4-byte sutra id, 4-byte count) into a
 * SutraNumUpdateRspMsg, or returns null if the data is shorter.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraNumUpdateRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class SutraNumUpdateMsgParser extends AbstractMsgParser {

    /**
     * 1 status + 4 sutra id + 4 count.
     */
    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        SutraNumUpdateRspMsg message = null;
        int start = 0;
        int len = MIN_LEN;
        if (dataMinLength(data, len)) {
            message = new SutraNumUpdateRspMsg();
            message.setStatus(data[start]);
            start += 1;
            message.setSutraId(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setNum(ByteConvert.byteArrayToInt(data, start));
        }
        return message;
    }
}
