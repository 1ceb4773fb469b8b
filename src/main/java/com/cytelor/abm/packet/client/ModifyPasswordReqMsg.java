/*
 * Password change request carrying the old and new password. Both one-byte lengths come first,
 * then the old password bytes, then the new ones; toString masks both values so neither password
 * reaches logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 修改密码
 */
public class ModifyPasswordReqMsg extends RequestMessage {
    
    private String oldPassword;

    private String newPassword;
    
    public ModifyPasswordReqMsg(String oldPassword, String newPassword) {           
       this.oldPassword = oldPassword;
       this.newPassword = newPassword;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" oldPassword:");
        buf.append("******");
        buf.append(" newPassword:");
        buf.append("******");
        return buf.toString();
    }

    @Override
    public byte[] toByteArray() {
        byte[] oldPasswordByte = ByteConvert.stringToByteArray(this.oldPassword);
        byte[] newPasswordByte = ByteConvert.stringToByteArray(this.newPassword);

        byte temp[] = new byte[1 + oldPasswordByte.length + 1 + newPasswordByte.length];
        int i = 0;
        // With both lengths up front, a 6-byte old and 8-byte new password give a 16-byte array,
        // with the old password at offset 2 and the new one at offset 8.
        temp[i++] = (byte) oldPasswordByte.length;
        temp[i++] = (byte) newPasswordByte.length;
        ByteUtil.copyArray(temp,i, oldPasswordByte);
        i += oldPasswordByte.length;

        // Last field; the array was sized to end exactly here.
        ByteUtil.copyArray(temp,i, newPasswordByte);
        
        return temp;
    }
}
