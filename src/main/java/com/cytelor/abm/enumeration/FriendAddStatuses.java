package com.cytelor.abm.enumeration;

/**
 * 添加好友（添加联系人）的状态
 */
public interface FriendAddStatuses {

    byte FAILURE = 0;//添加失败

    byte SUCCESS = 1;//添加成功

    /**
     * NOT_EXITS (2) means the receiver is invalid, separate from a general failure.
     */
    byte NOT_EXITS = 2;//接收者无效

}
