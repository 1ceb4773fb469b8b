package com.cytelor.abm.enumeration;

/**
 * 请求设置用户信息的项目
 */
public interface UserItemIntent {
    /**
     * Codes start at 1; each selects one user profile item to set.
     */
    byte COMPANY = 1;//公司

    byte DEPARTMENT = 2;//部门

    byte POSITION = 3;//职位

    byte ADDRESS = 4;//地址

    byte ZONE = 5;//地区
}
