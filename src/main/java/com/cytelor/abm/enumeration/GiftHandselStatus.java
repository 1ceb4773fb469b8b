package com.cytelor.abm.enumeration;

/**
 * 赠送件的状态
 */
public interface GiftHandselStatus {
    byte FAILURE = 0;//赠送失败

    byte SUCCESS = 1;//赠送成功

    byte GIFT_NOT_EXITS = 2;//礼物不存在

    byte USER_NOT_EXITS = 3;//接收者无效

    /**
     * Codes 2 to 5 give the specific reason a gift was not sent.
     */
    byte NOT_MONEY = 4;//账户通宝不足

    byte NOT_GIFTS = 5;//盒子内无此物品
}
