/*
 * Builds the body of an upgrade-check request from a type byte, a client id and a version string.
 * Besides extending RequestMessage, it is also typed as a LoginServerMessage and a
 * DefaultEncryptMessage.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 检测升级请求消息
 */
public class CheckUpdateReqMsg extends RequestMessage implements LoginServerMessage, DefaultEncryptMessage
{

    private byte type;
    private String clientId;
    private String version;

    public CheckUpdateReqMsg(byte type, String clientId, String version)
    {
        this.type = type;
        this.clientId = clientId;
        this.version = version;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] cliBuf = ByteConvert.stringToByteArray(clientId);
        byte[] verBuf = ByteConvert.stringToByteArray(version);

        int offset = 0;
        // The body holds the type byte, one length byte for clientId, one length byte for version,
        // then the clientId bytes and the version bytes in that order. A 5-byte client id and a
        // 3-byte version give 3 + 5 + 3 = 11 bytes.
        byte[] body = new byte[3 + cliBuf.length + verBuf.length];
        body[offset] = type;
        offset++;
        // The cast keeps only the low 8 bits, so a 300-byte string would be prefixed as 44.
        body[offset] = (byte) cliBuf.length;
        offset++;
        body[offset] = (byte) verBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, cliBuf);
        offset += cliBuf.length;
        ByteUtil.copyArray(body, offset, verBuf);
        return body;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("type:").append(this.type);
        sb.append(" ,clientId:").append(this.clientId);
        sb.append(" ,version:").append(this.version);
        return sb.toString();
    }

}
