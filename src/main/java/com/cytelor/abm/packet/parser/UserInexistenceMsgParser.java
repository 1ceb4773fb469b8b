/*
 * Decodes a UserInexistenceRspMsg from a 2-byte command, an account type byte, an account length
 * byte and a 2-byte data length, followed by the account string and a raw copy of the data bytes.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserInexistenceRspMsg;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class UserInexistenceMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 6;

    @Override
    public Message Parser(byte[] byteArray) {
        UserInexistenceRspMsg userInexistenceRspMsg = null;
        int len = MIN_LEN;
        if (dataMinLength(byteArray, len)) {
            // Both lengths are taken as signed values, and a negative one rejects the message.
            // Example: account 3 and data 10 need 19 bytes.
            int accountLen = byteArray[3];

            int dataLen = ByteConvert.byteArrayToShort(byteArray, 4);
            if (accountLen >= 0 && dataLen >= 0 && dataMinLength(byteArray, len + accountLen + dataLen)) {
                userInexistenceRspMsg = new UserInexistenceRspMsg();
                int start = 0;
                userInexistenceRspMsg.setDestCommand(ByteConvert.byteArrayToShort(byteArray));
                start += 2;
                userInexistenceRspMsg.setAccountType(byteArray[start]);
                // Moving from offset 2 to 6 skips the account length byte and the data length,
                // which were already read.
                start += 4;
                userInexistenceRspMsg.setAccount(ByteConvert.fromByte(byteArray, start, accountLen));
                start += accountLen;
                byte[] data = new byte[dataLen];
                ByteUtil.copyArray(data, 0, byteArray, start, dataLen);
                userInexistenceRspMsg.setData(data);
            }
        }
        return userInexistenceRspMsg;
    }
}
