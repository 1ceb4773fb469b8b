/*
 * Replaces one user's stored gift list with the server's list and then broadcasts that user's id.
 * A null or empty list returns before anything is deleted, so the stored gifts stay as they were
 * and no broadcast is sent.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserGiftsDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserGiftsRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * <p/>
 * @desc 用户礼品的收包处理
 */
public class UserGiftsCmdReceive extends CmdServerHelper {

	public UserGiftsCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UserGiftsRspMsg msg = (UserGiftsRspMsg) message.getMessage();
		UserGiftsDataProvider fd = new UserGiftsDataProvider(mContext);
		List<GiftInfo> gifts = msg.getGifts();
		if (gifts == null || gifts.size() == 0) {
			return;
		}
		// 删除对应列表信息
		fd.deleteGifts(msg.getUserId());
		GiftInfo giftInfo;
		for (int i = 0; i < gifts.size(); i++) {
			giftInfo = gifts.get(i);
			fd.insert(msg.getUserId(), giftInfo.getGiftId(), giftInfo.getGiftNum(), msg.getTotalAmount(), giftInfo.getName(), giftInfo.getUnit(), giftInfo.getThumbUrl());
		}
		// 更新界面
		Intent intent = new Intent(Consts.Action.USER_GIFTS_RECEIVED);
		intent.putExtra("user_id", msg.getUserId());
		mContext.sendBroadcast(intent);

	}

}
