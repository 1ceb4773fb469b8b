/*
 * Handles a server push carrying a share id. It compares the pushed id with the highest share id
 * stored locally. Only when the pushed id is newer does it set a remind flag and broadcast an
 * action so listeners can react.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.RealizeListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RealizeListMonitoringRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 实现列表监听
 *
 */
public class RealizeListMonitoringCmdReceive extends CmdServerHelper {

    public RealizeListMonitoringCmdReceive(Context mContext, Message message) {
        super(mContext, message);
    }

    @Override
    public void receive() {
        RealizeListMonitoringRspMsg msg = (RealizeListMonitoringRspMsg) message.getMessage();
        int shareId = msg.getShareId();
        RealizeListDataProvider rld = new RealizeListDataProvider(mContext);
        // The stored maximum is the baseline. For example, a stored 40 and a pushed 42 means newer
        // entries exist, while a pushed 40 or lower does nothing.
        int maxShareId = rld.getMaxShareId();
        if (maxShareId < shareId) {
            // The flag is set to 1 before the broadcast, so a receiver that reads it on the
            // broadcast already sees it.
            Config.Global.setNewRealizeRemind(mContext, 1);
            Intent intent = new Intent(Consts.Action.REALIZE_LIST_MONITORING);
            mContext.sendBroadcast(intent);
        }
    }
}
