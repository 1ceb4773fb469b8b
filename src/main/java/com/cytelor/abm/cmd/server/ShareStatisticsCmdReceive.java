/*
 * Applies a server reply of per-share statistics. The share list is split into five parallel int
 * arrays, where index i of each array belongs to the same share. The arrays are written to the
 * local share store in one call and then broadcast under matching extra names. A null or empty
 * list returns early with no write and no broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareStatisticsRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 分享统计的收包处理
 */
public class ShareStatisticsCmdReceive extends CmdServerHelper {

	public ShareStatisticsCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareStatisticsRspMsg msg = (ShareStatisticsRspMsg)message.getMessage();
		int size = msg.getShareList() == null?0:msg.getShareList().size();
		if(size == 0){
			return;
		}
		// Parallel arrays: for a reply with shares A then B, shareId is {A's id, B's id}, score is
		// {A's score, B's score}, and the other three arrays follow the same order.
		int[] shareId = new int[size];
		int[] score = new int[size];
		int[] scoreTimes = new int[size];
		int[] viewCount = new int[size];
		int[] commentCount = new int[size];
		for(int i=0;i<size;i++){
			ShareInfo shareInfo = msg.getShareList().get(i);
			shareId[i] =  shareInfo.getShareId();
			score[i] =  shareInfo.getScore();
			scoreTimes[i] =  shareInfo.getScoreTimes();
			viewCount[i] =  shareInfo.getViewCount();
			commentCount[i] =  shareInfo.getCommentCount();
		}
		ShareInfoDataProvider ld = new ShareInfoDataProvider(mContext);
		// Runs before the broadcast, so the store already holds these values by the time the
		// intent is sent.
		ld.updateStatistics(shareId, score, scoreTimes, viewCount, commentCount);
		Intent intent = new Intent(Consts.Action.SHARE_STATISTICS);
		intent.putExtra("share_id", shareId);
		intent.putExtra("score", score);
		intent.putExtra("score_times", scoreTimes);
		intent.putExtra("view_count", viewCount);
		intent.putExtra("comment_count", commentCount);
		mContext.sendBroadcast(intent);
	}

}
