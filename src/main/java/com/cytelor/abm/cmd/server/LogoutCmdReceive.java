/*
 * Handles the server's logout reply. On status SUCCESS it stops the MessageCenter connection,
 * clears credentials in PacketDigest and in Config, empties upload progress, resets the offline
 * message time and removes session cookies. A LOGOUT broadcast with a boolean result is sent
 * either way.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.LogoutRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

public class LogoutCmdReceive extends CmdServerHelper
{
    private final int SUCCESS = 1;

    public LogoutCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        LogoutRspMsg object = (LogoutRspMsg) message.getMessage();

        boolean isSuccess = (object.getStatus() == SUCCESS) ? true : false;

        if (isSuccess)
        {
            // 断开长连接
            MessageCenter.instance().stop();

            // 清除客户端公共标识数据
            PacketDigest.instance().clearAuth();
            // Overwrites the saved credentials with zero ids, an empty key and an empty string.
            Config.Auth.save(mContext, 0, (short) 0, new byte[0], "");
            // 清空正在上传进度
            UploadProgress.clearProgress();

            // 退出时清空离线消息时间
            ShareOperate.offlineMessageTime = 0L;

            // 删除cookie
            CookieSyncManager.createInstance(mContext);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
        }

        Intent intent = new Intent(Consts.Action.LOGOUT);
        // Carries a boolean, not the raw status that most other handlers pass on.
        intent.putExtra("result", isSuccess);
        mContext.sendBroadcast(intent);
    }
}
