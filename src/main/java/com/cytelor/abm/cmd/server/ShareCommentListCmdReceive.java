/*
 * Handles a page of comments for a share. It fills missing avatars from earlier comments by the
 * same user in the page and caches each commenter's basic profile once. It then broadcasts the
 * list, as modified, with the share id and start id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentListRspMsg;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;

/**
 * 获取评论列表
 */
public class ShareCommentListCmdReceive extends CmdServerHelper {

	public ShareCommentListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ShareCommentListRspMsg msg = (ShareCommentListRspMsg) message.getMessage();
		int shareId = msg.getShareId();
		// A null list counts as zero and skips the avatar pass. The list is still broadcast, so
		// receivers can get a null jdata extra.
		int dataNum = msg.getCommentList() == null ? 0 : msg.getCommentList()
				.size();
		long startId = msg.getStartId();

		if (dataNum > 0) {
			// 保存头像
			SparseArray<String> arr = new SparseArray<String>();
			SparseArray<String> arrId = new SparseArray<String>();

			boolean contain;
			UserDataProvider ud = new UserDataProvider(mContext);
			// arr keeps the first non-empty avatar seen per user id, and a later comment by that
			// user with an empty avatar borrows it. For example, user 7 with avatar A followed by
			// user 7 with no avatar gives both comments A. An empty avatar seen before any
			// non-empty one stays empty.
			for (ShareComment shareComment : msg.getCommentList()) {
				Integer key = shareComment.getUserId();
				String value = shareComment.getAvatar();
				contain = arr.get(key)==null?false:true;
				
				if (StringUtils.isNotEmpty(value)) {
					if (!contain) {
						arr.put(key, value);
					}
				} else {
					// 之前有头像，就把头像写上
					if (contain) {
						shareComment.setAvatar(arr.get(key));
					}
				}
				
				// arrId only marks which user ids are already saved. insertBaseInfo therefore runs
				// once per user, with the data from that user's first comment in the page.
				if (arrId.get(key)==null) {   //判断是否重复
					arrId.put(key, "");
					ud.insertBaseInfo(shareComment.getUserId(),shareComment.getSex(),shareComment.getUserName(),shareComment.getAvatar());
				} 
			}
		}

		// The cast needs getCommentList to return an ArrayList at runtime.
		notifyUpdate(shareId, startId, (ArrayList<ShareComment>) msg
				.getCommentList());
	}

	private void notifyUpdate(int shareId, long startId,
			ArrayList<ShareComment> list) {
		Intent intent = new Intent(Consts.Action.SHARE_COMMENT_LIST);
		intent.putExtra("share_id", shareId);
		intent.putExtra("start_id", startId);
		intent.putParcelableArrayListExtra("jdata", list);
		mContext.sendBroadcast(intent);
	}

}
