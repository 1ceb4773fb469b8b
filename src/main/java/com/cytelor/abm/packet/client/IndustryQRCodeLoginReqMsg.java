/*
 * Builds the payload for logging into a web page by scanning an industry QR code, carrying four
 * strings set once by the constructor. toByteArray writes each string as a one-byte length
 * followed by its bytes, in the order scope, website, redirect_url, statCode, and toString gives a
 * labelled one-line dump for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 *扫行业二维码，登录网页
 */
public class IndustryQRCodeLoginReqMsg extends RequestMessage {   
    /**授权范围*/
    private String scope;
    
    /**登录网页*/
    private String website;
        
    /**页面重定向域名前缀*/
    private String redirect_url;

    /**扩展数据*/
    private String statCode;
    
    public IndustryQRCodeLoginReqMsg(String scope, String website, 
    		String redirect_url, String statCode) {           
       this.scope = scope;
       this.website = website;
       this.redirect_url = redirect_url;
       this.statCode = statCode;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();        
        buf.append(" scope:");
        buf.append(this.scope);
        buf.append(" website:");
        buf.append(this.website);
        buf.append(" redirect_url:");
        buf.append(this.redirect_url);
        buf.append(" statCode:");
        buf.append(this.statCode);
        return buf.toString();
    }

    @Override
    public byte[] toByteArray() {
        byte[] scopeByte = ByteConvert.stringToByteArray(this.scope);
        byte[] websitetByte = ByteConvert.stringToByteArray(this.website);
        byte[] redirect_urltByte = ByteConvert.stringToByteArray(this.redirect_url);
        byte[] statCodetByte = ByteConvert.stringToByteArray(this.statCode);

        // One length byte per string plus the string bytes: a 3-byte scope, 10-byte website,
        // 20-byte redirect_url and 2-byte statCode give 4 + 35 = 39 bytes.
        byte temp[] = new byte[1 + scopeByte.length + 1 + websitetByte.length + 1 + redirect_urltByte.length + 1 + statCodetByte.length];
        int i = 0;
        // Each length must fit in one byte because the cast keeps only the low 8 bits, so a
        // 300-byte value would be prefixed with 44.
        temp[i++] = (byte) scopeByte.length;
        ByteUtil.copyArray(temp,i, scopeByte);
        // i must move past the copied bytes before the next length byte is written, or the next
        // field would land on top of this one.
        i += scopeByte.length;

        temp[i++] = (byte) websitetByte.length;
        ByteUtil.copyArray(temp,i, websitetByte);
        i += websitetByte.length;
        
        temp[i++] = (byte) redirect_urltByte.length;
        ByteUtil.copyArray(temp,i, redirect_urltByte);
        i += redirect_urltByte.length;
        
        temp[i++] = (byte) statCodetByte.length;
        ByteUtil.copyArray(temp,i, statCodetByte);
        i += statCodetByte.length;

        return temp;
    }
}
