/*
 * Decodes a chat-room contact sync reply into a ChatRmContactSyncRspMsg: a type byte and an
 * eight-byte start id, then chat-room records repeated until the body runs out. Each record holds
 * three four-byte ints (room id, master id, contact flag), a two-byte version, and two strings
 * (name, member) that each follow a one-byte length. A ByteBuffer advances the read position, so
 * the fields must be read in exactly this order. Records are gathered into a list that is set on
 * the message even when it is empty.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmContactSyncRspMsg;
import com.cytelor.abm.pojo.ChatRoomInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChatRmContactSyncMsgParser extends AbstractMsgParser {
    /**
     * Header size: the type byte plus the eight-byte start id.
     */
    private static final int MIN_LEN = 9;

    public ChatRmContactSyncMsgParser() {
    }

    public Message Parser(byte[] body) {
        // A null body, or one that fails the header length check, yields null rather than a
        // message.
        if(body != null && this.dataMinLength(body, MIN_LEN)) {
            ChatRmContactSyncRspMsg chatRmContactSyncRspMsg = new ChatRmContactSyncRspMsg();
            ByteBuffer buff = ByteBuffer.wrap(body);

            byte type = buff.get();
            chatRmContactSyncRspMsg.setType(type);

            byte[] startIdArr = new byte[8];
            buff.get(startIdArr, 0, 8);
            long startId = ByteConvert.byteArrayToLong(startIdArr, 0);
            chatRmContactSyncRspMsg.setStartId(startId);

            List<ChatRoomInfo> chatRoomInfosList = new ArrayList<ChatRoomInfo>();

            byte[] chatRoomIdArr = new byte[4];
            byte[] masterIdArr = new byte[4];
            byte[] isContactArr = new byte[4];
            byte[] versionArr = new byte[2];
            // One scratch array serves both strings; a non-negative signed length byte is at most
            // 127, so 256 bytes always fit.
            byte[] tempArr = new byte[256];
            int  minLen = 18;

            // A record is started only while at least 18 bytes remain; a shorter tail is left
            // unread.
            while(buff.remaining() >= minLen) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();

                buff.get(chatRoomIdArr, 0, 4);
                int chatRoomId = ByteConvert.byteArrayToInt(chatRoomIdArr);
                chatRoomInfo.setChatRoomId(chatRoomId);

                buff.get(masterIdArr, 0, 4);
                int masterId = ByteConvert.byteArrayToInt(masterIdArr);
                chatRoomInfo.setMasterId(masterId);

                buff.get(isContactArr, 0, 4);
                int isContact = ByteConvert.byteArrayToInt(isContactArr);
                chatRoomInfo.setContacts(isContact);

                buff.get(versionArr, 0, 2);
                short version = ByteConvert.byteArrayToShort(versionArr);
                chatRoomInfo.setVersion(version);

                int nameLen = buff.get();

                // A negative length (a byte above 127 read as signed), or too few bytes for the
                // name plus the member length byte after it, ends the loop; the half-read record
                // is dropped and earlier records are kept.
                if(nameLen < 0 || buff.remaining() < nameLen + 1) {
                    break;
                }

                buff.get(tempArr, 0, nameLen);

                String name = ByteConvert.fromByte(tempArr, 0, nameLen);
                chatRoomInfo.setName(name);

                int tMemberLen = buff.get();

                // Same stop rule for the member string, which is the last field, so no extra byte
                // is reserved.
                if(tMemberLen < 0 || buff.remaining() < tMemberLen) {
                    break;
                }

                buff.get(tempArr, 0, tMemberLen);

                String tMember = ByteConvert.fromByte(tempArr, 0, tMemberLen);
                chatRoomInfo.settMemberId(tMember);

                chatRoomInfosList.add(chatRoomInfo);
            }

            chatRmContactSyncRspMsg.setChatRoomInfosList(chatRoomInfosList);
            return chatRmContactSyncRspMsg;
        } else {
            return null;
        }
    }
}
