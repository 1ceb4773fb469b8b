package com.cytelor.abm.enumeration;

/**
 * 聊天室信息更改结果
 */
public interface RoomInfoModifyStatus {
    /**
     * FAIL is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAIL = 0;//更改失败

    byte SUCCESS = 1;//更改成功
}
