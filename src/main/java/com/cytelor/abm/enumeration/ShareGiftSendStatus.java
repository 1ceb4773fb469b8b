package com.cytelor.abm.enumeration;

/**
 * 赠送动态礼物的状态
 */
public interface ShareGiftSendStatus {
    byte FAILURE = 0;//赠送失败

    byte SUCCESS = 1;//赠送成功

    byte GIFT_NOT_EXITS = 2;//礼物不存在

    /**
     * SHARE_NOT_EXITS (3) replaces the receiver check used in GiftHandselStatus code 3.
     */
    byte SHARE_NOT_EXITS = 3;//动态不存在

    byte NOT_MONEY = 4;//账户通宝不足

    byte NOT_GIFTS = 5;//盒子内无此物品
}
