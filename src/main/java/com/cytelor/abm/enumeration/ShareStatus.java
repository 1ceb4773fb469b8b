package com.cytelor.abm.enumeration;

/**
 * 要点赞的动态状态
 */
public interface ShareStatus {
    /**
     * EXIST is 1 and NOT_EXIST is 0, listed in reverse order.
     */
    byte EXIST = 1;//动态存在

    byte NOT_EXIST = 0;//动态不存在
}
