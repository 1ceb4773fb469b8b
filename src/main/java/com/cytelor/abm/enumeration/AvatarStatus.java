package com.cytelor.abm.enumeration;

/**
 * 头像更新的状态
 */
public interface AvatarStatus {
    /**
     * FAIL is 0 and SUCCESS is 1, so only these two codes exist.
     */
    byte FAIL = 0;//失败

    byte SUCCESS = 1;//成功
}
