/*
 * Version check result as a byte: 0 when already newest, 1 when an update is needed.
 */
package com.cytelor.abm.enumeration;

/**
 * 版本更新状态
 */
public enum VersionStatuses {
    Newest((byte) 0),//已经是最新版本

    NeedUpadate((byte) 1);//需要更新

    private byte value;

    private VersionStatuses(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
