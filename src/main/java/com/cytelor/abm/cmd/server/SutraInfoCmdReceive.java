/*
 * Handles a detail reply for one sutra. On status 1 the full detail is saved to the local sutra
 * store. In every case a broadcast reports the sutra id and the raw status, so receivers can tell
 * whether the store was updated.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraInfoRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * <p/>
 * @desc 详细信息的收包处理
 */
public class SutraInfoCmdReceive extends CmdServerHelper {

	public SutraInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SutraInfoRspMsg msg = (SutraInfoRspMsg) message.getMessage();
		byte status = msg.getStatus();
		// Only status 1 writes to the store; any other status leaves stored data untouched but is
		// still broadcast.
		if (status == 1) {
			// 更新详细信息
			updateSutraData(msg);
		}
		Intent intent = new Intent(Consts.Action.SUTRA_INFO);
		intent.putExtra("sutra_id", msg.getSutraId());
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}

	/**
	 * <p/>
	 * 更新数据库详细信息
	 * <p/>
	 * 
	 * @param msg
	 */
	private void updateSutraData(SutraInfoRspMsg msg) {
		LogUtil.v(" 更新详细信息：" + msg.toString());
		SutraInfoDataProvider sd = new SutraInfoDataProvider(mContext);
		// Writes every detail field of the reply, including both image URLs, the audio URL and the
		// count.
		sd.insert(msg.getSutraId(), msg.getName(), msg.getMaster(), msg.getLection(), msg.getDescription(), msg.getBigImgUrl(),msg.getSmallImgUrl(), msg.getAudioUrl(), msg.getNum());
	}

}
