/*
 * Parses a forced update notice: version and URL lengths as single bytes, a two-byte description
 * length, then the version, URL and description strings starting at offset 4.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ForceUpdateRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ForceUpdateMsgParser extends AbstractMsgParser {

    public ForceUpdateMsgParser() {

    }

    public Message Parser(byte[] body) {
        ForceUpdateRspMsg forceUpdateRspMsg = null;
        int length=4;

        if(this.dataMinLength(body, length)) {
            byte versionLen = body[0];
            byte urlLen = body[1];
            short descriptionLen = ByteConvert.byteArrayToShort(body, 2);

            if (versionLen >= 0 && urlLen >= 0 && descriptionLen >= 0) {
                // Example: lengths 3, 12 and 40 need 59 bytes; the URL begins at 7 and the
                // description at 19. A failed check returns null.
                if (this.dataMinLength(body, length + versionLen + urlLen + descriptionLen)) {
                    forceUpdateRspMsg = new ForceUpdateRspMsg();
                    forceUpdateRspMsg.setVersion(ByteConvert.fromByte(body, 4, versionLen));
                    forceUpdateRspMsg.setInstallUrl(ByteConvert.fromByte(body, versionLen + 4, urlLen));
                    forceUpdateRspMsg.setDescription(ByteConvert.fromByte(body, versionLen + 4 + urlLen, descriptionLen));
                }
            }
        }

        return forceUpdateRspMsg;
    }
}
