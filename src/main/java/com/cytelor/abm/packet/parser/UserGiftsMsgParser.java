/*
 * Decodes a user's gift list. The data starts with a 4-byte user id and a 4-byte total amount.
 * Gift records follow, each with a 4-byte id, a 4-byte count and three strings (name, unit,
 * thumbnail URL), each behind a one-byte length. A ByteBuffer tracks the position, and records are
 * read while at least a record's 11-byte minimum remains. Any record whose strings run past the
 * end makes the whole result null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserGiftsRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UserGiftsMsgParser extends AbstractMsgParser {

    /**
     * 8 covers the user id and total amount; with exactly 8 bytes the result carries an empty gift
     * list.
     */
    private static final int MIN_LEN = 8;

    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        int len = MIN_LEN;
        if (data != null && dataMinLength(data, len)) {
            UserGiftsRspMsg giftsMsgs = new UserGiftsRspMsg();

            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byte[] userIdBuff = new byte[4];
            byteBuffer.get(userIdBuff, 0, 4);
            int userId = ByteConvert.byteArrayToInt(userIdBuff);
            giftsMsgs.setUserId(userId);

            byte[] totalAmounBuff = new byte[4];
            byteBuffer.get(totalAmounBuff, 0, 4);
            int totalAmount = ByteConvert.byteArrayToInt(totalAmounBuff);
            giftsMsgs.setTotalAmount(totalAmount);

            List<GiftInfo> gifts = new ArrayList<>();
            //每条礼物的最小长度，4+4+1(name len)+1(unit len)+1(thumbUrl len)
            int lenth = 11;
            // Fewer than 11 leftover bytes end the loop without error, so a short tail after the
            // last full record is ignored rather than rejected.
            while (byteBuffer.remaining() >= lenth) {
                GiftInfo gift = new GiftInfo();
                // Example: a 14-byte record ending the buffer holds id, count, name length 3 with
                // "abc", unit length 0 and thumbnail length 0; the three checks see 5 > 3, 1 > 0
                // and 0 >= 0, so all pass.
                byte[] giftIdBuff = new byte[4];
                byteBuffer.get(giftIdBuff, 0, 4);
                int giftId = ByteConvert.byteArrayToInt(giftIdBuff);
                gift.setGiftId(giftId);

                byte[] giftNumBuff = new byte[4];
                byteBuffer.get(giftNumBuff, 0, 4);
                int giftNum = ByteConvert.byteArrayToInt(giftNumBuff);
                gift.setGiftNum(giftNum);

                int nameLen = abs(byteBuffer.get());
                // Each string is checked against what remains. The name and unit checks also
                // count the length byte that follows, so a record cut short there returns null.
                if (byteBuffer.remaining() > nameLen) {
                    byte[] nameBuff = new byte[nameLen];
                    byteBuffer.get(nameBuff, 0, nameLen);
                    String giftName = ByteConvert.fromByte(nameBuff, 0, nameLen);
                    gift.setName(giftName);

                    int unitLen = abs(byteBuffer.get());
                    if (byteBuffer.remaining() > unitLen) {
                        byte[] unitBuff = new byte[unitLen];
                        byteBuffer.get(unitBuff, 0, unitLen);
                        String unit = ByteConvert.fromByte(unitBuff, 0, unitLen);
                        gift.setUnit(unit);

                        int thumbUrlLen = abs(byteBuffer.get());
                        // The thumbnail is the record's last field, so >= is enough here: no
                        // further length byte has to follow.
                        if (byteBuffer.remaining() >= thumbUrlLen) {
                            byte[] thumbUrlBuff = new byte[thumbUrlLen];
                            byteBuffer.get(thumbUrlBuff, 0, thumbUrlLen);
                            String thumbUrl = ByteConvert.fromByte(thumbUrlBuff, 0, thumbUrlLen);
                            gift.setThumbUrl(thumbUrl);

                            gifts.add(gift);
                        } else {
                            // Returning null here throws away the header and any gifts already
                            // read.
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            giftsMsgs.setGifts(gifts);

            message = giftsMsgs;
        }
        return message;
    }
}
