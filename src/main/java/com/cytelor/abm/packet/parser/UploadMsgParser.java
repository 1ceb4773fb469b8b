/*
 * Decodes an upload response (status byte, 8-byte file id, one-byte URL length, then the URL) into
 * an UploadRspMsg, returning null unless every byte is present.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UploadRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class UploadMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 10;

    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        int start = 0;
        int len = MIN_LEN;
        if (dataMinLength(data, len)) {
            byte status = data[start++];
            long fileId = ByteConvert.byteArrayToLong(data, start);
            start += 8;
            // MIN_LEN 10 already counts this length byte, so a URL length of 20 requires 30 bytes.
            int urlLength = abs(data[start++]);
            len += urlLength;
            if (dataMinLength(data, len)) {
                String fileURL = ByteConvert.fromByte(data, start, urlLength);
                message = new UploadRspMsg(status, fileId, fileURL);
            }
        }
        return message;
    }
}
