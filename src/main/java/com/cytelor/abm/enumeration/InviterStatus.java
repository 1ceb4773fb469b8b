package com.cytelor.abm.enumeration;

/**
 * 绑定邀请人的状态
 */
public interface InviterStatus {
    byte FAILURE = 0;//绑定失败

    byte SUCCESS = 1;//绑定成功

    /**
     * BINDED (2) means an inviter already exists, separate from FAILURE (0).
     */
    byte BINDED = 2;//已绑定邀请人

    byte NOT_EXITS = 3;//邀请人不存在
}
