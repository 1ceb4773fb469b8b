/*
 * Wraps the whole reply body as a product list JSON string; an empty body yields null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ConcatProductListRspMsg;

public class ConcatProductListMsgParser extends AbstractMsgParser {

    public ConcatProductListMsgParser() {

    }

    public Message Parser(byte[] body) {
        if(body.length == 0) {
            return null;
        } else {
            ConcatProductListRspMsg cunsultListRspMsg = new ConcatProductListRspMsg();

            // new String(byte[]) decodes with the platform default charset.
            cunsultListRspMsg.setConcatProductListJson(new String(body));

            return cunsultListRspMsg;
        }
    }
}
