/*
 * Handles one page of user search results for a search type. It clears the busy flag for that type
 * and drops replies whose key no longer matches the current search. Otherwise it resets the list
 * on the first page, appends users for type 1 or masters for any other type, and broadcasts the
 * page size and type.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SearchUserRspMsg;
import com.cytelor.abm.sync.LoadSearchData;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 接受搜索用户的结果
 *
 */
public class SearchUserCmdReceive extends CmdServerHelper{

	public SearchUserCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SearchUserRspMsg msg = (SearchUserRspMsg)message.getMessage();
		
		byte type = msg.getType();
		
		// The busy flag is cleared before the key check, so it is cleared for stale replies too.
		LoadSearchData.setSearching(type, false);
		// For example, results for an older key that arrive after a new search has started are
		// discarded without a broadcast.
		if(msg.getKey().equals(LoadSearchData.getCurrentSearchKey(type))){
			// A stored start id of 0 marks a first page; it must be read before setStartId
			// replaces it.
			if(LoadSearchData.getStartId(type)==0){
				LoadSearchData.clear(type);
			}
			
			LogUtil.v("StartId = " + msg.getStartId() + " receive Search user size : " + msg.getUserList().size());
			LoadSearchData.setStartId(type, msg.getStartId());
			if(type==1){
				LoadSearchData.addUserList(msg.getUserList());
			}else{
				LoadSearchData.addMasterList(msg.getUserList());
			}
		
			//通知查询服务有返回信息
			Intent intent = new Intent(Consts.Action.USER_SEARCH);
			intent.putExtra("num", msg.getUserList().size());
			intent.putExtra("type", msg.getType());
			mContext.sendBroadcast(intent);
		}
	}

}
