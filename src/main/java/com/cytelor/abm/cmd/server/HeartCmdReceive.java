/*
 * Records in MessageCenter the time a heartbeat reply arrived; the message body is not read.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;

public class HeartCmdReceive extends CmdServerHelper
{
    public HeartCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        MessageCenter.instance().setLastHeartRspTime();
    }
}
