/*
 * Requests members of a room under command 713, but only for the room that RoomManager currently
 * holds. A nonzero send result is reported through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomMemberReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class RoomMemberCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int roomId = intent.getIntExtra("room_id", 0);
        long startId = intent.getLongExtra("start_id", 0);

        // A request for any other room id is dropped with nothing logged or reported. start_id
        // defaults to 0 when the extra is absent.
        if (RoomManager.getRoomId() == roomId) {
            RoomMemberReqMsg msg = new RoomMemberReqMsg(roomId, startId, 36);
            int result = super.send(713, msg);
            LogUtil.v("" + 713 + "sendMsg:" + msg.toString());

            if (result != 0) {
                ShareOperate.netError(mContext, result, "", "");
            }
        }
    }

    public RoomMemberCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
