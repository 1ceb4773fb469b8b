/*
 * Stores the server's list of bind records and broadcasts how many arrived. While walking the
 * list, a record with status 2 becomes the saved bind id when no id was saved or when its uid
 * matches the saved one. Each record is then inserted in the bind store. receive is synchronized
 * on the instance.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindListRspMsg;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/**
 * <p/>
 * @desc XX绑定列表的收包处理
 */
public class XXBindListCmdReceive extends CmdServerHelper {

	public XXBindListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateBindInfoList(message);
	}

	/**
	 * <p/>
	 * 更新XX绑定列表
	 * <p/>
	 * 
	 * @param message
	 */
	private void updateBindInfoList(Message message) {
		XXBindListRspMsg msg = (XXBindListRspMsg) message.getMessage();
		int num = msg.getBindInfoList() == null ? 0 : msg.getBindInfoList().size();
		// An empty reply still broadcasts num 0 and leaves both the saved bind id and the store
		// unchanged.
		if (num == 0) {
			notifyUpdate(num);
		} else {
			BindInfoDataProvider sld = new BindInfoDataProvider(mContext);
			String id = Config.BindId.getBindId(mContext);
			for (BindInfo bindInfo : msg.getBindInfoList()) {
				// The id is read once before the loop, so when nothing was saved, every status-2
				// record passes and the last one wins. For example, records A(2) then B(2) leave B
				// saved.
				if(bindInfo.getStatus() == 2 && (bindInfo.getUid().equals(id) || StringUtils.isEmpty(id))){
					Config.BindId.saveBindId(mContext, bindInfo.getUid());
				}
				sld.insert(bindInfo.getUid(), bindInfo.getStatus(), bindInfo.getUserName(), bindInfo.getNickName(), bindInfo.getCompany(), bindInfo.getSalePhone(), bindInfo.getServicePhone());
			}
			notifyUpdate(num);
		}
	}

	/**
	 * <p/>
	 * 通知更新
	 * <p/>
	 * 
	 * @param num
	 *            数量
	 */
	private void notifyUpdate(int num) {
		Intent intent = new Intent(Consts.Action.XX_BIND_LIST);
		intent.putExtra("num", num);
		mContext.sendBroadcast(intent);
	}

}
