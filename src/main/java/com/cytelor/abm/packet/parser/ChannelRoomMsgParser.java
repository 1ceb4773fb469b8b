package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChannelRoomRspMsg;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道直播间列表 1006：频道标识1、起始ID8，然后每个直播间：房间ID4、参与人数4、最大人数4、直播状态1、
 * 主播ID4、房名（长度1）、头像（长度1）、描述（长度2）、时间8
 */
public class ChannelRoomMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        ChannelRoomRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new ChannelRoomRspMsg();

        byte[] longBytes = new byte[8];
        byte[] valueBytes = new byte[32767];

        ByteBuffer buff = ByteBuffer.wrap(data);
        msg.setFlag(buff.get());

        buff.get(longBytes, 0, 8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes, 0));

        List<RoomInfo> listRoomInfo = new ArrayList<RoomInfo>();
        final int MIN_ROOM_INFO_LEN = 4 + 4 + 4 + 1 + 4 + 1 + 1 + 2 + 8;
        byte[] intBytes = new byte[4];
        byte[] shortBytes = new byte[2];
        while (buff.remaining() >= MIN_ROOM_INFO_LEN) {
            RoomInfo roomInfo = new RoomInfo();

            buff.get(intBytes, 0, 4);
            roomInfo.setRoomId(ByteConvert.byteArrayToInt(intBytes));

            buff.get(intBytes, 0, 4);
            roomInfo.setInNum(ByteConvert.byteArrayToInt(intBytes));

            buff.get(intBytes, 0, 4);
            roomInfo.setMaxNum(ByteConvert.byteArrayToInt(intBytes));

            roomInfo.setActStatus(buff.get());

            buff.get(intBytes, 0, 4);
            roomInfo.setActorId(ByteConvert.byteArrayToInt(intBytes));

            int nameLen = this.abs(buff.get());
            if (buff.remaining() <= nameLen) {
                break;
            }
            buff.get(valueBytes, 0, nameLen);
            roomInfo.setRoomName(ByteConvert.fromByte(valueBytes, 0, nameLen));

            int avatarLen = this.abs(buff.get());
            if (buff.remaining() < avatarLen + 2) {
                break;
            }
            buff.get(valueBytes, 0, avatarLen);
            roomInfo.setAvatar(ByteConvert.fromByte(valueBytes, 0, avatarLen));

            buff.get(shortBytes, 0, 2);
            int descLen = this.abs(ByteConvert.byteArrayToShort(shortBytes));
            if (buff.remaining() < descLen + 8) {
                break;
            }
            buff.get(valueBytes, 0, descLen);
            roomInfo.setDescription(ByteConvert.fromByte(valueBytes, 0, descLen));

            buff.get(longBytes, 0, 8);
            roomInfo.setTime(ByteConvert.byteArrayToLong(longBytes, 0));

            listRoomInfo.add(roomInfo);
        }
        msg.setRoomList(listRoomInfo);
        return msg;
    }
}
