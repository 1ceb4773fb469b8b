/*
 * Works through a stored queue of shares one item at a time, uploading files through MessageCenter
 * with resumable progress, then broadcasting a publish command and waiting for its result. Rows
 * live in ShareQueueDataProvider with status 1 waiting and 2 stopped or failed. currentFileId
 * marks the item in flight, and reloadQueue starts the next waiting item only when that is zero
 * and MessageCenter is running. Failures, timeouts and publish results end in
 * finishCurrentAndReloadQueue, which frees the slot and reloads unless the static stop set
 * stopAll.
 */
package com.cytelor.abm.share;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.core.UploadController;
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.exception.DonguaFileErrException;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShareUpload {

	/**
	 * Lazily created singleton; the first caller's context is kept for all later calls.
	 */
	private static ShareUpload shareUpload;

	private Context mContext;
	private ShareQueueDataProvider privider;
	private List<ShareQueue> queueList;

	private volatile UploadController controller;
	private volatile long currentFileId;

	/**
	 * Set by the static stop so finishCurrentAndReloadQueue starts nothing more; any reloadQueue
	 * call clears it.
	 */
	private boolean stopAll = false;
	private Timer timer;

	private ShareUpload() {

	}

	private ShareUpload(Context c) {
		mContext = c;
		privider = new ShareQueueDataProvider(mContext);
		queueList = new ArrayList<ShareQueue>();
	}

	public static ShareUpload instance(Context c) {
		if(shareUpload == null)
			shareUpload = new ShareUpload(c);
		return shareUpload;
	}

	public void finishCurrentAndReloadQueue(long fileId) {
		// Only frees the slot when the finished item is the one in flight, so a late result for
		// another item leaves the running upload alone.
		if (currentFileId == fileId) {
			currentFileId = 0;
		}
		if (!stopAll) {
			reloadQueue();
		}
	}

	public void reloadQueue() {
		reloadQueue(0);
	}

	public void reloadQueue(long fileId) {
		// status 1: waiting in the queue, status 2: stopped or failed
		if (fileId > 0) {
			privider.modifyStatus(fileId, (byte) 1);
		}
		stopAll = false;
		List<ShareQueue> tempList = privider.list();
		if (tempList != null) {
			queueList = tempList;
		} else {
			queueList = new ArrayList<ShareQueue>();
		}
		long tempId = 0;
		if (currentFileId == 0) {
			for (int i = 0; i < queueList.size(); i++) {
				ShareQueue queue = queueList.get(i);
				// The first waiting item is the default, and scanning goes on only to find fileId.
				// Example: with waiting ids 4 and 7, fileId 7 gives 7, and fileId 9 gives 4.
				if (queue.getStatus() == 1) {
					if (tempId == 0) {
						tempId = queue.getQueueId();
						if (fileId == 0) {
							break;
						}
					}
					if (queue.getQueueId() == fileId) {
						tempId = queue.getQueueId();
						break;
					}
				}
			}
		}
		LogUtil.i("WILL START BP UPLOAD, CURRENFT_FILEID=" + currentFileId
				+ ", FILEID=" + tempId);
		// Nothing starts while an item is in flight, when no item waits, or when MessageCenter is
		// stopped; a later reload tries again.
		if (currentFileId == 0 && tempId > 0
				&& MessageCenter.isStart()) {
			currentFileId = tempId;
			for (int i = 0; i < queueList.size(); i++) {
				ShareQueue queue = queueList.get(i);
				if (queue.getQueueId() == currentFileId) {
					new ShareTask(queue).start();
					break;
				}
			}
		}
	}

	class ShareTask extends Thread {
		ShareQueue queue;

		public ShareTask(ShareQueue queue) {
			this.queue = queue;
		}

		@Override
		public void run() {
			// upload status 1: files still need uploading, otherwise only publish
			if (queue.getUploadStatus() == 1) {
				controller = new UploadController();
				try {
					String[] path;
					byte[] type;
					// Without a cover, the content is a semicolon-separated path list sent as type
					// 2 each; with a cover, the cover goes as type 2 and the content as type 4.
					if (StringUtils.isEmpty(queue.getCoverUrl())) {
						path = queue.getContent().split(";");
						type = new byte[path.length];
						for (int i = 0; i < type.length; i++) {
							type[i] = 2;
						}
					} else {
						path = new String[2];
						path[0] = queue.getCoverUrl();
						path[1] = queue.getContent();
						type = new byte[2];
						type[0] = 2;
						type[1] = 4;
					}
					LogUtil.i("START BP UPLOAD, START INDEX="
							+ queue.getProgress());
					// Resumes from the stored progress index; a nonzero return marks the item
					// failed and moves on, while zero keeps the slot busy until uploadResult or
					// stop is called.
					int r = MessageCenter.instance().sendBrokenpointFile(
							1326, queue.getQueueId(),
							queue.getCreateTime(), queue.getProgress(), path,
							type, controller);
					LogUtil.i("SEND BP FILE RESULT=" + r);
					if (r != 0) {
						uploadFailure(queue.getQueueId());
					}
				} catch (DonguaFileErrException e) {
					LogUtil.e("BP UPLOAD, FILE ERR");
					uploadFailure(queue.getQueueId());
				}
			} else {
				sendPubCmd(queue);
			}
		}
	}

	private void sendPubCmd(final ShareQueue queue) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_RELEASE_SEND);
		intent.putExtra("id", (long) queue.getQueueId());
		intent.putExtra("type", queue.getType());
		// Type 1 sends the content as photo with an empty video URL; other types send the cover as
		// photo and the content as video URL.
		if (queue.getType() == 1) {
			intent.putExtra("photo", queue.getContent());
			intent.putExtra("video_url", "");
		} else {
			intent.putExtra("photo", queue.getCoverUrl());
			intent.putExtra("video_url", queue.getContent());
		}
		intent.putExtra("width", queue.getWidth());
		intent.putExtra("height", queue.getHeight());
		intent.putExtra("play_time", queue.getPlayTime());
		intent.putExtra("description", queue.getDescription());
		intent.putExtra("tag", queue.getTag());
		intent.putExtra("push_type", queue.getPushType());
		intent.putExtra("push_industry", queue.getPushIndustry());
		// The classification and binding fields are sent only when push_industry is 1.
		if (queue.getPushIndustry() == 1) {
            intent.putExtra("classification", queue.getShareClassify());
			intent.putExtra("industry_classify", queue.getIndustryClassify());
			intent.putExtra("user_id", queue.getBindUid());
			intent.putExtra("concat", queue.getConcatProductId());
		}
		mContext.sendBroadcast(intent);
		// mark as failed if no publish result arrives in time
		timer = new Timer();
		// If pubResult has not cancelled this timer within 30 seconds, the item is marked failed
		// and the queue moves on.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				privider.modifyStatus(queue.getQueueId(), (byte) 2);
				finishCurrentAndReloadQueue(queue.getQueueId());
			}
		}, 30000L);
	}

	public void stop(long fileId, boolean reloadQueue) {
		if (fileId > 0) {
			privider.modifyStatus(fileId, (byte) 2);
			// The running upload is interrupted only when the stopped item is the one in flight;
			// otherwise only its stored status changes.
			if (currentFileId == fileId) {
				if (controller != null) {
					controller.stop();
				}
				currentFileId = 0;
			}
		}
		if (reloadQueue) {
			reloadQueue();
		}
	}

	/**
	 * Stops the item, deletes its cover and content files, then removes its row; the reload runs
	 * even when fileId is not positive.
	 */
	public void cancel(long fileId) {
		if (fileId > 0) {
			stop(fileId, false);

			ShareQueue queue = privider.find(fileId);
			if (queue != null) {
				new File(queue.getCoverUrl()).delete();
				if (queue.getContent().indexOf(";") != -1) {
					String[] fileArr = queue.getContent().split(";");
					for (String s : fileArr) {
						new File(s).delete();
					}
				} else {
					new File(queue.getContent()).delete();
				}
			}
			privider.delete(fileId);
		}
		reloadQueue();
	}

	public static void stop() {
		if (shareUpload != null) {
			// Cancels any pending publish timer and sets stopAll before stopping the item in
			// flight; with none in flight, the inner stop does nothing.
			if(shareUpload.timer != null) {
				shareUpload.timer.cancel();
			}
			shareUpload.stopAll = true;
			shareUpload.stop(shareUpload.currentFileId, false);
		}
	}

	public void uploadResult(long fileId, boolean success, String converUrl,
			String content) {
		if (success) {
			uploadSuccess(fileId, converUrl, content);
		} else {
			uploadFailure(fileId);
		}
	}

	/**
	 * Deletes the local files, stores the returned cover URL and content with upload status 2,
	 * then publishes; a later reload of a status-2 item goes straight to publishing.
	 */
	private void uploadSuccess(long fileId, String converUrl, String content) {
		ShareQueue queue = privider.find(fileId);
		if (queue != null) {
			new File(queue.getCoverUrl()).delete();
			if (queue.getContent().indexOf(";") != -1) {
				String[] fileArr = queue.getContent().split(";");
				for (String s : fileArr) {
					new File(s).delete();
				}
			} else {
				new File(queue.getContent()).delete();
			}
		}
		privider.modifyUploadStatus(fileId, converUrl, content,
				(byte) 2);

		if (queue != null) {
			queue.setCoverUrl(converUrl);
			queue.setContent(content);
			queue.setUploadStatus((byte) 2);
			sendPubCmd(queue);
		}
	}

	private void uploadFailure(long fileId) {
		privider.modifyStatus(fileId, (byte) 2);
		finishCurrentAndReloadQueue(fileId);
	}

	/**
	 * Success deletes the row and failure marks it status 2; either way the timeout timer is
	 * cancelled and the next item may start.
	 */
	public void pubResult(long fileId, boolean success) {
		if (timer != null) {
			timer.cancel();
		}
		if (success) {
			privider.delete(fileId);
		} else {
			privider.modifyStatus(fileId, (byte) 2);
		}
		finishCurrentAndReloadQueue(fileId);
	}

	/**
	 * Zero when no instance exists or no item is in flight.
	 */
	public static long currentUploadFileId() {
		return shareUpload == null ? 0 : shareUpload.currentFileId;
	}
}
