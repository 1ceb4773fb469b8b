/*
 * Friend recommendation request built through setters for area, category and the id to sync from.
 * toByteArray writes the three ints as a fixed 12-byte block, area, classify, startId, and any
 * field never set goes out as Java's default 0; toString prints only area and classify.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 好友推荐请求
 */
public class RecomendFreindReqMsg extends RequestMessage {
    /** 区域 */
    private int area;

    /** 分类 */
    private int classify;

    /** 从哪一个ID开始同步 */
    private int startId;

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    @Override
    public byte[] toByteArray() {
        // Offsets step by 4, so this relies on intToByteArray returning four bytes: area at 0-3,
        // classify at 4-7, startId at 8-11.
        byte[] bytes = new byte[12];
        int k = 0;
        ByteUtil.copyArray(bytes, k, ByteConvert.intToByteArray(this.getArea()));
        k += 4;
        ByteUtil.copyArray(bytes, k, ByteConvert.intToByteArray(this.getClassify()));
        k += 4;
        ByteUtil.copyArray(bytes, k, ByteConvert.intToByteArray(this.getStartId()));
        k += 4;
        return bytes;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(area);
        buf.append(classify);
        return buf.toString();
    }
}
