/*
 * A QR code check request for industry certification that sends a website and a filing or licence
 * number.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 过行业认证的二维码请求消息
 */
public class IndustryQRCodeCheckReqMsg extends RequestMessage
{

    /**
     * 网址
     */
    private String website;

    /**
     * 备案/许可证号
     */
    private String statCode;

    public IndustryQRCodeCheckReqMsg(String website, String statCode)
    {
        this.website = website;
        this.statCode = statCode;
    }

    @Override
    public String toString()
    {
        StringBuffer bf = new StringBuffer();
        bf.append(" website:").append(this.website);
        bf.append(" statCode:").append(this.statCode);
        return bf.toString();
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] websiteBuf = ByteConvert.stringToByteArray(this.website);
        byte[] statCodeBuf = ByteConvert.stringToByteArray(this.statCode);
        // Each length byte sits directly before its own string: website length, website, statCode
        // length, statCode. A 15-byte website and a 9-byte code give 15 + 1 + 1 + 9 = 26 bytes.
        byte[] body = new byte[websiteBuf.length + 1 + 1 + statCodeBuf.length];
        int offset = 0;
        body[offset] = (byte) websiteBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, websiteBuf);
        offset += websiteBuf.length;
        // The second prefix lands at 1 + websiteBuf.length, so a reader must skip the whole
        // website before reading it.
        body[offset] = (byte) statCodeBuf.length;
        offset++;
        ByteUtil.copyArray(body, offset, statCodeBuf);
        offset += statCodeBuf.length;
        return body;
    }

}
