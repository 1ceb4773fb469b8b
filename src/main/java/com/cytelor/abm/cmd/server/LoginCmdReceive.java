/*
 * Processes a login reply. On success, the token user id, token code and DES key are saved in
 * PacketDigest, and then the long connection is opened to the IP given in the reply. The LOGIN
 * broadcast with status, type and nickname is sent on success and failure alike.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.enumeration.LoginStatuses;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.LoginRspMsg;
import com.cytelor.abm.util.Consts;

public class LoginCmdReceive extends CmdServerHelper
{
    public LoginCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        LoginRspMsg object = (LoginRspMsg) message.getMessage();

        boolean isSuccess = (object.getStatus() == LoginStatuses.Success.getValue());

        if (isSuccess)
        {
            // Done only when the status equals LoginStatuses.Success; on failure, the credentials
            // held in PacketDigest are left untouched.
            PacketDigest.instance().saveAuth(object.getTokenUserId(), object.getTokenCode(),
                    object.getDesKey());

            // 连接长连接
            MessageCenter.instance().longConnect(object.getIp());
        }

        Intent intent = new Intent(Consts.Action.LOGIN);
        intent.putExtra("status", object.getStatus());
        intent.putExtra("type", object.getType());
        intent.putExtra("name", object.getNickname());
        mContext.sendBroadcast(intent);
    }
}
