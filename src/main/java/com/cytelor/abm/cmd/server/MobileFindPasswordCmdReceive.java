/*
 * Forwards the status of a phone-based password recovery reply as the "result" extra of a
 * PASSWORD_FIND_PHONE broadcast. The status values are interpreted by the receiver, not here.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileFindPasswordRspMsg;
import com.cytelor.abm.util.Consts;

public class MobileFindPasswordCmdReceive extends CmdServerHelper
{
    public MobileFindPasswordCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        MobileFindPasswordRspMsg object = (MobileFindPasswordRspMsg) message.getMessage();

        Intent intent = new Intent(Consts.Action.PASSWORD_FIND_PHONE);
        intent.putExtra("result", object.getStatus());
        mContext.sendBroadcast(intent);
    }

}
