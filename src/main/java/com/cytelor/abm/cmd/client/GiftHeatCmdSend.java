/*
 * The send override has an empty body, so calling it transmits nothing and logs nothing.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;

public class GiftHeatCmdSend extends CmdClientHelper {

	public GiftHeatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
	}
}
