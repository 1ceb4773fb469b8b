/*
 * Forwards the status of a QR-code login reply as the "status" extra of an INDUSTRY_QRCODE_LOGIN
 * broadcast. The status is not checked here, so receivers decide what each value means.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.IndustryQRCodeLoginRspMsg;
import com.cytelor.abm.util.Consts;

public class IndustryQRCodeLoginCmdReceive extends CmdServerHelper
{
    public IndustryQRCodeLoginCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        IndustryQRCodeLoginRspMsg object = (IndustryQRCodeLoginRspMsg) message.getMessage();

        Intent in = new Intent(Consts.Action.INDUSTRY_QRCODE_LOGIN);
        in.putExtra("status", object.getStatus());

        mContext.sendBroadcast(in);
    }

}
