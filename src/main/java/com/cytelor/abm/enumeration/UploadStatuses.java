/*
 * Upload result as a byte code returned by getValue: 0 for failure, 1 for success.
 */
package com.cytelor.abm.enumeration;

/**
 * 上传状态
 */
public enum UploadStatuses {
    Failure((byte) 0),//上传失败

    Success((byte) 1);//上传成功

    private byte value;

    private UploadStatuses(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
