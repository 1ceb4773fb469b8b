/*
 * Sets a remark on another user, identified by a string uid. The payload is uid then remark, each
 * as one length byte followed by its bytes; toString prints both.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 修改备注请求
 *
 */
public class ModifyRemarkReqMsg extends RequestMessage {

    /** 要备注用户id */
    private String uid;
    
    /** 备注名字 */
    private String remark;

    /**
     * Arguments come remark first, then uid, the reverse of the order toByteArray writes them.
     */
    public ModifyRemarkReqMsg(String remark, String uid) {
       this.uid = uid;
       this.remark = remark;
    }

    @Override
    public byte[] toByteArray() {
        byte[] remarkTemp = ByteConvert.stringToByteArray(this.remark);
        byte[] uidTemp = ByteConvert.stringToByteArray(this.uid);
        
        byte[] bytes = new byte[1 + uidTemp.length + 1 + remarkTemp.length];
        int i = 0;

        // uid is written first even though remark is converted first: a 5-byte uid and 9-byte
        // remark put the remark length byte at offset 6 in a 16-byte array.
        bytes[i++] = (byte) uidTemp.length;
        ByteUtil.copyArray(bytes, i, uidTemp);
        i += uidTemp.length;

        bytes[i++] = (byte) remarkTemp.length;
        ByteUtil.copyArray(bytes, i, remarkTemp);
        i += remarkTemp.length;

        return bytes;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("uid :");
        buf.append(this.uid);
        buf.append("remark:");
        buf.append(this.remark);
        return buf.toString();
    }

}
