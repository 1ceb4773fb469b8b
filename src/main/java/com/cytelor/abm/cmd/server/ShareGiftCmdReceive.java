/*
 * Handles the reply to sending a gift to a share. On status 1 it marks the local gift record as
 * sent, syncs coins according to how the gift was paid, and adds a gift chat entry for the share's
 * owner when the share is cached. The SHARE_GIFT_SEND_STATUS broadcast goes out for every status
 * and carries the local id only on success.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareGiftRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.natification.MyNotificationManager;

/**
 * 给分享赠送礼物
 */
public class ShareGiftCmdReceive extends CmdServerHelper {

	public ShareGiftCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareGiftRspMsg msg = ((ShareGiftRspMsg) message.getMessage());
		byte status = msg.getStatus();
		int shareId = msg.getShareId();

		Intent intent = new Intent(Consts.Action.SHARE_GIFT_SEND_STATUS);
		intent.putExtra("status", status);
		intent.putExtra("share_id", shareId);
		if (status == 1) {
			String localId = String.valueOf(msg.getLocalId());
			// 更新礼物状态
			GiftStatusInfoDataProvider giftStatusInfoData = new GiftStatusInfoDataProvider(
					mContext);
			// The gift record is keyed by the local id as a string; 2 is the status written on
			// success.
			giftStatusInfoData.updateStatus(localId, 2);

			// 查询礼物赠送方式，按来源同步金币
			byte giftSrc = giftStatusInfoData.getGiftSrc(localId);
			// Source 2 syncs coins through ShareOperate, and source 1 asks the service to run
			// command 813. Any other source syncs nothing.
			if (giftSrc == 2) {
				ShareOperate.coinSync(mContext);
			} else if (giftSrc == 1) {
				mContext.sendBroadcast(new Intent(Consts.Action.SERVICE)
						.putExtra("command", 813));
			}
			ShareInfoDataProvider sidp = new ShareInfoDataProvider(mContext);
			// 给好友添加一条消息
			ShareInfo shareInfo = sidp.findShareInfo(shareId);
			if (shareInfo != null) {
				addMsgData(shareInfo.getShareUserId(), localId);
			}
			intent.putExtra("id", localId);
		}

		mContext.sendBroadcast(intent);
	}

	private void addMsgData(int userId, String content) {
		// This is checked before saving, so the live-chat broadcast and bell fire only when that
		// user's chat screen is showing.
		boolean isChatNow = CurrentActivity.isCurrentActivity(2, userId);

		// 保存聊天记录并更新最新会话列表
		long time = System.currentTimeMillis();
		// The content saved is the gift's local id string, with message type 8.
		long id = MessageUtil.addChatData(mContext, userId,
				(byte) 1, (byte) 1,
				userId, (byte) 8,
				0, content,
				(byte) 0, time);

		// A returned id below 1 skips both the broadcast and the bell.
		if (id >= 1 && isChatNow) {
			mContext.sendBroadcast(new Intent(Consts.Action.GIFT_SMS).putExtra(
					"type", (byte) 8).putExtra("user_id", userId)
					.putExtra("id", id).putExtra("content", content)
					.putExtra("time", time));

			MyNotificationManager.startMessageBell(mContext);
		}
	}

}
