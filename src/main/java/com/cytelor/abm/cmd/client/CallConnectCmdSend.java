/*
 * Tells the server, with command code 208, that the current call reached StreamSuccess. The user
 * id, call id and caller role come from CallManager, not from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.enumeration.CallLocalStatuses;
import com.cytelor.abm.enumeration.CallerTypes;
import com.cytelor.abm.packet.client.CallStatusReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 通话状态反馈：客户端通知服务器当前通话的状态
 * 
 */
public class CallConnectCmdSend extends CmdClientHelper {

    public CallConnectCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        int user_id;
        long call_id;
        byte caller_type;
 
        // When CallManager reports idle there is no call to describe, so nothing is sent.
        if (CallManager.isIdle()) {
            return;
        }
        user_id = CallManager.getCurrentUserId();
        call_id = CallManager.getCurrentCallId();
        // The role becomes CallerTypes.Caller's value when CallManager.isCaller is true, otherwise
        // Callee's.
        caller_type = CallManager.isCaller() ? CallerTypes.Caller
                .getValue() : CallerTypes.Callee.getValue();
        // The idle check is repeated after the reads. If it now holds, the values just read are
        // dropped and no message is sent.
        if (CallManager.isIdle()) {
            return;
        }
        CallStatusReqMsg sendMsg = new CallStatusReqMsg(
                call_id, user_id, caller_type,
                CallLocalStatuses.StreamSuccess.getValue());
        super.send(208, sendMsg);
        LogUtil.v(208 + " sendMsg:" + sendMsg.toString());
    }
}
