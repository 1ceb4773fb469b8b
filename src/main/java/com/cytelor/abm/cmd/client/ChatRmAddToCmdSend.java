/*
 * Sends a chat-room join request for the intent's room_id with command code 1605, then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmAddToReqMsg;
import com.cytelor.abm.util.LogUtil;

/** 0x645 聊天室 加入 */
public class ChatRmAddToCmdSend extends CmdClientHelper {

    public ChatRmAddToCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        // room_id is not checked, so an absent extra reaches the message as null.
        String roomid = intent.getStringExtra("room_id");
        ChatRmAddToReqMsg sendMsg = new ChatRmAddToReqMsg(roomid);
        super.send(1605, sendMsg);
        LogUtil.v(1605 + " sendMsg: " + sendMsg.toString());
    }
}
