package com.cytelor.abm.enumeration;

/**
 * 寺院的标记信息
 */
public interface StarFlag {
    /**
     * Codes start at 1; these differ from ShareFlag, where NEW is 0.
     */
    byte NEW = 1;//最新

    byte HOT = 2;//最热
}
