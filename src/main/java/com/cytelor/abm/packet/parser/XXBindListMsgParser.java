/*
 * Decodes a list of bind records, with no header, into an XXBindListRspMsg. Each record is a
 * status byte followed by six strings, each behind a one-byte length: uid, user name, nick name,
 * company, sale phone and service phone. Records are read from a ByteBuffer until the bytes run
 * out. A record that ends early is dropped and stops the loop, and every record already completed
 * is kept. The message is returned even when the list is empty.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindListRspMsg;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class XXBindListMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        XXBindListRspMsg message = new XXBindListRspMsg();
        ByteBuffer bb = ByteBuffer.wrap(data);
        //状态长度
        int stateLen = 1;
        List<BindInfo> uidInfoList = new ArrayList<>();
        // One 256-byte scratch buffer serves all strings. fromByte reads only its first nameLen
        // bytes, so leftovers from an earlier, longer string are never picked up.
        byte[] strBuff = new byte[256];
        while (bb.remaining() >= stateLen) {
            BindInfo uidInfo = new BindInfo();
            byte st = bb.get();
            uidInfo.setStatus(st);
            // When no length byte is left, Integer.MAX_VALUE makes the next remaining check fail,
            // so the loop ends as it does for a record cut short.
            int nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
            if (bb.remaining() >= nameLen) {
                bb.get(strBuff, 0, nameLen);
                uidInfo.setUid(ByteConvert.fromByte(strBuff, 0, nameLen));
                nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
                if (bb.remaining() >= nameLen) {
                    bb.get(strBuff, 0, nameLen);
                    uidInfo.setUserName(ByteConvert.fromByte(strBuff, 0, nameLen));
                    nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
                    if (bb.remaining() >= nameLen) {
                        bb.get(strBuff, 0, nameLen);
                        uidInfo.setNickName(ByteConvert.fromByte(strBuff, 0, nameLen));
                        nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
                        if (bb.remaining() >= nameLen) {
                            bb.get(strBuff, 0, nameLen);
                            uidInfo.setCompany(ByteConvert.fromByte(strBuff, 0, nameLen));
                            nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
                            if (bb.remaining() >= nameLen) {
                                bb.get(strBuff, 0, nameLen);
                                uidInfo.setSalePhone(ByteConvert.fromByte(strBuff, 0, nameLen));
                                nameLen = bb.hasRemaining() ? abs(bb.get()) : Integer.MAX_VALUE;
                                if (bb.remaining() >= nameLen) {
                                    bb.get(strBuff, 0, nameLen);
                                    uidInfo.setServicePhone(ByteConvert.fromByte(strBuff, 0, nameLen));

                                    // Example: bytes 01 02 'a' 'b' 00 00 00 00 00 form one 9-byte
                                    // record with status 1, uid "ab" and five empty strings.
                                    uidInfoList.add(uidInfo);
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }

        }
        message.setBindInfoList(uidInfoList);
        return message;
    }

}
