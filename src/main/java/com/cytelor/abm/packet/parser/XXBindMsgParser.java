/*
 * Decodes a bind response payload into an XXBindRspMsg that carries a BindInfo. The payload holds
 * two status bytes and then six strings, each led by a one-byte length: uid, user name, nick name,
 * company, sales phone and service phone. Parser walks the array with an offset that moves past
 * each field. It also keeps a running byte count that dataMinLength checks before each string is
 * read. If any check fails, the partly built message is dropped and null is returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindRspMsg;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.ByteConvert;

public class XXBindMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        XXBindRspMsg message = null;
        int offset = 0;
        // The count of bytes read before each length check; it starts at 3 for the two leading
        // status bytes and the first length byte, and each string length is added as it is read.
        int available = 3;
        if (dataMinLength(data, available)) {
            message = new XXBindRspMsg();
            BindInfo bindInfo = new BindInfo();
            // The first byte is the message status and the second is the bind status; they are
            // stored on the message and on the BindInfo respectively.
            message.setStatus(data[offset]);
            offset += 1;
            bindInfo.setStatus(data[offset]);
            offset += 1;
            // Each string length comes from one byte passed through abs. The same steps repeat for
            // every field below: read the length, check the count, read the string, advance the
            // offset.
            int uidLength = abs(data[offset]);
            offset += 1;
            // The check counts the string bytes and the one-byte length prefix of the next string,
            // so the total grows by the string length plus one at each step but the last.
            available += uidLength + 1;
            // Worked example: a uid length of 4 raises the count from 3 to 8. That covers the two
            // status bytes, the uid length byte, the four uid bytes and the user name length byte
            // read right after the uid.
            if (dataMinLength(data, available)) {
                String uid = ByteConvert.fromByte(data, offset, uidLength);
                bindInfo.setUid(uid);
                offset += uidLength;
                int userNameLength = abs(data[offset]);
                offset += 1;
                available += userNameLength + 1;
                if (dataMinLength(data, available)) {
                    String userName = ByteConvert.fromByte(data, offset, userNameLength);
                    bindInfo.setUserName(userName);
                    offset += userNameLength;
                    int nickNameLength = abs(data[offset]);
                    offset += 1;
                    available += nickNameLength + 1;
                    if (dataMinLength(data, available)) {
                        String nickName = ByteConvert.fromByte(data, offset, nickNameLength);
                        bindInfo.setNickName(nickName);
                        offset += nickNameLength;
                        int companyLength = abs(data[offset]);
                        offset += 1;
                        available += companyLength + 1;
                        if (dataMinLength(data, available)) {
                            String company = ByteConvert.fromByte(data, offset, companyLength);
                            bindInfo.setCompany(company);
                            offset += companyLength;
                            int saleTelLength = abs(data[offset]);
                            offset += 1;
                            available += saleTelLength + 1;
                            if (dataMinLength(data, available)) {
                                String saleTel = ByteConvert.fromByte(data, offset, saleTelLength);
                                bindInfo.setSalePhone(saleTel);
                                offset += saleTelLength;
                                int serviceTelLength = abs(data[offset]);
                                offset += 1;
                                // For the service phone, the last string, only its length is added
                                // to the count. With a count of 30 before this step and a length
                                // of 11, dataMinLength is passed 41.
                                available += serviceTelLength;
                                if (dataMinLength(data, available)) {
                                    String serviceTel = ByteConvert.fromByte(data, offset, serviceTelLength);
                                    bindInfo.setServicePhone(serviceTel);
                                    offset += serviceTelLength;
                                    // Because the BindInfo is attached only inside the innermost
                                    // branch, the message carries bind data only when every field
                                    // was read.
                                    message.setBind(bindInfo);
                                }else{
                                    // Each else branch sets message back to null, which discards
                                    // any status already set on it.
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
