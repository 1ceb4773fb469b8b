/*
 * Reads a room id, version and response flag from the intent extras, wraps them in a room info
 * request, sends it under command 711, and then logs the message.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RoomInfoCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        // If any of these extras is missing, its value defaults to zero.
        int roomId = intent.getIntExtra("room_id", 0);
        short version = intent.getShortExtra("version", (short) 0);
        byte response = intent.getByteExtra("response", (byte) 0);

        RoomInfoReqMsg msg = new RoomInfoReqMsg(roomId, version, response);
        super.send(711, msg);

        LogUtil.v(711 + " sendMsg:" + msg.toString());
    }

    public RoomInfoCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
