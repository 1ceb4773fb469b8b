/*
 * Decodes an offline message batch: an 8-byte start id, then back-to-back message records read
 * from one ByteBuffer into OfflineMessageList items. Each record has 30 fixed bytes followed by
 * three length-prefixed strings: the source id with a byte length, the content with a 2-byte
 * length and the extra data with a byte length. Parsing stops at the first record that is short or
 * whose declared length overruns the buffer. The records completed before it are returned with the
 * start id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.OfflineMessageRspMsg;
import com.cytelor.abm.pojo.OfflineMessageList;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class OfflineMessageMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 8)) {
            return null;
        }

        OfflineMessageRspMsg msg = new OfflineMessageRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] temp8 = new byte[8];
        buffer.get(temp8, 0, 8);
        msg.setStartId(ByteConvert.byteArrayToLong(temp8, 0));

        List<OfflineMessageList> messageList = new ArrayList<OfflineMessageList>();
        short tmpSize;
        int cnt;
        byte[] temp2B = new byte[2];
        byte[] temp2B2 = new byte[2];
        byte[] temp2B3 = new byte[2];
        byte[] temp4B = new byte[4];
        byte[] temp4B2 = new byte[4];
        byte[] temp8B = new byte[8];
        byte[] temp4B3 = new byte[4];
        byte[] temp4B4 = new byte[4];
        byte[] temp2B4 = new byte[2];
        byte[] temp256B = new byte[256];
        // 30 is the fixed part of a record: dbId 2 + chatId 4 + srcUserId 4 + contentType 2 +
        // style 2 + time 8 + playTime 4 + msgIdUserId 4.
        while (buffer.remaining() >= 30) {
            OfflineMessageList item = new OfflineMessageList();
            buffer.get(temp2B, 0, 2);
            item.setDbId(ByteConvert.byteArrayToShort(temp2B));

            buffer.get(temp4B, 0, 4);
            item.setChatId(ByteConvert.byteArrayToInt(temp4B));
            buffer.get(temp4B2, 0, 4);
            item.setSrcUserId(ByteConvert.byteArrayToInt(temp4B2));

            buffer.get(temp2B2, 0, 2);
            // Content type and style take two bytes on the wire but are narrowed to byte, which
            // keeps only the low 8 bits of the decoded short.
            item.setContentType((byte) ByteConvert.byteArrayToShort(temp2B2));

            buffer.get(temp2B3, 0, 2);
            item.setStyle((byte) ByteConvert.byteArrayToShort(temp2B3));

            buffer.get(temp8B, 0, 8);
            item.setTime(ByteConvert.byteArrayToLong(temp8B, 0));

            buffer.get(temp4B3, 0, 4);
            item.setPlayTime(ByteConvert.byteArrayToInt(temp4B3));

            buffer.get(temp4B4, 0, 4);
            item.setMsgIdUserId(ByteConvert.byteArrayToInt(temp4B4));

            int size = (int) buffer.get();
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setSrcId(ByteConvert.fromByte(temp256B, 0, size));

            buffer.get(temp2B4, 0, 2);
            tmpSize = ByteConvert.byteArrayToShort(temp2B4);
            if (buffer.remaining() < tmpSize) {
                break;
            }
            cnt = tmpSize;

            // Content uses a 2-byte length of up to 32767, so each record gets its own array
            // instead of the 256-byte scratch buffer used for fields with byte lengths.
            byte[] temp = new byte[cnt];
            buffer.get(temp, 0, cnt);
            item.setContent(ByteConvert.fromByte(temp, 0, cnt));

            cnt = buffer.get();
            if (buffer.remaining() < cnt) {
                break;
            }
            buffer.get(temp256B, 0, cnt);
            item.setExtraData(ByteConvert.fromByte(temp256B, 0, cnt));

            messageList.add(item);
        }
        msg.setOfflineMessageLists(messageList);
        return msg;
    }

}
