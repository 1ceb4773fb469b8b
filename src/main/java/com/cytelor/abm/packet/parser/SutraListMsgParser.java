package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraListRspMsg;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a sutra list reply: an 8-byte start id, then records of 4-byte id, one-byte name length,
 * name, and 4-byte count.
 */
public class SutraListMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        SutraListRspMsg message = null;
        int start = 0;
        int len = 8;
        //起始标识长度
        if (dataMinLength(data, len)) {
            message = new SutraListRspMsg();
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byte[] startId = new byte[8];
            byteBuffer.get(startId, start, 8);
            message.setStartId(ByteConvert.byteArrayToLong(startId, start));
            List<SutraInfo> sutraList = new ArrayList<>();
            //每条经库的最小长度
            int minLen = 9;
            // The name buffer is reused for every record; one byte gives a length of at most 128
            // after abs, so 2550 bytes always holds it.
            byte[] nameBuff = new byte[255 * 10];
            byte[] sutraId = new byte[4];
            byte[] interactiveNum = new byte[4];
            // 9 = 4 id + 1 name length + 4 count, the size of a record with an empty name.
            while (byteBuffer.remaining() >= minLen) {
                SutraInfo sutraInfo = new SutraInfo();
                byteBuffer.get(sutraId, start, 4);
                sutraInfo.setSutraId(ByteConvert.byteArrayToInt(sutraId));
                int nameLen = abs(byteBuffer.get());
                // The name and the 4 count bytes after it are checked against what remains,
                // so a record cut short inside the count also ends the loop.
                // A name that doesn't fit ends the loop, keeping the records already read.
                if (byteBuffer.remaining() >= nameLen + 4) {
                    byteBuffer.get(nameBuff, start, nameLen);
                    sutraInfo.setName(ByteConvert.fromByte(nameBuff, start, nameLen));
                    byteBuffer.get(interactiveNum, start, 4);
                    sutraInfo.setNum(ByteConvert.byteArrayToInt(interactiveNum));
                    sutraList.add(sutraInfo);
                } else {
                    break;
                }

            }
            message.setSutraList(sutraList);
        }
        return message;
    }

}
