/*
 * Handles a share's gift list. When the list is present, it replaces all cached gift rows for the
 * share with the new ones, caches each giver's basic profile, and broadcasts SHARE_GIFT_LIST with
 * the share id. A null list does nothing and sends no broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareGiftDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareGiftListRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.pojo.ShareGift;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * 获取分享的礼物列表
 */
public class ShareGiftListCmdReceive extends CmdServerHelper {

	public ShareGiftListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareGiftListRspMsg msg = ((ShareGiftListRspMsg) message.getMessage());

		int shareId = msg.getShareId();
		if (msg.getList()!=null) {
			ShareGiftDataProvider sgdp = new ShareGiftDataProvider(mContext);
			// 先删除再添加最新的，根据分享id删除
			sgdp.deleteWithShareId(shareId);
			UserDataProvider udp = new UserDataProvider(mContext);
			
			for (ShareGift shareGift : msg.getList()) {
				UserInfo userInfo = shareGift.getUser();
				GiftInfo giftInfo = shareGift.getGift();
				// Each entry must carry a non-null user and gift, since both are dereferenced
				// here.
				sgdp.add(shareId, userInfo.getUserId(), giftInfo.getGiftId(),
						giftInfo.getGiftNum(), giftInfo.getName(),
						giftInfo.getUnit(), giftInfo.getThumbUrl());
				udp.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), CommonUtil.displayName(userInfo), userInfo.getAvatar(), userInfo.getBirthday());
			}
			
			Intent intent = new Intent(Consts.Action.SHARE_GIFT_LIST);
			intent.putExtra("share_id", shareId);
			mContext.sendBroadcast(intent);
		}
		

	}

}
