/*
 * Decodes a user profile reply into a UserInfoRspMsg. The reply is a 38-byte block of fixed
 * numbers, then a long run of strings with a few fixed values (room id, exp) between them. start
 * is the read position, and len is how many bytes the array must hold so far. len begins at
 * MIN_LEN, and each string's length is added before that string is read. The nested checks follow
 * the field order exactly, so adding or moving a field means changing MIN_LEN, the offsets and the
 * nesting together.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class UserInfoMsgParser extends AbstractMsgParser {

    /**
     * 67 = 38 fixed header bytes (1+4*5+1+1+1+4+2+8), 12 one-byte length prefixes (lon through
     * haunt), 2 photo length, 4 room id, 2 room name/avatar lengths, 2 room description length, 4
     * exp, 2 intro length, 1 remark length. Everything but string bodies is counted up front.
     */
    private static final int MIN_LEN = 67;

    /**
     * Returns a fully populated message or null. The first check covers every fixed field and
     * length prefix, so only string bodies need checks of their own.
     */
    @Override
    public Message Parser(byte[] data) {
        UserInfoRspMsg message = null;
        int start = 0;
        // len only grows, and each check is made against this running total rather than against
        // the bytes left after start.
        int len = MIN_LEN;
        // Data shorter than 67 bytes skips everything and returns null without creating a message.
        if (dataMinLength(data, len)) {
            message = new UserInfoRspMsg();
            // Fixed offsets: status 0, user id 1, rank 5, coin 9, attention count 13, fans count
            // 17, then relation 21, user type 22 and sex 23.
            message.setStatus(data[start]);
            start += 1;
            message.setDestUserId(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setRank(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setCoin(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setAttentionNum(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setFansNum(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            // Relation, user type and sex are single bytes stored as read.
            message.setRelation(data[start]);
            start += 1;
            message.setUserType(data[start]);
            start += 1;
            message.setSex(data[start]);
            start += 1;
            // Category id is at 24, the 2-byte version at 28 and the 8-byte last update time at
            // 30.
            message.setCategoryId(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            message.setVersion(ByteConvert.byteArrayToShort(data, start));
            start += 2;
            // After this 8-byte value start is 38, the end of the fixed block.
            message.setLastupTime(ByteConvert.byteArrayToLong(data, start));
            start += 8;

            // First string: the lon length byte is at offset 38 and the body starts at 39; a lon
            // length of 10 makes len 77.
            int lonLength = abs(data[start]);
            start += 1;
            len += lonLength;
            if (dataMinLength(data, len)) {
                String lon = ByteConvert.fromByte(data, start, lonLength);
                message.setLon(lon);
                start += lonLength;
                // Each string from here repeats the same steps: read the one-byte length, step
                // past it, add it to len, check, then read the body.
                int latLength = abs(data[start]);
                start += 1;
                len += latLength;
                if (dataMinLength(data, len)) {
                    String lat = ByteConvert.fromByte(data, start, latLength);
                    message.setLat(lat);
                    start += latLength;
                    int mobileLength = abs(data[start]);
                    start += 1;
                    // Example: lon 10 and lat 9 bring len to 86 before the mobile length is added.
                    len += mobileLength;
                    if (dataMinLength(data, len)) {
                        String mobile = ByteConvert.fromByte(data, start, mobileLength);
                        message.setMobile(mobile);
                        start += mobileLength;
                        // With all earlier strings empty, the nickname length byte sits at offset
                        // 41.
                        int nicknameLength = abs(data[start]);
                        start += 1;
                        len += nicknameLength;
                        if (dataMinLength(data, len)) {
                            String nickname = ByteConvert.fromByte(data, start, nicknameLength);
                            message.setNickname(nickname);
                            start += nicknameLength;
                            int brithdayLength = abs(data[start]);
                            start += 1;
                            len += brithdayLength;
                            if (dataMinLength(data, len)) {
                                String brithday = ByteConvert.fromByte(data, start, brithdayLength);
                                message.setBrithday(brithday);
                                start += brithdayLength;
                                int avatarLength = abs(data[start]);
                                start += 1;
                                len += avatarLength;
                                // Avatar is the sixth string; its length byte directly follows the
                                // birthday body.
                                if (dataMinLength(data, len)) {
                                    String avatar = ByteConvert.fromByte(data, start, avatarLength);
                                    message.setAvatar(avatar);
                                    start += avatarLength;
                                    // For the signature, start steps past the length byte only
                                    // after the check. len already counted that byte in MIN_LEN,
                                    // so the outcome matches the other fields.
                                    int signLength = abs(data[start]);
                                    len += signLength;
                                    if (dataMinLength(data, len)) {
                                        start += 1;
                                        String sign = ByteConvert.fromByte(data, start, signLength);
                                        message.setSignature(sign);
                                        start += signLength;
                                        // State, school, grand and career go back to stepping past
                                        // the length byte before the check.
                                        int stateLength = abs(data[start]);
                                        start += 1;
                                        len += stateLength;
                                        if (dataMinLength(data, len)) {
                                            String state = ByteConvert.fromByte(data, start, stateLength);
                                            message.setState(state);
                                            start += stateLength;
                                            int schoolLength = abs(data[start]);
                                            start += 1;
                                            len += schoolLength;
                                            if (dataMinLength(data, len)) {
                                                String school = ByteConvert.fromByte(data, start, schoolLength);
                                                message.setSchool(school);
                                                start += schoolLength;
                                                int grandLength = abs(data[start]);
                                                start += 1;
                                                len += grandLength;
                                                if (dataMinLength(data, len)) {
                                                    // The string held in grand is stored through
                                                    // setFond.
                                                    String grand = ByteConvert.fromByte(data, start, grandLength);
                                                    message.setFond(grand);
                                                    start += grandLength;
                                                    int careerLength = abs(data[start]);
                                                    start += 1;
                                                    len += careerLength;
                                                    if (dataMinLength(data, len)) {
                                                        String career = ByteConvert.fromByte(data, start, careerLength);
                                                        message.setCareer(career);
                                                        start += careerLength;

                                                        // Haunt is the last of the twelve one-byte-prefixed
                                                        // strings counted in MIN_LEN.
                                                        int hauntLength = abs(data[start]);
                                                        start += 1;
                                                        len += hauntLength;
                                                        if (dataMinLength(data, len)) {
                                                            String haunt = ByteConvert.fromByte(data, start, hauntLength);
                                                            message.setHaunt(haunt);
                                                            start += hauntLength;
                                                            // Photo length takes two bytes, so this field can
                                                            // add far more to len. Example: a photo length of
                                                            // 300 with every other string empty requires 367
                                                            // bytes.
                                                            int photoLength = abs(ByteConvert.byteArrayToShort(data, start));
                                                            start += 2;
                                                            len += photoLength;
                                                            // The photo body runs from start for photoLength
                                                            // bytes, and room id follows directly after it.
                                                            if (dataMinLength(data, len)) {
                                                                String photo = ByteConvert.fromByte(data, start, photoLength);
                                                                message.setPhoto(photo);
                                                                start += photoLength;

                                                                // Room id needs no check of its own: its 4 bytes are
                                                                // part of MIN_LEN, and every earlier string body has
                                                                // already been checked.
                                                                int roomId = ByteConvert.byteArrayToInt(data, start);
                                                                start += 4;
                                                                message.setRoomId(roomId);

                                                                // Room name and room avatar use one-byte lengths
                                                                // and, like the signature, step past the prefix only
                                                                // after the check.
                                                                int roomNameLength = abs(data[start]);
                                                                len += roomNameLength;
                                                                if (dataMinLength(data, len)) {
                                                                    start += 1;
                                                                    String roomName = ByteConvert.fromByte(data, start, roomNameLength);
                                                                    message.setRoomName(roomName);
                                                                    // After the room name body, start points at the room
                                                                    // avatar length byte.
                                                                    start += roomNameLength;

                                                                    int roomAvatarLength = abs(data[start]);
                                                                    len += roomAvatarLength;
                                                                    if (dataMinLength(data, len)) {
                                                                        start += 1;
                                                                        String roomAvatar = ByteConvert.fromByte(data, start, roomAvatarLength);
                                                                        message.setRoomAvatar(roomAvatar);
                                                                        start += roomAvatarLength;

                                                                        // Room description switches back to a two-byte
                                                                        // length.
                                                                        int roomDescriptionLength = abs(ByteConvert.byteArrayToShort(data, start));
                                                                        start += 2;
                                                                        len += roomDescriptionLength;
                                                                        // Example: a room description length of 500 with
                                                                        // everything else empty needs 567 bytes.
                                                                        if (dataMinLength(data, len)) {
                                                                            String roomDescription = ByteConvert.fromByte(data, start, roomDescriptionLength);
                                                                            message.setRoomDescription(roomDescription);
                                                                            start += roomDescriptionLength;

                                                                            // Exp is another fixed 4-byte value covered by
                                                                            // MIN_LEN.
                                                                            int exp = ByteConvert.byteArrayToInt(data, start);
                                                                            start += 4;
                                                                            message.setExp(exp);

                                                                            // Intro has a two-byte length read right after exp.
                                                                            int introLength = abs(ByteConvert.byteArrayToShort(data, start));
                                                                            start += 2;
                                                                            len += introLength;
                                                                            if (dataMinLength(data, len)) {
                                                                                String intro = ByteConvert.fromByte(data, start, introLength);
                                                                                message.setIntro(intro);
                                                                                start += introLength;

                                                                                // Remark has a one-byte length and is the last
                                                                                // field; any bytes after it stay unread.
                                                                                int remarkLength = abs(data[start]);
                                                                                len += remarkLength;
                                                                                // The remark's length byte was already counted, so
                                                                                // this check adds only its body.
                                                                                if (dataMinLength(data, len)) {

                                                                                    start += 1;
                                                                                    String remark = ByteConvert.fromByte(data, start, remarkLength);
                                                                                    message.setRemark(remark);
                                                                                    start += remarkLength;
                                                                                } else {
                                                                                    // Every else in this chain sets message to null, so
                                                                                    // a profile cut short anywhere is dropped whole
                                                                                    // rather than returned half filled.
                                                                                    message = null;
                                                                                }
                                                                            } else {
                                                                                message = null;
                                                                            }
                                                                        } else {
                                                                            message = null;
                                                                        }
                                                                    } else {
                                                                        message = null;
                                                                    }
                                                                } else {
                                                                    message = null;
                                                                }
                                                            } else {
                                                                message = null;
                                                            }
                                                        } else {
                                                            message = null;
                                                        }
                                                    } else {
                                                        message = null;
                                                    }
                                                } else {
                                                    message = null;
                                                }
                                            } else {
                                                message = null;
                                            }
                                        } else {
                                            message = null;
                                        }
                                    } else {
                                        message = null;
                                    }
                                } else {
                                    message = null;
                                }
                            } else {
                                message = null;
                            }
                        } else {
                            message = null;
                        }
                    } else {
                        message = null;
                    }
                } else {
                    message = null;
                }

            } else {
                // This outermost else covers a lon body that runs past the end. If the first
                // MIN_LEN check fails, message is still null from its declaration.
                message = null;
            }
        }
        return message;
    }
}
