package com.cytelor.abm.enumeration;

/**
 * 修改联系人备注结果
 */
public interface FriendRemarkModifyStatuses {
    /**
     * FAILURE is 0 and SUCCESS is 1; no other outcome is defined.
     */
    byte FAILURE = 0;//修改失败

    byte SUCCESS = 1;//修改成功
}
