/*
 * Handles a coin-query response. The coin count is written as text into the "coin" column of the
 * logged-in user's row, then a COIN_REFRESH broadcast with no extras tells listeners to reload it.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CoinQueryRspMsg;
import com.cytelor.abm.util.Consts;

public class CoinQueryCmdReceive extends CmdServerHelper {

	public CoinQueryCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CoinQueryRspMsg coinQueryRspMsg = (CoinQueryRspMsg) message
				.getMessage();
		UserDataProvider dataProvider = new UserDataProvider(mContext);
		// The row is keyed by the session's user id from PacketDigest, not by any id carried in
		// the message.
		dataProvider.setColumnInfo(PacketDigest.instance().getUserId(), "coin",
				String.valueOf(coinQueryRspMsg.getCoin()));
		Intent coinIntent = new Intent(Consts.Action.COIN_REFRESH);
		mContext.sendBroadcast(coinIntent);
	}

}
