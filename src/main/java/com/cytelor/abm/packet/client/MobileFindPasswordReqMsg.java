/*
 * Mobile password recovery request, tagged as a login-server and default-encrypt message, carrying
 * an account type, account and client id. toByteArray writes a three-byte header (type, account
 * length, client id length) and then the account bytes followed by the client id bytes; toString
 * prints all three fields.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 *手机版找回密码
 */
public class MobileFindPasswordReqMsg extends RequestMessage implements LoginServerMessage, DefaultEncryptMessage{
    
    /**账号类型*/
    private byte accountType;

    /**用户账号*/
    private String account;
    
    /**客户端编号*/
    private String clientId;
    
    public MobileFindPasswordReqMsg(byte accountType, String account, String clientId) {
        this.accountType = accountType;
        this.account = account;
        this.clientId = clientId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] accountTemp = ByteConvert.stringToByteArray(this.account);
        byte[] clientIdTemp = ByteConvert.stringToByteArray(this.clientId);
        // 声明保存所有数据的字节数组：账号类型加两个长度字节，后接各字段内容。    
        byte bytes [] = new byte[(1 + 1 + accountTemp.length + 1 + clientIdTemp.length)];        
        int i = 0;        
        // Header first, bodies after: an 11-byte account and 16-byte client id give 3 + 27 = 30
        // bytes, with the client id starting at offset 14.
        bytes[i ++] = accountType;        
        bytes[i ++] = (byte)accountTemp.length;
        // Both lengths are single bytes, so each string must stay within 255 bytes for the prefix
        // to match its body.
        bytes[i ++] = (byte)clientIdTemp.length;
        ByteUtil.copyArray(bytes, i, accountTemp);
        i += accountTemp.length;        
        ByteUtil.copyArray(bytes, i, clientIdTemp);

        return bytes;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("accountType:");
        buf.append(this.accountType);
        buf.append("account:");
        buf.append(this.account);
        buf.append("clientId:");
        buf.append(this.clientId);
        return buf.toString();
    }

}
