/*
 * Reads a server address: a one-byte length at offset 0 followed by that many bytes, which are
 * stored as the IP. The reply is created only after both checks pass; otherwise null is returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ServerInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ServerInfoMsgParser extends AbstractMsgParser{

    private static final int MIN_LEN = 1;

    @Override
    public Message Parser(byte[] data) {
        ServerInfoRspMsg msg = null;

        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        int index = 0;
        int ipLen = this.abs(data[index]);

        index++;
        if (!dataMinLength(data, MIN_LEN + ipLen)) {
            return msg;
        }
        String ip = ByteConvert.fromByte(data,index,ipLen);
        msg = new ServerInfoRspMsg();
        msg.setIp(ip);

        return msg;
    }
}
