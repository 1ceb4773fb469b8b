/*
 * Decodes the shares of one user: a 12-byte header (4-byte user id, 8-byte start id) and then
 * ShareInfo entries. Entries carry no user id of their own; it is set once on the message. Between
 * the industry byte and the cover URL, each entry adds a visibility int and an unreason string
 * with a one-byte prefix. All strings share one scratch array that grows as needed.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareOfUserRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 享信列表返回协议解析(支持多个返回)
 */
public class ShareOfUserMsgParser extends AbstractMsgParser {

    private final static int MIN_LEN =  12;

    @Override
    public Message Parser(byte[] body){
        // MIN_LEN 12 is exactly the header.
        if(body == null || !dataMinLength(body,MIN_LEN)){
            return null;
        }

        ShareOfUserRspMsg msg = new ShareOfUserRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(body);

        byte[] b4 = new byte[4];
        byte[] b8 = new byte[8];
        
        buffer.get(b4,0,4);
        msg.setShareUserId(ByteConvert.byteArrayToInt(b4));

        buffer.get(b8,0,8);
        msg.setStartId(ByteConvert.byteArrayToLong(b8,0));

        List<ShareInfo> list = new ArrayList<ShareInfo>();
        b4 = new byte[4];
        b8 = new byte[8];
        byte[] b2 = new byte[2];
        byte[] bs = new byte[2560];
        // 19 fixed bytes precede the description: share id 4, type 1, time 8, play time 4 and
        // description prefix 2.
        while (buffer.remaining() >= 21) {
        	ShareInfo share = new ShareInfo();

            buffer.get(b4,0,4);
            share.setShareId(ByteConvert.byteArrayToInt(b4));
            
            share.setType(buffer.get());
            
            buffer.get(b8,0,8);
            share.setTime(ByteConvert.byteArrayToLong(b8, 0));
            
            buffer.get(b4,0,4);
            share.setPlayTime(ByteConvert.byteArrayToInt(b4));

            buffer.get(b2,0,2);
            int descLen = abs(ByteConvert.byteArrayToShort(b2));
			// The +8 reserves industry 1, visibility 4, unreason prefix 1 and cover prefix 2.
			if (descLen < 0 || buffer.remaining() < descLen + 8) {
				break;
			}
			if (descLen > bs.length) {
				bs = new byte[descLen];
			}
            buffer.get(bs,0,descLen);
            share.setShareDescription(ByteConvert.fromByte(bs, 0, descLen));
            
            share.setPushIndustry(buffer.get());

            // 是否显示 
			buffer.get(b4,0,4);
			share.setIsShow(ByteConvert.byteArrayToInt(b4));
			
			// 不通过原因
			int unreasonLen = abs(buffer.get());
			// The +2 reserves the two-byte cover prefix still to come.
			if (unreasonLen < 0 || buffer.remaining() < unreasonLen + 2) {
				break;
			}
			if (unreasonLen > bs.length) {
				bs = new byte[unreasonLen];
			}
			buffer.get(bs,0,unreasonLen);
			share.setUnreason(ByteConvert.fromByte(bs, 0, unreasonLen));
            
			buffer.get(b2,0,2);
			int photoUrl = abs(ByteConvert.byteArrayToShort(b2));
			// Any failed check breaks the loop; entries added before it stay in the list.
			if (photoUrl < 0 || buffer.remaining() < photoUrl) {
				break;
			}
			if (photoUrl > bs.length) {
				bs = new byte[photoUrl];
			}
			buffer.get(bs,0,photoUrl);
			share.setCoverUrl(ByteConvert.fromByte(bs, 0, photoUrl));

            list.add(share);
        }
        msg.setShareList(list);

        return msg;
    }

}
