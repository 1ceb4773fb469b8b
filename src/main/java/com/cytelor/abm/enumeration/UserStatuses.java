package com.cytelor.abm.enumeration;

/**
 * 用户的状态
 */
public interface UserStatuses {

    /**
     * NOT_EXIST is 0, so an unset byte reads as user not found.
     */
    byte NOT_EXIST = 0;// 查询的用户不存在

    byte EXIST = 1;// 查询的用户存在
}
