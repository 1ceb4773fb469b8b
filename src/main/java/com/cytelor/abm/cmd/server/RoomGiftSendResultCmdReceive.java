/*
 * Handles the server's result for a gift this user sent in a room. The broadcast with status and
 * room id is always sent. On status 1 the handler first marks the local gift row as status 2,
 * starts an asset sync chosen by the gift's stored source, adds the local id to the broadcast and
 * writes a chat record addressed to the room's actor.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomGiftSendResultRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;

/**
 * 房间内送礼物后服务器返回的发送结果；
 * 成功时更新礼物状态、刷新余额并写入聊天记录
 *
 */
public class RoomGiftSendResultCmdReceive extends CmdServerHelper {

	public RoomGiftSendResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		LogUtil.v("-------------receive room send gift status--------------");
		RoomGiftSendResultRspMsg msg = (RoomGiftSendResultRspMsg) message
				.getMessage();

		final int roomId = msg.getRoomId();
		final byte status = msg.getStatus();

		Intent intent = new Intent(Consts.Action.ROOM_GIFT_SEND_STATUS);
		intent.putExtra("status", status);
		intent.putExtra("room_id", roomId);

		if (status == 1) {
			// The gift store calls take the local id as a String, so it is converted once and
			// reused.
			String localId = String.valueOf(msg.getLocalId());
			GiftStatusInfoDataProvider giftStatusInfoData = new GiftStatusInfoDataProvider(
					mContext);
			// 更新送出礼物的状态
			giftStatusInfoData.updateStatus(localId, 2);
			// The source is read from the same row after the update. Source 2 runs
			// ShareOperate.coinSync, source 1 sends command 813 to the service, and any other
			// value syncs nothing.
			byte giftSrc = giftStatusInfoData.getGiftSrc(localId);
			if (giftSrc == 2) {
				ShareOperate.coinSync(mContext);
			} else if (giftSrc == 1) {
				// 通知服务同步资产信息
				Intent intentSync = new Intent(Consts.Action.SERVICE).putExtra(
						"command", 813);
				mContext.sendBroadcast(intentSync);
			}
			intent.putExtra("id", localId);

			// This requires the room to be stored locally, since getActorId is called directly on
			// the result of find. The actor id is used both as the chat partner and as the sender
			// argument.
			int userId = new RoomDataProvider(mContext).find(roomId).getActorId();
			
			// 添加到聊天记录
			MessageUtil.addChatData(mContext, userId, (byte) 1, (byte) 1, 
					userId, (byte) 8, 0, localId, (byte) 0, System.currentTimeMillis());
		}

		// Sent last, so for status 1 listeners already find the updated row and the id extra.
		mContext.sendBroadcast(intent);
	}
}
