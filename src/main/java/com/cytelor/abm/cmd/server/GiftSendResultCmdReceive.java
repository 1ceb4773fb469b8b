/*
 * Handles the server's answer to a gift this user sent. Every reply is forwarded as a
 * GIFT_SEND_STATUS broadcast with the status and target user. For status 1, the local gift row
 * keyed by the local id is set to status 2. Coins or service data are then synced according to the
 * gift's source, and an outgoing chat message pointing to that row is added.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftSendResultRspMsg;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.natification.MyNotificationManager;

public class GiftSendResultCmdReceive extends CmdServerHelper
{
    public GiftSendResultCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        GiftSendResultRspMsg object = (GiftSendResultRspMsg) message.getMessage();
        byte status = object.getStatus();
        int userId = object.getUserId();

        LogUtil.v("-------------receive send gift status----" + status);

        Intent in = new Intent(Consts.Action.GIFT_SEND_STATUS);
        in.putExtra("status", status);
        in.putExtra("user_id", object.getUserId());
        if (status == 1)
        {
            // 更新点击礼物发送状态
            String content = String.valueOf(object.getLocalId());
            GiftStatusInfoDataProvider giftMsgSql = new GiftStatusInfoDataProvider(mContext);

            giftMsgSql.updateStatus(content, 2);

            byte giftSrc = giftMsgSql.getGiftSrc(content);

            // 按礼物来源同步金币或请求服务同步信息
            if (giftSrc == 2)
            {
                ShareOperate.coinSync(mContext);
            }
            else if (giftSrc == 1)
            {
                mContext.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra(
                        "command", 813));
            }

            addMsgData(userId, content);

            // The "id" extra is present only when status is 1, so receivers have to check status
            // before reading it.
            in.putExtra("id", content);
        }

        mContext.sendBroadcast(in);
    }

    /**
     * The message is always stored with the second byte 1 and the flag 0, unlike the receive
     * handler. The open chat is then told through GIFT_SMS and a bell.
     */
    private void addMsgData(int userId, String giftId)
    {
        byte fileType = 8;
        boolean stateChat = CurrentActivity.isCurrentActivity(2, userId);
        long currentTime = System.currentTimeMillis();

        long id = MessageUtil.addChatData(mContext, userId, (byte) 1,
                (byte) 1, userId, fileType, 0, giftId,
                (byte) 0, currentTime);

        // The broadcast and bell happen only when a row was added and the target user's chat is
        // open.
        if (id >= 1 && stateChat)
        {
            Intent i = new Intent(Consts.Action.GIFT_SMS);
            i.putExtra("type", fileType);
            i.putExtra("user_id", userId);
            i.putExtra("msg_id", userId);
            i.putExtra("id", id);
            i.putExtra("content", giftId);
            i.putExtra("time", currentTime);
            mContext.sendBroadcast(i);

            MyNotificationManager.startMessageBell(mContext);
        }
    }
}
