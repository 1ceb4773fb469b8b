/*
 * Sends the intent's room_id and flag with command code 1619, then logs the message.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmAddContactReqMsg;
import com.cytelor.abm.util.LogUtil;

/** 是否参加聊天室讨论 */
public class ChatRmAddContactCmdSend extends CmdClientHelper {

    public ChatRmAddContactCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        String room_id = intent.getStringExtra("room_id");
        // The flag defaults to 0 when absent. room_id may be null and is passed on without a
        // check.
        byte flag = intent.getByteExtra("flag", (byte) 0);
        ChatRmAddContactReqMsg sendMsg = new ChatRmAddContactReqMsg(room_id,flag);
        super.send(1619, sendMsg);
        LogUtil.v(1619 + " sendMsg: " + sendMsg.toString());
    }
}
