package com.cytelor.abm.enumeration;

/**
 * 网络连接的状态
 */
public interface NetStatuses {
    /**
     * SUCCESS is 0 and failures are negative, listed out of numeric order.
     */
    byte FAIL = -1;//网络连接失败

    byte SUCCESS = 0;//网络连接成功

    byte NET_INTERUPT_SELF = -3;//网络断开，自己断开

    byte NET_ERROR = -2;//网络不可用
}
