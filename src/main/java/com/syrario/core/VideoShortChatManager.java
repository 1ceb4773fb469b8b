/*
 * Records short video clips through PacketDigest's native recorder, using a small status machine
 * to decide which calls take effect. Preview moves idle to previewing, start moves previewing to
 * recording and arms a 13-second timer, and stop returns any non-idle state to idle. Elapsed
 * seconds are measured with SystemClock.elapsedRealtime and posted through the handler, which
 * shows a countdown from 10 in the TextView. When 13 seconds pass, the timer ends and
 * videoRecordTimeout is called on the context if it implements RecordTimeoutListener.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoShortChatManager {
    private static VideoShortChatManager videoShortChatManager = null;
    private Timer timer;
    private long recordVideoTime = 0;
    private TextView txtRecordTime;
    private Handler handler = new MHandler(this);
    private static final int RECORD_TIME_HANDLER_ID = 1;
    /**
     * Kept from startRecordVideo so the countdown can show its toast.
     */
    private Context context;

    private VideoShortChatManager() {
    }

    public static VideoShortChatManager instance() {
        if (videoShortChatManager == null) {
            videoShortChatManager = new VideoShortChatManager();
        }
        return videoShortChatManager;
    }

    @SuppressLint("HandlerLeak")
    private class MHandler extends Handler {
        WeakReference<VideoShortChatManager> outerClass;

        MHandler(VideoShortChatManager activity) {
            outerClass = new WeakReference<VideoShortChatManager>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoShortChatManager act = outerClass.get();
            if (act != null) {
                switch ((byte) msg.what) {
                    case RECORD_TIME_HANDLER_ID:
                        act.showRecordTime(txtRecordTime, msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public interface RecordTimeoutListener {
        public void videoRecordTimeout();
    }

    private void startTimer(final int maxTime, final TextView txtRecordTime, final Context context) {
        recordVideoTime = SystemClock.elapsedRealtime();
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long period = SystemClock.elapsedRealtime() - recordVideoTime;
                    // A limit of 13 gives 13000 ms, so recording runs about three seconds past the
                    // shown countdown of 10.
                    if (period < maxTime * 1000) {
                        handler.obtainMessage(RECORD_TIME_HANDLER_ID, (int) (period / 1000), 0).sendToTarget();
                    } else {
                        // Status is not reset here and stays at 3 until stopRecordVideo is called.
                        endTimer();
                        if (context instanceof RecordTimeoutListener) {
                            ((RecordTimeoutListener) context).videoRecordTimeout();
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // status  1: 空闲 2: 预览中 3: 录制中
    int status = 1;

    /**
     * Only records the state change; no native call is made.
     */
    public void startPrview() {
        if (status == 1) {
            status = 2;
        }
    }

    /**
     * Ignored unless previewing, so a second call while recording does not restart the native
     * recorder or the timer.
     */
    public void startRecordVideo(Context context, TextView txtRecordTime) {
        if (status == 2) {
            status = 3;
            this.txtRecordTime = txtRecordTime;
            this.context = context;
            PacketDigest.instance().startAVSingleRecord();
            startTimer(13, txtRecordTime, context);
        }
    }

    /**
     * Any non-idle state returns the native duration truncated to whole seconds, and idle returns
     * 0.
     */
    public int stopRecordVideo() {
        if (status == 2 || status == 3) {
            status = 1;
            int time = (int) PacketDigest.instance().stopAVSingleRecord();
            endTimer();
            return time;
        } else {
            return 0;
        }

    }

    /**
     * Shows 10 minus the elapsed seconds; for example, second 3 shows "7". From second 10 on, the
     * value is below 1, so each later tick before the 13-second timeout hides the view and shows
     * the toast again.
     */
    public void showRecordTime(TextView txtRecordTime, int second) {
        int time = 10 - second;
        txtRecordTime.setText(String.valueOf(time));
        if (time < 1) {
            txtRecordTime.setVisibility(View.GONE);
            Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();

        }
    }

}
