package com.cytelor.abm.enumeration;

/**
 * 邀请的方式
 */
public interface InviteTypes {
    /**
     * UNKNOWN is 0, so an unset byte reads as an unknown invite type.
     */
    byte UNKNOWN = 0;//未知

    byte SMS_INVITE = 1;//短信邀请

    byte VOIP_INVITE = 2;//语音通话邀请
}
