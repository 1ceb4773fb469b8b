/*
 * Handles a gift given in a room. It acts only when the gift's room is the current room and the
 * sender id passes CommonUtil.isNotUserId. It then records the gift in the local gift status store
 * and broadcasts a ready-made chat line describing it.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomGiftReceiveRspMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 接受房间打赏信息,直接入库到gift_status_info
 */
public class RoomGiftCmdReceive extends CmdServerHelper {

	public RoomGiftCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		LogUtil.v("-------------receive room gift -------------");

		RoomGiftReceiveRspMsg msg = (RoomGiftReceiveRspMsg) message
				.getMessage();
		int userId = msg.getUserId();
		int roomId = msg.getRoomId();

		// Both checks must hold; a gift for another room, or one whose user id isNotUserId flags,
		// is ignored entirely.
		if (roomId == RoomManager.getRoomId() && !CommonUtil.isNotUserId(userId)) {
			
			int giftId = msg.getGiftId();
			int giftNum = msg.getNum();
			// The stored row is stamped with the local current time, not a server time, and the
			// byte flags 2, 0 and 1 are passed as fixed values.
			GiftStatusInfoDataProvider giftStatuData = new GiftStatusInfoDataProvider(
					mContext);
			// 本地记录接收的礼物
			giftStatuData.addGiftStatus(giftId, userId, giftNum,
					msg.getTotalPrice(), msg.getInPrice(), msg.getGiftName(),
					msg.getGiftUnit(), msg.getGiftThumbUrl(),
					msg.getGiftUrl(), (byte) 2, (byte) 0,
					System.currentTimeMillis(), (byte) 1);

			// Builds the chat text from the count, the display unit and the quoted gift name; for
			// example, 3 of a gift named Rose yields 送给主播3, then the unit text from
			// displayGiftUnitName, then "Rose"礼物.
			String content = "送给主播" +giftNum
					+ CommonUtil.displayGiftUnitName(msg.getGiftUnit()) + "\""
					+ msg.getGiftName() + "\"礼物";
			Intent intent = new Intent(Consts.Action.ROOM_GIFT_SMS);
			intent.putExtra("picture_url", msg.getGiftUrl());
			intent.putExtra("room_id", roomId);
			intent.putExtra("name", CommonUtil.displayName(msg.getName(), userId));
			intent.putExtra("content", content);
			// Listeners receive the total price, not a per-unit price.
			intent.putExtra("price", msg.getTotalPrice());
			mContext.sendBroadcast(intent);
		} 
	}
}
