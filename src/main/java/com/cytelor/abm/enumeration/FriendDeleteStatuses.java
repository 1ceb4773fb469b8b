package com.cytelor.abm.enumeration;

/**
 * 删除好友的状态
 */
public interface FriendDeleteStatuses {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//删除失败

    byte SUCCESS = 1;//删除成功
}
