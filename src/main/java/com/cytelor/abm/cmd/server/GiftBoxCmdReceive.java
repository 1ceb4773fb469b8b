/*
 * Replaces the locally stored gift box with the server's contents. The sync time is recorded and
 * the syncing flag cleared first, whatever the message holds. A null message just empties the
 * gifts without any broadcast. Otherwise the gifts are rewritten inside a transaction, a gift-info
 * request is sent for each gift, and GIFT_BOX is broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftBoxRspMsg;
import com.cytelor.abm.pojo.GiftBoxInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftBoxCmdReceive extends CmdServerHelper {

	public GiftBoxCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SettingDataProvider sp = new SettingDataProvider(mContext);
		sp.setLastestSyncGiftBoxTime(System.currentTimeMillis());

		ShareData.setGiftBoxSyncing(false);

		GiftBoxRspMsg msg = (GiftBoxRspMsg) message.getMessage();
		if (msg == null) {
			GiftInfoDataProvider gd = new GiftInfoDataProvider(mContext);
			gd.deleteMyGifts();// 清空我的礼物
		} else {
			LogUtil.v("我的礼物：" + msg.getGiftBoxInfo().size());

			GiftInfoDataProvider giftInfoDataProvider = new GiftInfoDataProvider(
					mContext);
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			try {

				// This delete runs before beginTransaction, so a later rollback does not restore
				// the old gifts.
				giftInfoDataProvider.deleteMyGifts(db);
				db.beginTransaction();
				for (GiftBoxInfo giftBoxInfo : msg.getGiftBoxInfo()) {
					giftInfoDataProvider.addMyGifts(giftBoxInfo.getGift(),
							giftBoxInfo.getAmount(), db);

					ShareOperate.sendGiftInfoCmd(mContext,
							giftBoxInfo.getGift());
				}
				// Without this mark, endTransaction in the finally block rolls back every insert.
				// An exception skips the mark and is logged, and the GIFT_BOX broadcast still goes
				// out.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.e("GiftBoxCmdReceive " + e.getMessage());
			} finally {
				db.endTransaction();
				DatabaseHelper.closeDb(db);
			}

			mContext.sendBroadcast(new Intent(Consts.Action.GIFT_BOX));
		}
	}

}
