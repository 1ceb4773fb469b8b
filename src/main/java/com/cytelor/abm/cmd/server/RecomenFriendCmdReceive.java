/*
 * Handles a page of recommended friends returned by the server. It clears the shared searching
 * flag, starts a fresh list when the stored start id is 0, appends the page and broadcasts how
 * many users arrived.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RecomendFriendRspMsg;
import com.cytelor.abm.sync.RecomendFriendData;
import com.cytelor.abm.util.Consts;

/**
 * 推荐好友返回
 *
 */
public class RecomenFriendCmdReceive extends CmdServerHelper{

	public RecomenFriendCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RecomendFriendRspMsg msg = (RecomendFriendRspMsg)message.getMessage();
		
		RecomendFriendData.setSearching(false);
		// A stored start id of 0 marks the first page, so earlier results are dropped and later
		// pages are appended. This check must run before setStartId overwrites the value.
		if(RecomendFriendData.getStartId()==0){
			RecomendFriendData.clear();
		}
		
		RecomendFriendData.setStartId(msg.getStartId());
		RecomendFriendData.addUserList(msg.getUserList());
		
		//通知查询服务有返回信息
		Intent intent = new Intent(Consts.Action.RECOMEND_FRIEND);
		// The count is the size of this page only, not of the accumulated list; a count of 0 still
		// triggers the broadcast.
		intent.putExtra("num", msg.getUserList().size());
		mContext.sendBroadcast(intent);
		
	}

}
