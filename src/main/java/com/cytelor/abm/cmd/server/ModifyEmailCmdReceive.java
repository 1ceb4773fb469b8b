/*
 * Broadcasts the email-change status only when the email in the reply matches the one stored for
 * the local user. A reply for any other address is dropped without a broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ModifyEmailRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

/**
 * 用户修改邮箱的监听器
 */
public class ModifyEmailCmdReceive extends CmdServerHelper
{
    public ModifyEmailCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        ModifyEmailRspMsg object = (ModifyEmailRspMsg) message.getMessage();
        UserInfo me = new UserDataProvider(mContext).getOwnInfo();

        // String.equals is case-sensitive, so an address that differs only in letter case counts
        // as a mismatch and is dropped.
        if (me.getEmail().equals(object.getEmail()))
        {
            Intent in = new Intent(Consts.Action.MODIFY_EMAIL);
            in.putExtra("status", object.getStatus());
            mContext.sendBroadcast(in);
        }
    }

}
