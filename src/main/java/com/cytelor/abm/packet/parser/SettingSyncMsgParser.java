/*
 * Decodes the full settings sync reply, a long flat record read through a manual index into the
 * array. Fixed numeric fields come first, then a run of length-prefixed strings with one-byte or
 * two-byte lengths, mixed with more fixed ints. Before each string is copied, minLen grows by that
 * string's length, so a declared length that would run past the array makes the whole parse return
 * null instead of a partial message. The read order here is the wire order, and moving any read
 * shifts every later offset.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SettingSyncRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class SettingSyncMsgParser extends AbstractMsgParser {

    /**
     * 56 is the sum through the intro's two-byte length: 24 bytes of ints and flags, twelve
     * one-byte lengths, a 2-byte photo length, 8 bytes of ids, two room string lengths, a 2-byte
     * description length, a 4-byte exp and a 2-byte intro length.
     */
    private static final int MIN_LEN = 56;

    @Override
    public Message Parser(byte[] data) {
        SettingSyncRspMsg msg = null;
        // grows with every variable-length field read so far
        int minLen = MIN_LEN;

        if(!dataMinLength(data, minLen)) {
            return msg;
        }
        msg = new SettingSyncRspMsg();
        int index = 0;

        // Four 4-byte ints sit at offsets 0, 4, 8 and 12, then the flags; categoryId is at 18 and
        // the verified flags at 22 and 23, so the first string length is at 24.
        msg.setRank(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        msg.setCoin(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        msg.setAttentionNum(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        msg.setFansNum(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        msg.setUserType(data[index]);
        index++;
        msg.setSex(data[index]);
        index ++;
        msg.setCategoryId(ByteConvert.byteArrayToInt(data,index));
        index+=4;
        msg.setMobile_verified(data[index]);
        index++;
        msg.setEmail_verified(data[index]);
        index ++;

        // Each string follows the same steps: read its length byte, step past it, add the length
        // to minLen, check, copy, then move index past the bytes. For example, a 6-byte nickname
        // raises minLen from 56 to 62.
        int nicknameLen = this.abs(data[index]);
        index ++;
        minLen += nicknameLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setNickname(ByteConvert.fromByte(data,index,nicknameLen));
        index += nicknameLen;

        int brithdayLen = this.abs(data[index]);
        index ++;
        minLen += brithdayLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setBrithday(ByteConvert.fromByte(data,index,brithdayLen));
        index += brithdayLen;

        int emailLen = this.abs(data[index]);
        index ++;
        minLen += emailLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setEmail(ByteConvert.fromByte(data,index,emailLen));
        index += emailLen;

        int mobileLen = this.abs(data[index]);
        index ++;
        minLen += mobileLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setMobile(ByteConvert.fromByte(data,index,mobileLen));
        index += mobileLen;

        int avatarLen = this.abs(data[index]);
        index ++;
        minLen += avatarLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setAvatar(ByteConvert.fromByte(data,index,avatarLen));
        index += avatarLen;

        int signatureLen = this.abs(data[index]);
        index ++;
        minLen += signatureLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setSignature(ByteConvert.fromByte(data,index,signatureLen));
        index += signatureLen;

        int stateLen = this.abs(data[index]);
        index ++;
        minLen += stateLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setState(ByteConvert.fromByte(data,index,stateLen));
        index += stateLen;

        int schoolLen = this.abs(data[index]);
        index ++;
        minLen += schoolLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setSchool(ByteConvert.fromByte(data,index,schoolLen));
        index += schoolLen;

        int fondLen = this.abs(data[index]);
        index ++;
        minLen += fondLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setFond(ByteConvert.fromByte(data,index,fondLen));
        index += fondLen;

        int careerLen = this.abs(data[index]);
        index ++;
        minLen += careerLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setCareer(ByteConvert.fromByte(data,index,careerLen));
        index += careerLen;

        int hauntLen = this.abs(data[index]);
        index ++;
        minLen += hauntLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setHaunt(ByteConvert.fromByte(data,index,hauntLen));
        index += hauntLen;

        int photoIdLen = this.abs(data[index]);
        index ++;
        minLen += photoIdLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setPhoto_id(ByteConvert.fromByte(data,index,photoIdLen));
        index += photoIdLen;

        // Photo has a two-byte length read with byteArrayToShort, so index advances by 2 instead
        // of 1.
        int photoLen = this.abs(ByteConvert.byteArrayToShort(data,index));
        index += 2;
        minLen += photoLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setPhoto(ByteConvert.fromByte(data,index,photoLen));
        index += photoLen;

        // Two plain 4-byte ints lie between the photo and the room name.
        msg.setInviter_id(ByteConvert.byteArrayToInt(data,index));
        index += 4;
        msg.setRoomId(ByteConvert.byteArrayToInt(data,index));
        index += 4;

        // Here the length is checked before index steps past the length byte, so the copy still
        // starts right after it.
        int roomNameLen = this.abs(data[index]);
        minLen += roomNameLen;
        if (!dataMinLength(data, minLen)) {
            return null;
        }
        index ++;
        msg.setRoomName(ByteConvert.fromByte(data,index,roomNameLen));
        index += roomNameLen;
        int roomAvatarLen = this.abs(data[index]);
        minLen += roomAvatarLen;
        if (!dataMinLength(data, minLen)) {
            return null;
        }
        index ++;
        msg.setRoomAvatar(ByteConvert.fromByte(data,index,roomAvatarLen));
        index += roomAvatarLen;


        // Description and intro both use two-byte lengths, with the 4-byte exp between them.
        int descsriptionLen = this.abs(ByteConvert.byteArrayToShort(data,index));
        index += 2;
        minLen += descsriptionLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setRoomDescription(ByteConvert.fromByte(data,index,descsriptionLen));
        index += descsriptionLen;

        msg.setExp(ByteConvert.byteArrayToInt(data,index));
        index += 4;

        int introLen = this.abs(ByteConvert.byteArrayToShort(data,index));
        index += 2;
        minLen += introLen;
        if(!dataMinLength(data, minLen)) {
            return null;
        }
        msg.setIntro(ByteConvert.fromByte(data,index,introLen));
        index += introLen;

        int remarkArrLen = this.abs(data[index]);
        minLen += remarkArrLen;
        if (!dataMinLength(data, minLen)) {
            return null;
        }
        // The remark's length byte is read in place, so the copy starts at index + 1.
        msg.setRemark(ByteConvert.fromByte(data,index+1,remarkArrLen));
        index += remarkArrLen;

        return msg;
    }
}
