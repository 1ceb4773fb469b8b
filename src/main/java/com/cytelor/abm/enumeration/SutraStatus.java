package com.cytelor.abm.enumeration;

/**
 * 要更新的经文的状态
 */
public interface SutraStatus {
    /**
     * EXIST is 1 and NOT_EXIST is 0, listed in reverse order.
     */
    byte EXIST = 1;//存在

    byte NOT_EXIST = 0;//不存在
}
