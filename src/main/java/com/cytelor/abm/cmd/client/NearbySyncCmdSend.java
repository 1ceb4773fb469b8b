/*
 * Sends a nearby sync request under code 901. It uses the current longitude and latitude from
 * Config, the configured gender filter and time window, a start id from the intent, and two fixed
 * values, 36 and 131.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.packet.client.NearbySyncReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class NearbySyncCmdSend extends CmdClientHelper {

	public NearbySyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// 单变参数
		String curlon = Config.Global.getCurrentLon(mContext);
		String curlat = Config.Global.getCurrentLat(mContext);
		long startid = intent.getLongExtra("start_id", 0);

		// If either coordinate is empty, nothing is sent or logged. The time window is set in
		// hours and turned into milliseconds, so 2 hours becomes 2*60*60*1000 = 7,200,000.
		if (!StringUtils.isEmpty(curlon) && !StringUtils.isEmpty(curlat)) {
			// 配置参数
			byte taggender = (byte) Config.Global.getChoiceSex(mContext);
			// 找人时间(小时)换算为毫秒
			long timescope = Config.Global.getChoiceTime(mContext) * 60 * 60 * 1000;

			// 代码固定参数
			NearbySyncReqMsg nearbySycnMsg = new NearbySyncReqMsg(curlon,
					curlat, taggender, timescope, startid, 36, 131);
			super.send(901, nearbySycnMsg);
			LogUtil.v("901 sendMsg: "
					+ nearbySycnMsg.toString());
		}
	}
}
