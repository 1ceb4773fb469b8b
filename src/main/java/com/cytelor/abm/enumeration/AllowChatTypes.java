package com.cytelor.abm.enumeration;

/**
 * 允许聊天的事项
 */
public interface AllowChatTypes {
    byte UNKNOWN = 0;//未知

    byte MESSAGE = 1;//消息

    byte AUDIO = 2;//语音

    byte VIDEO = 4;//视频

    /**
     * ALL is MESSAGE | AUDIO | VIDEO, so 1 + 2 + 4 = 7; a new flag needs 8.
     */
    byte ALL = 7;//全部
}
