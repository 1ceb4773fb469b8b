/*
 * Sends a room modification request under command 709 and logs it; the room id, name and
 * description come from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomInfoModifyReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/***
 * 修改房间
 */
public class RoomInfoModifyCmdSend extends CmdClientHelper {

    public RoomInfoModifyCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        final int roomId = intent.getIntExtra("room_id", 0);
        final String name = intent.getStringExtra("name");
        final String description = intent.getStringExtra("description");

        // Returns without sending when CommonUtil.isNotRoomId rejects the id. Name and description
        // are passed on without any check, and each is null if its extra is absent.
        if (CommonUtil.isNotRoomId(roomId)) return;

        final RoomInfoModifyReqMsg msg = new RoomInfoModifyReqMsg(roomId, name, description);
        super.send(709, msg);

        LogUtil.v(709 + " msg : " + msg);
    }
}
