/*
 * Decodes a run of share statistics with no header. Each 20-byte record holds five 4-byte ints
 * (share id, score, score count, view count and comment count) and becomes one ShareInfo.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareStatisticsRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享信返回协议解析(支持多个返回)
 */
public class ShareStatisticsMsgParser extends AbstractMsgParser {

    /**
     * Serves both as the least body length and as the size of one record.
     */
    private static final int MIN_LEN = 20;

    @Override
    public Message Parser(byte[] body) {
        if (!dataMinLength(body, MIN_LEN)) {
            return null;
        }

        ShareStatisticsRspMsg msg = new ShareStatisticsRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(body);

        List<ShareInfo> list = new ArrayList<ShareInfo>();

        // Records are read while a whole one remains and trailing bytes are ignored, so a 45-byte
        // body yields 2 records and skips 5 bytes.
        while (buffer.remaining() >= MIN_LEN) {
        	ShareInfo share = new ShareInfo();
            byte[] b4 = new byte[4];

            buffer.get(b4);
            share.setShareId(ByteConvert.byteArrayToInt(b4));
            
            buffer.get(b4);
            share.setScore(ByteConvert.byteArrayToInt(b4));
            
            buffer.get(b4);
            share.setScoreTimes(ByteConvert.byteArrayToInt(b4));
            
            buffer.get(b4);
            share.setViewCount(ByteConvert.byteArrayToInt(b4));
            
            buffer.get(b4);
            share.setCommentCount(ByteConvert.byteArrayToInt(b4));
            
            list.add(share);
        }
        msg.setShareList(list);

        return msg;
    }

}
