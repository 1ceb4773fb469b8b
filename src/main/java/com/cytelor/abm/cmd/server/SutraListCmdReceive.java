/*
 * Stores one page of the sutra list and broadcasts how many entries arrived. When the sync config
 * reports a refresh, the stored list is cleared and the latest-time stamp is saved before the page
 * is written, and the status flag is true. Otherwise entries are appended. Each entry goes to both
 * the list store (by id) and the sutra info store (basic fields), and the reply's start id is
 * saved. receive is synchronized on the instance.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.data.provider.SutraListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraListRspMsg;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 禅修列表的收包处理
 */
public class SutraListCmdReceive extends CmdServerHelper {

	public SutraListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateSutraList(message);
	}

	/**
	 * <p/>
	 * 更新禅修列表
	 * <p/>
	 * 
	 * @param message
	 */
	private void updateSutraList(Message message) {
		SutraListRspMsg msg = (SutraListRspMsg) message.getMessage();
		int num = msg.getSutraList() == null ? 0 : msg.getSutraList().size();
		// On an empty page, the refresh check, the clear and the start id save are all skipped;
		// the broadcast has num 0 and status false.
		if (num == 0) {
			notifyUpdate(num, false);
		} else {
			SutraListDataProvider sld = new SutraListDataProvider(mContext);
			boolean status = false;
			// The clear must happen before the insert loop below, or the new page would be wiped
			// along with the old entries.
			if (Config.Sync.isSutraListRefresh(mContext)) {
				status = true;
				sld.clearAllSutraList();
				Config.Sync.saveSutraLatestTime(mContext);
			}
			SutraInfoDataProvider sd = new SutraInfoDataProvider(mContext);
			for (SutraInfo sutraInfo : msg.getSutraList()) {
				sld.addSutra(sutraInfo.getSutraId());
				sd.insertBaseInfo(sutraInfo.getSutraId(), sutraInfo.getName(), sutraInfo.getNum());
			}
			// Saved only after every entry is stored, so the saved start id always belongs to a
			// page that has been written.
			Config.Sync.saveSutraStart(mContext, msg.getStartId());
			notifyUpdate(num, status);
		}
	}

	/**
	 * <p/>
	 * 通知更新
	 * <p/>
	 * 
	 * @param num
	 *            数量
	 * @param status
	 *            更新标识 true：为刷新；false：不是刷新
	 */
	private void notifyUpdate(int num, boolean status) {
		Intent intent = new Intent(Consts.Action.SUTRA_LIST);
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}

}
