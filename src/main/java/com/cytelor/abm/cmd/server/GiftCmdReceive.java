/*
 * Handles a gift received from another user. It acknowledges the gift record to the service,
 * changes the cached coin balance and syncs coins, then stores a gift status row and a chat
 * message whose content is that row's id. What happens next depends on the screen showing for the
 * sender. A personal-center screen gets a RECEIVE_GIFT broadcast, an open chat gets a RECEIVE_GIFT
 * broadcast carrying the new message, and otherwise a notification with the unread count is posted
 * if notices are not turned off.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftReceiveRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.natification.MyNotificationManager;

public class GiftCmdReceive extends CmdServerHelper
{
    public GiftCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    /**
     * 接收礼物监听器
     */
    @Override
    public void receive()
    {
        LogUtil.v("-------------receive gift --------------");

        GiftReceiveRspMsg object = (GiftReceiveRspMsg) message.getMessage();

        int userId = object.getUserId();

        // Checked once and reused for two things: the unread flag stored with the message and the
        // choice between the chat broadcast and the notification.
        boolean stateChat = CurrentActivity.isCurrentActivity(2, userId);

        // 消息类型
        byte fileType = 8;
        // 聊天内容
        int giftId = object.getGiftId();
        int giftNum = object.getNum();

        // 收到消息的时间
        long receiveTime = System.currentTimeMillis();

        // 通知服务已收到该礼物记录
        sendReceiveMsgCmd(object.getGiftRecordId());

        // 更新金币缓存
        new UserDataProvider(mContext).alterMoney(object.getInPrice());

        ShareOperate.coinSync(mContext);

        GiftStatusInfoDataProvider giftMsgSql = new GiftStatusInfoDataProvider(mContext);

        // The returned row id becomes the chat content, so the chat entry points at this gift row
        // rather than carrying the gift details itself.
        long statusId = giftMsgSql.addGiftStatus(giftId, userId, giftNum, object.getTotalPrice(), object
                .getInPrice(), object.getGiftName(), object.getGiftUnit(), object.getGiftThumbUrl(), object
                .getGiftUrl(), (byte) 2, (byte) 0, System.currentTimeMillis(), (byte) 1);
        String content = String.valueOf(statusId);

        // The last flag is 0 when the sender's chat is open and 1 otherwise.
        long id = MessageUtil.addChatData(mContext, userId, (byte) 1,
                (byte) 2, userId, fileType, 0, content,
                stateChat ? (byte) 0 : (byte) 1, receiveTime);

        // An id below 1 means no chat row was added, and then no broadcast or notification
        // follows.
        if (id >= 1)
        {
            boolean isPersonalCenter = CurrentActivity.isCurrentActivity(4, userId)
                    || CurrentActivity.isCurrentActivity(3, userId);

            if (isPersonalCenter)
            {
                // 在对方的个人中心，收到礼物动态值更新
                Intent intent = new Intent(Consts.Action.RECEIVE_GIFT);
                intent.putExtra("user_id", userId);
                intent.putExtra("picture_url", object.getGiftUrl());
                intent.putExtra("price", object.getInPrice());
                mContext.sendBroadcast(intent);
            }

            if (stateChat)
            {
                // 在聊天界面，显示礼物图片
                Intent i = new Intent(Consts.Action.RECEIVE_GIFT);
                i.putExtra("type", fileType);
                i.putExtra("user_id", userId);
                i.putExtra("msg_id", userId);
                i.putExtra("picture_url", object.getGiftUrl());
                i.putExtra("id", id);
                i.putExtra("content", content);
                i.putExtra("time", receiveTime);
                i.putExtra("price", object.getInPrice());
                mContext.sendBroadcast(i);
            }
            else
            {
                // 显示所有新消息
                int count = new MsgDataProvider(mContext).newCount();

                // 未读消息大于0且消息提醒设置允许通知
                if (count > 0 && !Config.NoticeMsg.getNoticeMsg(mContext))
                {
                    // 跳转到消息界面
                    Intent messageIntent = new Intent(mContext, MessageActivity.class);

                    // 获取发送者用户信息
                    UserDataProvider userSql = new UserDataProvider(mContext);
                    UserInfo userinfo = userSql.find(userId);
                    // If the sender is not in the local user table, the numeric user id is shown
                    // as the name.
                    String name = null;

                    if (null != userinfo)
                    {
                        name = CommonUtil.displayName(userinfo);
                    }
                    else
                    {
                        name = String.valueOf(userId);
                    }

                    String newMsg = MessageUtil.getMsgContent(content, fileType, (byte) 0);

                    MyNotificationManager.messageNotification(mContext, name + ": " + newMsg,
                            "新消息", "有" + count + "条新消息", messageIntent, 100001);
                    sendBroadcastToBaseActivity();
                }
            }
        }
    }

    /**
     * Sends the NOTIFICATION and UPDATE_BASEACTIVITY_TALKS broadcasts with no extras. It is called
     * only right after a notification is posted.
     */
    private void sendBroadcastToBaseActivity()
    {
        mContext.sendBroadcast(new Intent(Consts.Action.NOTIFICATION));
        mContext.sendBroadcast(new Intent(Consts.Action.UPDATE_BASEACTIVITY_TALKS));
    }

    /**
     * Passes the gift record id to the service as command GIFT_DBID_SEND inside a SERVICE
     * broadcast.
     */
    private void sendReceiveMsgCmd(long msgId)
    {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.GIFT_DBID_SEND);
        intent.putExtra("id", msgId);
        mContext.sendBroadcast(intent);
    }
}
