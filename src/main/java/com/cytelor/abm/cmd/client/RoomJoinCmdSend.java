/*
 * Sends a join request under command 701 for the room id in the intent, logs it, and reports a
 * nonzero send result through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomJoinReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class RoomJoinCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int roomId = intent.getIntExtra("room_id", 0);
        // 发送进入聊天室请求
        RoomJoinReqMsg msg = new RoomJoinReqMsg(roomId);
        int result = super.send(701, msg);

        LogUtil.v(701 + " sendMsg:" + msg.toString());

        // Only a nonzero return from the base send counts as a failure; the log line above runs
        // either way.
        if (result != 0) {
            ShareOperate.netError(mContext, result, "", "");
        }
    }

    public RoomJoinCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
