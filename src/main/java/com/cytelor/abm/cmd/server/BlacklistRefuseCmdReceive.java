/*
 * Processes the server's notice that a message was refused for blacklist reasons: it marks the
 * stored chat message with status 2, then broadcasts the destination user id, the content id and
 * that same status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListRefuseRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:黑名单相关拒绝接收结果
 */
public class BlacklistRefuseCmdReceive extends CmdServerHelper {

	public BlacklistRefuseCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {
		// 接收黑名单相关拒绝接收结果
		BlackListRefuseRspMsg blackListRefuseRspMsg = (BlackListRefuseRspMsg) message.getMessage();

		int destUserId = blackListRefuseRspMsg.getDestUserId();
		long contentId = blackListRefuseRspMsg.getContentId();

		Intent intent = new Intent(Consts.Action.BLACKLIST_REFUSE);
		// 更新消息发送状态
		new ChatDataProvider(mContext).updateStatus(contentId, 2);
		mContext.sendBroadcast(intent.putExtra("id", destUserId)
				.putExtra("category_id", contentId)
				.putExtra("status", (byte) 2));

	}

}
