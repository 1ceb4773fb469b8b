/*
 * Records a call's stream result as a byte: 1 when streaming succeeded, 2 when it failed, 0 for
 * Unkown.
 */
package com.cytelor.abm.enumeration;

/**
 * 通话状态
 */
public enum CallLocalStatuses {
    Unkown((byte) 0),//通话未连接（默认为通话未连接）

    StreamSuccess((byte) 1),//流传输成功（说明通话成功）

    StreamFailure((byte) 2);//流传输失败（说明通话失败）

    private byte value;

    private CallLocalStatuses(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
