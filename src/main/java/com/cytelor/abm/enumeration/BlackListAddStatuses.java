package com.cytelor.abm.enumeration;

/**
 * 添加黑名单的状态
 */
public interface BlackListAddStatuses {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//失败

    byte SUCCESS = 1;//成功
}
