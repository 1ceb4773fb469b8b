package com.cytelor.abm.enumeration;

/**
 * 删除动态的状态
 */
public interface ShareDeleteStatuses {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//删除失败

    byte SUCCESS = 1;//删除成功
}
