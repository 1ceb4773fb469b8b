/*
 * Call connection outcomes as byte codes; Wait (2) marks a target still pending, apart from
 * Failure (0).
 */
package com.cytelor.abm.enumeration;

/**
 * 通话连接状态
 */
public enum CallConnectStatuses {
    Failure((byte) 0),//目标无法连接

    Success((byte) 1),//目标连接成功

    Wait((byte) 2);//目标等待连接

    private byte value;

    private CallConnectStatuses(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
