/*
 * Decodes a 17-byte comment-delete reply: a status byte at offset 0, a 4-byte share id at 1, an
 * 8-byte local id at 5 and a 4-byte comment id at 13. Shorter input yields null, and extra bytes
 * are ignored.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentDeleteRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareCommentDeleteMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 17;

    @Override
    public Message Parser(byte[] data) {
        ShareCommentDeleteRspMsg client = null;
        if (!dataMinLength(data,MIN_LEN)) {
            return client;
        }

        client = new ShareCommentDeleteRspMsg();
        int index = 0;
        client.setStatus(data[index]);

        index ++;
        client.setShareId(ByteConvert.byteArrayToInt(data,index));

        index += 4;
        client.setLocalId(ByteConvert.byteArrayToLong(data,index));

        index += 8;
        client.setCommentId(ByteConvert.byteArrayToInt(data,index));

        return client;
    }
}
