package com.cytelor.abm.enumeration;

/**
 * 加入聊天室状态
 */
public interface RoomJoinStatus {
    byte FAIL = 0;//加入聊天室失败

    byte SUCCESS = 1;//加入聊天室成功

    /**
     * Codes 2 to 4 give the specific reason joining the room failed.
     */
    byte ROOM_NOT = 2;//聊天室不存在

    byte ROOM_FULL = 3;//聊天人数达到上限

    byte BLACK = 4;//无法进入被拉黑群组
}
