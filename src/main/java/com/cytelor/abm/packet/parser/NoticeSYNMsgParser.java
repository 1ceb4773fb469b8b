/*
 * Parses a notice sync body of three strings: an announcement with a 4-byte length, then indent
 * and effective-time strings with one-byte lengths. Returns null if any length is negative or too
 * long.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NoticeSYNRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class NoticeSYNMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        NoticeSYNRspMsg message = new NoticeSYNRspMsg();
        int pos = 0;
        int length = ByteConvert.byteArrayToInt(data, pos);
        pos += 4;
        // The strict comparison leaves at least one byte after the string for the next length
        // byte; e.g. with 20 bytes and pos 4, length may be at most 15.
        if (length < 0 || length >= data.length - pos) {
            return null;
        }
        message.setAnnouncement(ByteConvert.fromByte(data, pos, length));

        pos += length;
        length = data[pos];
        pos += 1;
        if (length < 0 || length >= data.length - pos) {
            return null;
        }
        message.setIndent(ByteConvert.fromByte(data, pos, length));

        pos += length;
        length = data[pos];
        pos += 1;
        // The last field has nothing after it, so this string may end exactly at the array end.
        if (length < 0 || length > data.length - pos) {
            return null;
        }
        message.setEffectiveTime(ByteConvert.fromByte(data, pos, length));
        pos += length;
        return message;
    }

}
