/*
 * Call kind as byte codes: audio 1, video 2, with Unknown at 0; getValue returns the code.
 */
package com.cytelor.abm.enumeration;

/**
 * 通话类型
 */
public enum CallTypes {
    Unknown((byte) 0),//未知通信类型

    AUDIO_CALL((byte) 1),//语音通话

    VIDEO_CALL((byte) 2);//视频通话

    private byte value;

    private CallTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

}
