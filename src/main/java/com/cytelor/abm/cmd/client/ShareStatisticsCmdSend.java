/*
 * Sends the ids carried in the intent as a share-statistics request under command 1307 and logs
 * it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareStatisticsReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareStatisticsCmdSend extends CmdClientHelper {

	public ShareStatisticsCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		int[] musicId = intent.getIntArrayExtra("share_id");
		// A missing extra makes getIntArrayExtra return null; both null and an empty array end the
		// call with nothing sent.
		if(musicId==null||musicId.length==0){
			return ;
		}
		ShareStatisticsReqMsg sendMsg=new ShareStatisticsReqMsg(musicId);
		super.send(1307, sendMsg);
		
		LogUtil.v(1307+" sendMsg:"+sendMsg.toString());
		}

}
