package com.cytelor.abm.enumeration;

/**
 * 用户关系种类
 */
public interface RelationTypes {
    /**
     * Codes start at 1; ME (5) marks the user's own profile.
     */
    byte STRANGER = 1;//陌生人

    byte ATTENTION = 2;//关注

    byte FANS = 3;//粉丝

    byte FRIEND = 4;//好友

    byte ME = 5;//自己
}
