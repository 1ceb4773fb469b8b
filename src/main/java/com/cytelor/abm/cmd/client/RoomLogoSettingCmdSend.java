/*
 * Uploads a room logo. The image path comes from the shared FileManager.TEMPORARY_AVATAR field
 * rather than the intent, and the request goes out through MessageCenter.sendFile instead of the
 * base send. A nonzero or failed result is passed to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.packet.client.RoomLogoSettingReqMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 * 设置房间logo
 */
public class RoomLogoSettingCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        final int roomId = intent.getIntExtra("room_id", 0);
        // The path must be set in FileManager before this runs; if it is empty, the call ends with
        // nothing sent.
        final String imgUrl = FileManager.TEMPORARY_AVATAR;

        if (StringUtils.isEmpty(imgUrl)) return;
        RoomLogoSettingReqMsg msg = new RoomLogoSettingReqMsg();
        msg.setRoomId(roomId);
        msg.setCommand(Consts.CommandSend.ROOM_LOGO_SETTING_SEND);

        // Starts at -1 so that an exception from sendFile still reaches the error report below.
        int result = -1;
        try {
            result = MessageCenter.instance().sendFile(msg, imgUrl, System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.e("RoomLogoSettingCmdSend:" + e.getMessage());
        }

        LogUtil.v(707 + " avatar url : " + imgUrl);
        if (result != 0) {
            ShareOperate.netError(mContext, result, "", "");
        }
    }

    public RoomLogoSettingCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
