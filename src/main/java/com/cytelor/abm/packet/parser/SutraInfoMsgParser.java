/*
 * Decodes a sutra detail response from a byte array into a SutraInfoRspMsg, or returns null when
 * the bytes are too short. Fields are read in a fixed order at a running offset, start. len holds
 * how many bytes the array must contain so far. Before each variable-length string is read, its
 * length is added to len and checked, so no read runs past the array. A failed check at any depth
 * throws away the partly filled message.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class SutraInfoMsgParser extends AbstractMsgParser {

    /**
     * 21 counts every fixed-size part: 1 status, 4 sutra id, four 2-byte lengths (name, master,
     * lection, description), two 1-byte image URL lengths, a 2-byte audio URL length and the
     * 4-byte count; only string bodies are added later.
     */
    private static final int MIN_LEN = 21;

    /**
     * Status is at offset 0 and the sutra id at offset 1. The name length is at offset 5, so the
     * name body starts at offset 7.
     */
    @Override
    public Message Parser(byte[] data) {
        SutraInfoRspMsg message = null;
        int start = 0;
        int len = MIN_LEN;
        if (dataMinLength(data, len)) {
            message = new SutraInfoRspMsg();
            message.setStatus(data[start]);
            start += 1;
            message.setSutraId(ByteConvert.byteArrayToInt(data, start));
            start += 4;
            int nameLength = abs(ByteConvert.byteArrayToShort(data, start));
            start += 2;
            // Example: a name length of 5 raises len to 26, so the array must hold at least 26
            // bytes before the name is read; each later string adds to the same total.
            len += nameLength;
            if (dataMinLength(data, len)) {
                String name = ByteConvert.fromByte(data, start, nameLength);
                message.setName(name);
                start += nameLength;
                int masterLength = abs(ByteConvert.byteArrayToShort(data, start));
                start += 2;
                len += masterLength;
                if (dataMinLength(data, len)) {
                    String master = ByteConvert.fromByte(data, start, masterLength);
                    message.setMaster(master);
                    start += masterLength;
                    int lectionLength = abs(ByteConvert.byteArrayToShort(data, start));
                    start += 2;
                    len += lectionLength;
                    if (dataMinLength(data, len)) {
                        String lection = ByteConvert.fromByte(data, start, lectionLength);
                        message.setLection(lection);
                        start += lectionLength;

                        int descriptionLength = abs(ByteConvert.byteArrayToShort(data, start));
                        start += 2;
                        len += descriptionLength;
                        if (dataMinLength(data, len)) {
                            String description = ByteConvert.fromByte(data, start, descriptionLength);
                            message.setDescription(description);
                            start += descriptionLength;

                            // The two image URL lengths are single bytes, and start steps past the
                            // length byte only after the check. Since MIN_LEN already counted that
                            // byte, this reads the same bytes as the other fields.
                            int bigImgUrlLen = abs(data[start]);
                            len += bigImgUrlLen;
                            if (dataMinLength(data, len)) {
                                start += 1;
                                String bigImgUrl = ByteConvert.fromByte(data, start, bigImgUrlLen);
                                message.setBigImgUrl(bigImgUrl);
                                start += bigImgUrlLen;

                                int smallImgUrlLen = abs(data[start]);
                                len += smallImgUrlLen;
                                if (dataMinLength(data, len)) {
                                    start += 1;
                                    String smallImgUrl = ByteConvert.fromByte(data, start, smallImgUrlLen);
                                    message.setSmallImgUrl(smallImgUrl);
                                    start += smallImgUrlLen;

                                    // The audio URL goes back to a two-byte length.
                                    int audioUrlLen = abs(ByteConvert.byteArrayToShort(data, start));
                                    start += 2;
                                    len += audioUrlLen;
                                    if (dataMinLength(data, len)) {
                                        String audioUrl = ByteConvert.fromByte(data, start, audioUrlLen);
                                        message.setAudioUrl(audioUrl);
                                        start += audioUrlLen;

                                        // The closing 4-byte count needs no check of its own
                                        // because MIN_LEN already includes it.
                                        int interactiveNum = ByteConvert.byteArrayToInt(data, start);
                                        message.setNum(interactiveNum);
                                        start += 4;
                                    } else {
                                        // Each else clears the message, so callers get either a
                                        // message with every field set or null.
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
        return message;
    }
}
