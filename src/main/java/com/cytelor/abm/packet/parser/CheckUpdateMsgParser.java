/*
 * Parses an update check reply: status and type bytes, version and URL lengths as single bytes, a
 * two-byte description length, then the three strings back to back from offset 6.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CheckUpdateRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CheckUpdateMsgParser extends AbstractMsgParser {

    public CheckUpdateMsgParser() {
    }

    public Message Parser(byte[] body) {
        CheckUpdateRspMsg checkUpdateRspMsg = null;
        int length=6;

        if(this.dataMinLength(body, length)) {
            byte versionLen = body[2];
            byte urlLen = body[3];
            short descriptionLen = ByteConvert.byteArrayToShort(body, 4);

            if (versionLen >= 0 && urlLen >= 0 && descriptionLen >= 0) {
                // Example: lengths 5, 20 and 100 need 131 bytes; the URL starts at 11 and the
                // description at 31. Any failed check leaves the result null.
                if (this.dataMinLength(body, length + versionLen + urlLen + descriptionLen)) {
                    checkUpdateRspMsg = new CheckUpdateRspMsg();
                    checkUpdateRspMsg.setStatus(body[0]);
                    checkUpdateRspMsg.setType(body[1]);
                    checkUpdateRspMsg.setVersion(ByteConvert.fromByte(body, 6, versionLen));
                    checkUpdateRspMsg.setInstallUrl(ByteConvert.fromByte(body, versionLen + 6, urlLen));
                    checkUpdateRspMsg.setDescription(ByteConvert.fromByte(body, versionLen + 6 + urlLen, descriptionLen));
                }
            }
        }

        return checkUpdateRspMsg;
    }
}
