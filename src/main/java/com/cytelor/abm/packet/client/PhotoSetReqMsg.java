/*
 * Avatar-setting request whose payload is the avatar URL as a one-byte length followed by its
 * bytes. setServerFileUrl, from NeedUploadFileMessage, writes the same field as setPhotoUrl, so
 * whichever runs last decides the URL that toByteArray sends.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.NeedUploadFileMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 头像设置
 *
 */
public class PhotoSetReqMsg extends RequestMessage implements NeedUploadFileMessage{
    
    /**头像url*/
    private String photoUrl;

    public PhotoSetReqMsg() {

    }
    
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    
 
    @Override
    public byte[] toByteArray() {
        byte[] photoUrlTemp = ByteConvert.stringToByteArray(this.photoUrl);

        byte bytes [] = new byte[(1+ photoUrlTemp.length)];        
        int i = 0;
        // Only the low 8 bits of the length are kept, so a URL longer than 255 bytes gets a prefix
        // that no longer matches its body.
        bytes[i ++] = (byte)photoUrlTemp.length;
        ByteUtil.copyArray(bytes, i, photoUrlTemp);

        return bytes;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" photoUrl:");
        buf.append(this.photoUrl);
        return buf.toString();
    }

    @Override
    public void setServerFileUrl(String fileUrl) {
        this.photoUrl = fileUrl;
    }

}
