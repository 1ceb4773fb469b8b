package com.cytelor.abm.enumeration;

/**
 * 群聊天室活动的状态
 */
public interface RoomActStatus {
    /**
     * Codes start at 1; zero is not a defined activity state.
     */
    byte ACT_ING = 1;//普通活动聊天室

    byte ACT_NOT = 2;//不是活动聊天室
}
