package com.cytelor.abm.enumeration;

/**
 * 推送类型
 */
public interface PushType {
    /**
     * Codes start at 1; zero is not a defined push type.
     */
    byte PARTS = 1;//定向推送

    byte ALL = 2;//全部推送
}
