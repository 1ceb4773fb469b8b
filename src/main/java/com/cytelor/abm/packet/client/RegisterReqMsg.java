/*
 * Serializes a registration request into one flat byte array. The constructor stores seven fields,
 * and toByteArray encodes each string through ByteConvert. It then writes the strings in a fixed
 * order, each behind a single length byte, with the sex byte written raw between nickname and
 * birthday. The order is clientId, version, email, nickname, sex, birthday, password. toString
 * builds a readable dump for logs in which the password value is replaced by asterisks.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 注册消息
 * 
 * @See{@link RegisterReqMsg}
 */
public class RegisterReqMsg extends RequestMessage implements
        LoginServerMessage, DefaultEncryptMessage {
    /** 唯一标识号 */
    private String clientId;
    /** 客户端版本号 */
    private String version;
    /** 用户邮箱 */
    private String email;
    /** 用户昵称 */
    private String nickname;
    /** 用户性别 */
    private byte sex;
    /** 用户生日 */
    private String birthday;
    /** 用户密码 */
    private String password;

    /**
     * 根据相关条件构造注册消息实例
     * 
     * @param clientId 唯一标识号
     * @param version 客户端版本号
     * @param email 用户邮箱
     * @param nickname 用户昵称
     * @param sex 用户性别
     * @param birthday 用户生日
     * @param password 用户密码
     */
    public RegisterReqMsg(String clientId, String version, String email,
            String nickname, byte sex, String birthday, String password) {
        this.clientId = clientId;
        this.version = version;
        this.email = email;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.password = password;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        // All six strings are encoded first so their byte lengths are known before the buffer is
        // sized. The order of these conversions is free, but the writes below fix the wire order.
        byte[] clientIdArray = ByteConvert.stringToByteArray(clientId);
        byte[] versionArray = ByteConvert.stringToByteArray(version);
        byte[] emailArray = ByteConvert.stringToByteArray(email);
        byte[] nicknameArray = ByteConvert.stringToByteArray(nickname);
        byte[] birthdayArray = ByteConvert.stringToByteArray(birthday);
        byte[] passwordArray = ByteConvert.stringToByteArray(password);

        // Each string takes one length byte plus its bytes, and sex takes one more byte. For
        // example, clientId 3, version 5, email 10, nickname 4, birthday 8 and password 6 bytes
        // give 6 length bytes + 1 sex byte + 36 = 43 bytes.
        byte[] data = new byte[1 + clientIdArray.length + 1 + versionArray.length
                + 1 + emailArray.length + 1 + nicknameArray.length
                + 1 + 1 + birthdayArray.length + 1 + passwordArray.length];

        int pos = 0;

        // The length prefix is cast to byte, keeping only the low 8 bits. A string that encodes to
        // 300 bytes is therefore prefixed 44, while all 300 bytes are still copied.
        data[pos] = (byte) clientIdArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, clientIdArray);
        // This is the same as pos += clientIdArray.length because pos was 1. With a 3-byte
        // clientId, the version prefix lands at index 4.
        pos = 1 + clientIdArray.length;

        data[pos] = (byte) versionArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, versionArray);
        pos += versionArray.length;

        data[pos] = (byte) emailArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, emailArray);
        pos += emailArray.length;

        data[pos] = (byte) nicknameArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, nicknameArray);
        pos += nicknameArray.length;

        // Sex is a raw byte with no length prefix, so the reader must take exactly one byte
        // between nickname and birthday.
        data[pos] = sex;
        pos += 1;

        data[pos] = (byte) birthdayArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, birthdayArray);
        pos += birthdayArray.length;

        data[pos] = (byte) passwordArray.length;
        pos += 1;
        // pos is not advanced after the password because it is the last field and fills the buffer
        // to its end.
        ByteUtil.copyArray(data, pos, passwordArray);

        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" clientId:");
        stringBuffer.append(clientId);
        stringBuffer.append(" version:");
        stringBuffer.append(version);
        stringBuffer.append(" nickname:");
        stringBuffer.append(nickname);
        stringBuffer.append(" email:");
        stringBuffer.append(email);
        stringBuffer.append("sex:");
        stringBuffer.append(sex);
        stringBuffer.append(" birthday:");
        stringBuffer.append(birthday);
        stringBuffer.append("password:");
        // Only a fixed mask is appended here, so the password itself never reaches the returned
        // string.
        stringBuffer.append("******");

        return stringBuffer.toString();
    }
}
