/*
 * Handles the server's reply to a sutra count update. On status 1 the stored count for that sutra
 * is replaced with the reply's number, and a broadcast always reports the status, sutra id and
 * number.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SutraNumUpdateRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 佛经数量更新的收包处理
 */
public class SutraNumUpdateCmdReceive extends CmdServerHelper {

	public SutraNumUpdateCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SutraNumUpdateRspMsg msg = (SutraNumUpdateRspMsg)message.getMessage();
		if(msg.getStatus() == 1){
			//更新佛经数量
			new SutraInfoDataProvider(mContext).updateNum(msg.getSutraId(), msg.getNum());
		}
		// Also broadcast on failure, and it still carries the reply's num even though nothing was
		// stored.
		Intent intent = new Intent(Consts.Action.SUTRA_NUM_UPDATE);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("sutra_id", msg.getSutraId());
		intent.putExtra("num", msg.getNum());
		mContext.sendBroadcast(intent);
	}

}
