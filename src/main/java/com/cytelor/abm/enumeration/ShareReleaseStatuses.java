package com.cytelor.abm.enumeration;

/**
 * 发布动态的状态
 */
public interface ShareReleaseStatuses {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//发布失败

    byte SUCCESS = 1;//发布成功
}
