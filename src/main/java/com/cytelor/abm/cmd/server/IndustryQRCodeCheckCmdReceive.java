/*
 * Passes the id from a QR-code check reply to the app as the "act_id" extra of an
 * INDUSTRY_QRCODE_CHECK broadcast. Nothing is stored locally.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.IndustryQRCodeCheckRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 查询用户是否确认二维码返回
 * 
 */
public class IndustryQRCodeCheckCmdReceive extends CmdServerHelper
{

    public IndustryQRCodeCheckCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        IndustryQRCodeCheckRspMsg object = (IndustryQRCodeCheckRspMsg) message.getMessage();

        Intent in = new Intent(Consts.Action.INDUSTRY_QRCODE_CHECK);
        in.putExtra("act_id", object.getId());

        mContext.sendBroadcast(in);
    }

}
