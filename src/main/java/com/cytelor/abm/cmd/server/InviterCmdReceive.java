/*
 * Handles the reply to setting an inviter. When the status is 1, the inviter id is stored for the
 * local user and a sync of the user's own info is requested, using the user id from PacketDigest.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.InviterRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

public class InviterCmdReceive extends CmdServerHelper
{
    public InviterCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        InviterRspMsg object = (InviterRspMsg) message.getMessage();

        int inviterId = object.getInviterId();

        if (1 == object.getStatus())
        {
            new UserDataProvider(mContext).addInviter(inviterId);

            // 同步自己的信息
            ShareOperate.userInfoSync(mContext, PacketDigest.instance().getUserId(),
                    (short) 0, (byte) 1);
        }

        // Sent for every status, including failures, so the screen learns the outcome from the
        // "status" extra.
        Intent intent = new Intent(Consts.Action.INVITER);
        intent.putExtra("status", object.getStatus());
        mContext.sendBroadcast(intent);
    }
}
