/*
 * Encodes a save of the user's account settings. The constructor stores sex, categoryId and eight
 * strings. toByteArray writes sex, then categoryId, then name, birthday, signature, state, school,
 * favorite, job and haunt, each string behind a one-byte length. The constructor takes categoryId
 * second, matching its position on the wire rather than its place among the fields. toString
 * prints the values for logging.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 保存账号设置
 * 
 * @see SettingSaveReqMsg
 */
public class SettingSaveReqMsg extends RequestMessage {
    /** 用户性别 */
    private byte sex;
    /** 用户昵称 */
    private String name;
    /** 用户生日信息 */
    private String birthday;
    /** 签名 */
    private String signature;
    /** 分类标识 */
    private int categoryId;
    /** 状态 */
    private String state;
    /** 学校 */
    private String school;
    /** 兴趣爱好 */
    private String favorite;
    /** 工作 */
    private String job;
    /** 经常出现的场所 */
    private String haunt;

    /**
     * 构造账号设置实例
     * 
     * @param sex 用户性别
     * @param categoryId 分类标识
     * @param name 用户昵称
     * @param birthday 用户生日信息
     * @param signature 签名
     * @param state 状态
     * @param school 学校
     * @param favorite 兴趣爱好
     * @param job 工作
     * @param haunt 经常出现的场所
     */
    public SettingSaveReqMsg(byte sex, int categoryId, String name,
            String birthday, String signature, String state, String school,
            String favorite, String job, String haunt) {
        this.sex = sex;
        this.name = name;
        this.birthday = birthday;
        this.signature = signature;
        this.categoryId = categoryId;
        this.state = state;
        this.school = school;
        this.favorite = favorite;
        this.job = job;
        this.haunt = haunt;
    }

    /**
     * @see com.cytelor.abm.packet.Packet#toByteArray()
     */
    public byte[] toByteArray() {
        // The strings and the category id are all converted up front so the buffer can be sized in
        // a single allocation.
        byte[] nameArray = ByteConvert.stringToByteArray(name);
        byte[] birthdayArray = ByteConvert.stringToByteArray(birthday);
        byte[] signatureArray = ByteConvert.stringToByteArray(signature);
        byte[] categroyIdArray = ByteConvert.intToByteArray(categoryId);
        byte[] stateArray = ByteConvert.stringToByteArray(state);
        byte[] schoolArray = ByteConvert.stringToByteArray(school);
        byte[] favoriteArray = ByteConvert.stringToByteArray(favorite);
        byte[] jobArray = ByteConvert.stringToByteArray(job);
        byte[] hauntArray = ByteConvert.stringToByteArray(haunt);

        // The buffer holds one byte for sex, 4 for categoryId, and one length byte for each of the
        // eight strings. If every string is 3 bytes long, this gives 1 + 4 + 8 + 24 = 37 bytes.
        byte[] data = new byte[1 + 4 + 1 + nameArray.length
                + 1 + birthdayArray.length + 1 + signatureArray.length + 1
                + stateArray.length + 1 + schoolArray.length + 1
                + favoriteArray.length + 1 + jobArray.length + 1
                + hauntArray.length];

        int pos = 0;
        // sex sits at index 0 with no prefix, so a reader takes it as a fixed first byte.
        data[pos] = sex;

        pos += 1;

        // The 4 in the buffer size assumes intToByteArray returns 4 bytes. The name's length byte
        // then lands at index 5.
        ByteUtil.copyArray(data, pos, categroyIdArray);
        pos += categroyIdArray.length;
        // Each string prefix is cast to byte, keeping only the low 8 bits. A string that encodes
        // to 256 bytes gets prefix 0, while all 256 bytes are still copied.
        data[pos] = (byte) nameArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, nameArray);
        pos += nameArray.length;
        data[pos] = (byte) birthdayArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, birthdayArray);
        pos += birthdayArray.length;

        // Signature's prefix lands at 5 + 1 + name length + 1 + birthday length. With 3-byte
        // strings that is index 13.
        data[pos] = (byte) signatureArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, signatureArray);
        pos += signatureArray.length;

        data[pos] = (byte) stateArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, stateArray);
        pos += stateArray.length;

        data[pos] = (byte) schoolArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, schoolArray);
        pos += schoolArray.length;

        data[pos] = (byte) favoriteArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, favoriteArray);
        pos += favoriteArray.length;

        data[pos] = (byte) jobArray.length;
        pos += 1;
        ByteUtil.copyArray(data, pos, jobArray);
        pos += jobArray.length;

        data[pos] = (byte) hauntArray.length;
        pos += 1;
        // haunt is the last field, so pos is not advanced after copying it.
        ByteUtil.copyArray(data, pos, hauntArray);
        return data;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("sex: ");
        stringBuffer.append(sex);
        stringBuffer.append("  categoryId:");
        stringBuffer.append(categoryId);
        stringBuffer.append(" name:");
        stringBuffer.append(name);
        stringBuffer.append("  birthday:");
        stringBuffer.append(birthday);
        stringBuffer.append("  signature:");
        stringBuffer.append(signature);
        stringBuffer.append("  state:");
        stringBuffer.append(state);
        stringBuffer.append("  favorite:");
        stringBuffer.append(favorite);
        stringBuffer.append("  job:");
        stringBuffer.append(job);
        stringBuffer.append("  haunt:");
        stringBuffer.append(haunt);
        stringBuffer.append("  haunt:");
        stringBuffer.append(haunt);
        return stringBuffer.toString();
    }
}
