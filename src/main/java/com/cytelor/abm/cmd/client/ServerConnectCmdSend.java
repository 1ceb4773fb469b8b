/*
 * Sends a server connect request, built with no arguments, under command 19 and logs it. It reads
 * no intent extras and does not check the send result.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ServerConnectReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ServerConnectCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        ServerConnectReqMsg msg = new ServerConnectReqMsg();
        super.send(19, msg);
        LogUtil.v(19 + " sendMsg: " + msg.toString());
    }


    public ServerConnectCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
