package com.cytelor.abm.enumeration;

/**
 * 动态的标记信息
 */
public interface ShareFlag {
    byte NEW = 0;//最新动态（原始数据）

    /**
     * HOT is a negative byte, unlike the other flags in this interface.
     */
    byte HOT = -1;//最热动态

    byte MY_JOIN = 3;//我参与的
}
