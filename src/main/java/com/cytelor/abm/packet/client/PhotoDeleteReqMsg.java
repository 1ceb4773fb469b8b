/*
 * Request to delete one photo by its int id; the payload is the converted id alone and toString
 * labels it.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 *删除照片
 */
public class PhotoDeleteReqMsg extends RequestMessage {
    
    private int photoId;

    public PhotoDeleteReqMsg(int photoId) {           
       this.photoId = photoId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] photoIdByte = ByteConvert.intToByteArray(this.photoId);

        // An array of the same length filled from offset 0 makes the id bytes the whole payload.
        byte temp[] = new byte[photoIdByte.length];
        int i =0;
        ByteUtil.copyArray(temp,i, photoIdByte);
        i += photoIdByte.length;
        return temp;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" photoId:");
        buf.append(this.photoId);
        return buf.toString();
    }
}
