package com.cytelor.abm.enumeration;

/**
 * 礼物来源的类型
 */
public interface GiftSrcTypes {
    /**
     * UNKNOWN is 0, so an unset byte reads as an unknown source.
     */
    byte UNKNOWN = 0;//未知来源
    byte BOX = 1;//礼物盒
    byte BUY = 2;//购买
}
