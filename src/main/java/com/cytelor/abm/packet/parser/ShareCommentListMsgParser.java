/*
 * Decodes a share's comment list: a 4-byte share id, an 8-byte start id, then comment records read
 * through a ByteBuffer until fewer than 20 bytes remain. Each comment carries a 4-byte comment id,
 * a 4-byte user id, an 8-byte time, a user name and an avatar with one-byte lengths, and content
 * with a two-byte length. A comment whose declared string overruns the buffer ends the loop and is
 * discarded, and the comments already read are returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentListRspMsg;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShareCommentListMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 12;

    @Override
    public Message Parser(byte[] data) {
        ShareCommentListRspMsg msg = null;

        // Null data is rejected here, before the length check runs.
        if(data == null) {
            return null;
        }
        if(!dataMinLength(data, MIN_LEN)) {
            return null;
        }
        msg = new ShareCommentListRspMsg();

        ByteBuffer buff = ByteBuffer.wrap(data);
        byte[] intBytes = new byte[4];
        byte[] longBytes = new byte[8];

        buff.get(intBytes,0,4);
        msg.setShareId(ByteConvert.byteArrayToInt(intBytes));

        buff.get(longBytes,0,8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes,0));

        List<ShareComment> listCommentInfo = new ArrayList<ShareComment>();
        // The three fixed fields take 16 bytes, and with two one-byte lengths and one two-byte
        // length a comment with all strings empty is 20 bytes.
        final int COMMENT_INFO_LEN = 4+4+8+1+1+2;
        // This scratch array is shared by every string; a larger one replaces it when a content
        // length exceeds it, and that array stays in use for later comments.
        byte[] valueBytes = new byte[1024];
        byte[] valueIntBytes = new byte[4];
        byte[] valueLongBytes = new byte[8];
        byte[] twoBytes = new byte[2];
        while (buff.remaining()>=COMMENT_INFO_LEN) {
            ShareComment commentInfo = new ShareComment();

            buff.get(valueIntBytes,0,4);
            commentInfo.setCommentId(ByteConvert.byteArrayToInt(valueIntBytes));

            buff.get(valueIntBytes,0,4);
            commentInfo.setUserId(ByteConvert.byteArrayToInt(valueIntBytes));

            buff.get(valueLongBytes,0,8);
            commentInfo.setCommentTime(ByteConvert.byteArrayToLong(valueLongBytes,0));

            int commentNameLen = this.abs(buff.get());
            if(buff.remaining() < commentNameLen) {
                break;
            }
            buff.get(valueBytes,0,commentNameLen);
            commentInfo.setUserName(ByteConvert.fromByte(valueBytes,0,commentNameLen));

            int commentHeadUrlLen = this.abs(buff.get());
            if(buff.remaining() < commentHeadUrlLen) {
                break;
            }
            buff.get(valueBytes,0,commentHeadUrlLen);
            commentInfo.setAvatar(ByteConvert.fromByte(valueBytes,0,commentHeadUrlLen));

            buff.get(twoBytes,0,2);
            int commentContentLen = this.abs(ByteConvert.byteArrayToShort(twoBytes));
            // The loop stops before reading any bytes when the content length is negative or
            // longer than what remains.
            if(commentContentLen < 0 || buff.remaining() < commentContentLen) {
                break;
            }
            if(commentContentLen > valueBytes.length) {
                valueBytes = new byte[commentContentLen];
            }
            buff.get(valueBytes,0,commentContentLen);
            commentInfo.setCommentContent(ByteConvert.fromByte(valueBytes,0,commentContentLen));

            listCommentInfo.add(commentInfo);
        }
        msg.setCommentList(listCommentInfo);
        return msg;
    }
}
