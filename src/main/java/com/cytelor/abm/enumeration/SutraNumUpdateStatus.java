package com.cytelor.abm.enumeration;

/**
 * 更新修行佛号的状态
 */
public interface SutraNumUpdateStatus {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//更新失败

    byte SUCCESS = 1;//更新成功
}
