/*
 * Forwards the classification from the server's reply unchanged as the "classification" extra of a
 * LIST_CLASSIFICATION broadcast. Nothing is stored locally.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ListClassificationRspMsg;
import com.cytelor.abm.util.Consts;

public class ListClassificationCmdReceive extends CmdServerHelper
{
    public ListClassificationCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        ListClassificationRspMsg object = (ListClassificationRspMsg) message.getMessage();
        Intent intent = new Intent(Consts.Action.LIST_CLASSIFICATION);
        intent.putExtra("classification", object.getClassification());
        mContext.sendBroadcast(intent);
    }
}
