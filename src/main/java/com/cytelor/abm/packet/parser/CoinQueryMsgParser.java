/*
 * Parses a coin balance reply whose body starts with a four-byte coin count.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CoinQueryRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CoinQueryMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 4;

    public CoinQueryMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(!this.dataMinLength(body, MIN_LEN)) {
            return null;
        } else {
            CoinQueryRspMsg coinQueryRspMsg = new CoinQueryRspMsg();

            int index = 0;

            // Only the first four bytes are read; any extra bytes are ignored.
            coinQueryRspMsg.setCoin(ByteConvert.byteArrayToInt(body, index));

            return coinQueryRspMsg;
        }
    }
}
