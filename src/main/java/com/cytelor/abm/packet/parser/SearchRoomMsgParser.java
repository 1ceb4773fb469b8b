/*
 * Decodes a room search reply: an 8-byte start id, a length-prefixed search key, then room records
 * until fewer bytes remain than the smallest record. Each record holds room id, in-number and
 * max-number (4 bytes each), an act-status byte, a 4-byte actor id and two length-prefixed
 * strings, room name and avatar. The strings pass through one 256-byte scratch array that is
 * reused for the key and for every record. A record missing string bytes stops the loop without
 * being added, and the rooms read before it are returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SearchRoomRspMsg;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SearchRoomMsgParser extends AbstractMsgParser {

    /**
     * The 8-byte start id plus the key's length byte.
     */
    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        SearchRoomRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new SearchRoomRspMsg();

        byte[] longBytes = new byte[8];
        byte[] valueBytes = new byte[256];

        ByteBuffer buff = ByteBuffer.wrap(data);

        buff.get(longBytes,0,8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes,0));

        int keyLen = this.abs(buff.get());
        // The key ends at offset 9 + keyLen, so a 3-byte key needs 12 bytes.
        if (!dataMinLength(data, MIN_LEN + keyLen)) {
            return null;
        }
        buff.get(valueBytes,0,keyLen);
        msg.setKey(ByteConvert.fromByte(valueBytes,0,keyLen));

        List<RoomInfo> listRoomInfo = new ArrayList<RoomInfo>();
        // The fixed fields take 17 bytes, and the two length bytes bring an all-empty record to
        // 19.
        final int MIN_ROOM_INFO_LEN = 4 + 4 + 4 + 1 + 4 + 1 + 1;
        byte[] intBytes = new byte[4];
        while (buff.remaining()>=MIN_ROOM_INFO_LEN) {
            RoomInfo roomInfo = new RoomInfo();

            buff.get(intBytes,0,4);
            roomInfo.setRoomId(ByteConvert.byteArrayToInt(intBytes));

            buff.get(intBytes,0,4);
            roomInfo.setInNum(ByteConvert.byteArrayToInt(intBytes));

            buff.get(intBytes,0,4);
            roomInfo.setMaxNum(ByteConvert.byteArrayToInt(intBytes));

            roomInfo.setActStatus(buff.get());

            buff.get(intBytes,0,4);
            roomInfo.setActorId(ByteConvert.byteArrayToInt(intBytes));

            int nameLen = this.abs(buff.get());
            // The test uses <= so that the logo's length byte still fits after the name.
            if(buff.remaining() <= nameLen) {
                break;
            }
            buff.get(valueBytes,0,nameLen);
            roomInfo.setRoomName(ByteConvert.fromByte(valueBytes,0,nameLen));

            int logoLen = this.abs(buff.get());
            if(buff.remaining() < logoLen) {
                break;
            }
            buff.get(valueBytes,0,logoLen);
            roomInfo.setAvatar(ByteConvert.fromByte(valueBytes,0,logoLen));

            listRoomInfo.add(roomInfo);
        }
        msg.setRoomList(listRoomInfo);
        return msg;
    }
}
