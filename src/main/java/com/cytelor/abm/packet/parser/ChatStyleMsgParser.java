/*
 * Parses an incoming chat message into a ChatRspMsg by reading fixed fields at a moving index: a
 * two-byte id, a four-byte chat log id, a room id after a one-byte length, a four-byte sender id,
 * content type and style bytes, an eight-byte timestamp, a four-byte play time, and content after
 * a two-byte length. The required size grows with each variable length, and any failed check
 * returns null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatStyleMsgParser extends AbstractMsgParser {

    public ChatStyleMsgParser() {

    }

    public Message Parser(byte[] body) {
        // The fixed fields come to 2+4+1+4+1+1+8+4+2 = 27 bytes.
        int MIN_LEN = 27;

        if(!this.dataMinLength(body, MIN_LEN)) {
            return null;
        } else {
            ChatRspMsg msg = new ChatRspMsg();
            int index = 0;

            short dbId = ByteConvert.byteArrayToShort(body);

            index += 2;

            msg.setDbId(dbId);

            int chatlogId = ByteConvert.byteArrayToInt(body, index);
            msg.setChatlogId(chatlogId);
            index += 4;

            int roomidLen = abs(body[index]);
            index += 1;

            // The room id length is added to the fixed 27 before the string is read.
            if(!this.dataMinLength(body, MIN_LEN + roomidLen)) {
                return null;
            }

            String roomId = ByteConvert.fromByte(body, index, roomidLen);

            // Example: "chatroom@42" splits into "chatroom" and "42", so room 42 is set and the
            // message marked as a room message; ids with no such part, or more than one "@", leave
            // those fields untouched.
            if(roomId.contains("chatroom@")) {
                String[] s = roomId.split("@");

                if(s.length == 2) {
                    int room = Integer.parseInt(s[1]);
                    msg.setChatRoomId(room);
                    msg.setIsRoom(true);
                }
            }


            index = index + roomidLen;

            int sourceUserId = ByteConvert.byteArrayToInt(body, index);
            msg.setSourceUserId(sourceUserId);
            index += 4;

            byte contentType = body[index];
            msg.setContentType(contentType);
            ++index;

            byte style = body[index];
            msg.setStyle(style);
            ++index;

            long timeStamp = ByteConvert.byteArrayToLong(body, index);
            index += 8;
            msg.setTime(timeStamp);

            int playTime = ByteConvert.byteArrayToInt(body, index);
            msg.setPlayTime(playTime);
            index += 4;

            // The two-byte content length goes through abs before it is used.
            int messageLen = ByteConvert.byteArrayToShort(body, index);
            messageLen = abs(messageLen);

            // The final size is 27 fixed bytes plus the room id and content lengths; e.g. lengths
            // 11 and 20 need 58 bytes.
            if(!this.dataMinLength(body, MIN_LEN + roomidLen + messageLen)) {
                return null;
            } else {
                index += 2;
                String content = ByteConvert.fromByte(body, index, messageLen);

                msg.setContent(content);

                return msg;
            }


        }
    }
}
