/*
 * Records a short clip with the device camera, saves a JPEG cover frame from it, and passes both
 * temporary file paths to VideoShareActivity. onCreate opens the camera preview. surfaceChanged
 * binds the preview to the surface and unlocks the camera so MediaRecorder can use it. The start
 * button then builds, prepares and starts the recorder. A one-second Timer reports elapsed time to
 * MainHandler on the main thread; after 60 seconds it triggers the same teardown as the stop
 * button: stop the recorder, save the cover, close the camera and open the share screen.
 */
package com.cytelor.abm.activity.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.file.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:视频录制
 * @ClassName: VideoRecordingActivity
 */
@SuppressLint("NewApi")
public class VideoRecordingActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Message codes for MainHandler: RECORD_TIME_HANDLER_ID carries elapsed seconds in arg1, and
     * RECORD_TIMEOUT_HANDLER_ID ends a recording that reached the time limit.
     */
    private final static int RECORD_TIME_HANDLER_ID = 1;
    private final static int RECORD_TIMEOUT_HANDLER_ID = 2;
    private static final int INIT_RECORDER = 3;// 初始化录制
    /**
     * Posted delayed by keepScreenOnAwhile; handling it drops the keep-screen-on flag.
     */
    private static final int CLEAR_SCREEN_DELAY = 4;
    private SurfaceView surfaceview;// 预览
    /**
     * 录制时间
     */
    private TextView txtRecordingTime;
    /**
     * 开始按钮
     */
    private ImageButton imgbtnStart;
    /**
     * 停止按钮
     */
    private ImageButton imgbtnStop;
    /**
     * 前后摄像头切换
     */
    private ImageButton imgbtnCameraCut;
    /**
     * Set by surfaceCreated and nulled by surfaceDestroyed; startPreview unlocks the camera only
     * when this is non-null, and initializeRecorder reads its surface.
     */
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * The open camera, or null; only closeCamera releases and nulls it.
     */
    private Camera mCameraDevice;
    /**
     * Built by initializeRecorder and nulled by releaseMediaRecorder after every stop, so each
     * take gets a freshly prepared recorder.
     */
    private MediaRecorder mMediaRecorder;
    private final Handler mHandler = new MainHandler();
    /**
     * Set by onPause, by the stop button and by the timeout, and cleared in onResume;
     * surfaceChanged ignores callbacks while it is true.
     */
    boolean mPausing = false;
    /**
     * Whether a camera was open at the last pause, so onResume knows to undo the cameraPosition
     * flip before reopening.
     */
    private boolean mReopenCamera = false;
    /**
     * Keeps startPreview from opening a second camera; cleared only in closeCamera.
     */
    boolean mPreviewing = false;// 是否正在预览
    private boolean mStartPreviewFail = false;// 预览错误
    /**
     * True only between a successful MediaRecorder.start and the stop in stopVideoRecording.
     */
    private boolean mMediaRecorderRecording = false;
    private String recordVideoName = "";
    private String videoCoverName = "";
    private Timer timer;
    /**
     * The elapsedRealtime at which recording started. period holds the milliseconds since then;
     * the timer thread writes it and toShareVideoActivity reads it.
     */
    private long recordVideoTime = 0;
    private long period = 0L;
    /**
     * Value of the incoming "flag" extra, passed unchanged to VideoShareActivity.
     */
    private int from;
    /**
     * 2 * 60 * 1000 = 120,000 ms: how long the screen stays on after a recording stops.
     */
    private static final int SCREEN_DELAY = 2 * 60 * 1000;// 延迟
    /**
     * Before an open, 1 selects the back camera and 0 the front. After startPreview opens one, 0
     * means the back camera is open and 1 the front, so each open toggles it. Starting at 1 opens
     * the back camera first.
     */
    private int cameraPosition = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_video);
        findViews();
        getParams_2();
        initCommom();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Records whether a camera was open, then stops any recording and releases the camera; the
     * stop also writes a cover for whatever was recorded.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPausing = true;
        mReopenCamera = null != mCameraDevice;
        // 停止视频录制
        stopVideoRecording();
        // 关闭摄像机
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows a pause reopens the preview; the first resume after onCreate
        // skips this because initCommom already opened the camera.
        if (mPausing) {
            mPausing = false;
            if (mReopenCamera) {
                // startPreview flips cameraPosition on each open; flip it back so the camera
                // that was open before the pause is the one reopened.
                cameraPosition = cameraPosition == 0 ? 1 : 0;
            }
            // A failure to open the camera here is swallowed, which leaves the activity without a
            // preview.
            try {
                startPreview();
            } catch (RuntimeException e) {
                // ignore
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing a queued timeout keeps recordTimout from running after
        // the activity is destroyed.
        endTimer();
        mHandler.removeMessages(RECORD_TIMEOUT_HANDLER_ID);
        super.onDestroy();
    }

    /**
     * @Description: 查找界面元素
     */
    private void findViews() {
        surfaceview = (SurfaceView) findViewById(R.id.videoWindow);
        txtRecordingTime = (TextView) findViewById(R.id.txtRecordTime);
        imgbtnStart = (ImageButton) findViewById(R.id.imgbtnStartRecord);
        imgbtnStop = (ImageButton) findViewById(R.id.imgbtnStopRecord);
        imgbtnCameraCut = (ImageButton) findViewById(R.id.imgbtnCameraCut);
    }

    /**
     * @Description: 获取页面参数
     */
    private void getParams_2() {
        Intent intent = getIntent();
        from = intent.
                getIntExtra("flag", 0);
    }

    /**
     * @Description: 初始化视频参数
     */
    private void initCommom() {
        recordVideoName = FileManager.getShareVideoTmpPath();
        videoCoverName = FileManager.getShareVideoCoverTmpPath();
        // 设置surface
        final SurfaceHolder holder = surfaceview.getHolder();
        // The callback keeps mSurfaceHolder current and binds the camera once the surface exists.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera opens on a worker thread, but join makes onCreate wait for that attempt to
        // finish. The surface is usually not created yet, so startPreview leaves the camera locked
        // until surfaceChanged.
        final Thread startPreviewThread = new Thread(new Runnable() {
            public void run() {
                mStartPreviewFail = false;
                startPreview();
            }
        });
        startPreviewThread.start();
        try {
            startPreviewThread.join();
            @SuppressWarnings("unused")
			boolean b = mStartPreviewFail;
        } catch (InterruptedException e) {
            // ignore
        }
    }

    /**
     * @Description: 打开摄像机
     */
    private void startPreview() {
        if (mPreviewing)
            return;
        // Scans the camera ids for the first one facing the side that cameraPosition selects, then
        // flips cameraPosition to record which side opened.
        if (null == mCameraDevice) {
            int numCamera = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numCamera; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraPosition == 1) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mCameraDevice = Camera.open(i);
                        cameraPosition = 0;
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCameraDevice = Camera.open(i);
                        cameraPosition = 1;
                        break;
                    }
                }
            }
        }
        // lock takes the camera back in case it was unlocked for MediaRecorder, before the
        // orientation and preview display are changed.
        mCameraDevice.lock();
        // 预览画面旋转90度
        mCameraDevice.setDisplayOrientation(90);
        // If binding or starting the preview fails, closeCamera resets mPreviewing and releases
        // the device, and the error is rethrown.
        try {
            mCameraDevice.setPreviewDisplay(mSurfaceHolder);
            mPreviewing = true;
            mCameraDevice.startPreview();
        } catch (Throwable ex) {
            closeCamera();
            throw new RuntimeException("startPreview failed", ex);
        }
        // 没有surface时不解锁摄像头
        if (null != mSurfaceHolder) {
            // Unlocking hands the camera over so MediaRecorder.setCamera in initializeRecorder can
            // use it.
            mCameraDevice.unlock();
        }
    }

    /**
     * @Description: 关闭摄像机
     */
    private void closeCamera() {
        // The camera is relocked before it stops and is released, since it may be unlocked for
        // recording; resetting mPreviewing lets the next startPreview open a camera.
        if (null != mCameraDevice) {
            mCameraDevice.lock();
            mCameraDevice.stopPreview();
            mCameraDevice.release();
            mCameraDevice = null;
            mPreviewing = false;
        }
    }

    /**
     * @Description: 初始化视频录制参数
     */
    private void initializeRecorder() {
        if (null == mMediaRecorder) {
            // MediaRecorder needs this order: camera and sources first, then the output format,
            // then encoders and parameters, then the output file and prepare.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCameraDevice);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder
                    .setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The rotation hint follows the open camera: 90 degrees for the back (0) and 270 for
            // the front (1).
            if (cameraPosition == 0) {
                mMediaRecorder.setOrientationHint(90);
            } else if (cameraPosition == 1) {
                mMediaRecorder.setOrientationHint(270);
            }

            // 640x480 video at 30 fps and 400,000 bit/s, with audio sampled at 8,000 Hz.
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setAudioSamplingRate(8000);
            mMediaRecorder.setVideoEncodingBitRate(400000);
            File tmpLocalFile = new File(recordVideoName);
            // Creates the parent directory so the recorder can write its output file.
            tmpLocalFile.getParentFile().mkdirs();
            mMediaRecorder.setOutputFile(recordVideoName);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            try {
                // A failed prepare releases the half-built recorder and rethrows, so
                // onStartRecordClick gets the exception before startVideoRecording runs.
                mMediaRecorder.prepare();
            } catch (IOException e) {
                releaseMediaRecorder();
                throw new RuntimeException(e);
            }

            mMediaRecorderRecording = false;
        }
    }

    private void releaseMediaRecorder() {
        if (null != mMediaRecorder) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void keepScreenOn() {
        // Removing a pending CLEAR_SCREEN_DELAY stops an earlier keepScreenOnAwhile from clearing
        // the flag mid-recording.
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * @Description: 开始录制
     */
    private void startVideoRecording() {
        // Does nothing without a prepared recorder or while already recording, so repeated taps
        // cannot start twice.
        if (null == mMediaRecorder || mMediaRecorderRecording) {
            return;
        }

        // If start throws, the flag stays false and no timer starts.
        try {
            mMediaRecorder.start();
        } catch (final RuntimeException e) {
            return;
        }

        mMediaRecorderRecording = true;
        startTimer();
        keepScreenOn();
    }

    /**
     * @Description: 保持屏幕常亮一段时间后取消
     */
    private void keepScreenOnAwhile() {
        // Any earlier delayed clear is removed first, so the two-minute window restarts from this
        // stop.
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);

    }

    /**
     * @Description: 终止录制
     */
    private void stopVideoRecording() {
        if (!mMediaRecorderRecording && null == mMediaRecorder) {
            return;
        }
        if (mMediaRecorderRecording && null != mMediaRecorder) {
            try {
                // stop can throw, for example when called right after start with no data; the
                // exception is dropped and the recorder is still released below.
                mMediaRecorder.stop();
            } catch (final RuntimeException e) {
                // 忽略停止异常
            }
            mMediaRecorderRecording = false;
        }
        releaseMediaRecorder();
        keepScreenOnAwhile();
        // The cover comes from the file that stop just finished. Width 480 and height 640 give a
        // portrait frame, and it is saved only if a thumbnail could be made.
        Bitmap bitmap = getVideoThumbnail_up(recordVideoName, 480, 640, 1);
        if (bitmap != null) {
            try {
                saveBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @Description: 获取视频缩略图
     */
    private Bitmap getVideoThumbnail_up(String videoPath, int width,
                                        int height, int kind) {
        Bitmap bitmap = null;
        // createVideoThumbnail decodes one frame; extractThumbnail scales and centre-crops it to
        // width x height and recycles the intermediate bitmap.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * @Description: 保存方法
     */
    private void saveBitmap(Bitmap bitmap) throws IOException {
        // Overwrites videoCoverName with the bitmap as a JPEG at quality 100; errors are printed,
        // not thrown.
        File f = new File(videoCoverName);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 重绘事件
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Ignores changes when there is no surface, the activity is pausing or stopping, or no
        // camera is open.
        if (holder.getSurface() == null || mPausing || null == mCameraDevice) {
            return;
        }

        // Only the first change after the surface is created binds the preview and unlocks the
        // camera; later size changes leave it as is.
        if (holder.isCreating()) {
            try {
                mCameraDevice.setPreviewDisplay(holder);
            } catch (Throwable ex) {
                closeCamera();
                throw new RuntimeException("setPreviewDisplay failed", ex);
            }

            mCameraDevice.unlock();
            mHandler.sendEmptyMessage(INIT_RECORDER);
        }
    }

    /**
     * @Description: 初次被创建事件
     */
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    /**
     * @Description: surface销毁事件
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Afterwards startPreview keeps the camera locked, and initializeRecorder needs a new
        // surface before it can run.
        mSurfaceHolder = null;
    }

    /**
     * 
     * @Description: 开始录制UI
     */
    private void startRecordUi() {
        // While recording, only the time and the stop button are shown, so the camera cannot be
        // switched mid-take.
        txtRecordingTime.setVisibility(View.VISIBLE);
        imgbtnStart.setVisibility(View.GONE);
        imgbtnStop.setVisibility(View.VISIBLE);
        imgbtnCameraCut.setVisibility(View.GONE);
    }

    /**
     * 
     * @Description: 结束录制UI
     */
    private void stopRecordUi() {
        txtRecordingTime.setVisibility(View.GONE);
        imgbtnStart.setVisibility(View.VISIBLE);
        imgbtnStop.setVisibility(View.GONE);
        imgbtnCameraCut.setVisibility(View.VISIBLE);
    }

    public void onReturnBtnClick(View view) {
        finish();
    }
    /**
     * 
     * @Description: 开始录制
     */
    public void onStartRecordClick(View view) {
        // The recorder must be built and prepared before startVideoRecording, which does nothing
        // unless initializeRecorder left a recorder.
        startRecordUi();
        initializeRecorder();
        startVideoRecording();
    }

    /**
     * 
     * @Description: 停止录制
     */
    public void onStopRecordClick(View view) {
       // The timer is cancelled first so a late tick or timeout cannot reach MainHandler after
       // this stop; mPausing makes surfaceChanged ignore callbacks while the activity finishes.
       endTimer();
       stopRecordUi();
       mPausing = true;
       stopVideoRecording();
       closeCamera();
       toShareVideoActivity();
    }

    /**
     * 
     * @Description: 摄像头切换
     */
    public void onCameraCutClick(View view) {
        // Closing and reopening switches sides, because cameraPosition now names the side that is
        // not open.
        closeCamera();
        startPreview();
    }

    /**
     * 
     * @Description: 视频内页
     */
    private void toShareVideoActivity() {
      Intent intent = new Intent(VideoRecordingActivity.this, VideoShareActivity.class);
      // Duration in whole seconds: a period of 12,345 ms is sent as 12.
      intent.putExtra("time", (int) (period / 1000));
      intent.putExtra("type", (byte) 2);
      intent.putExtra("photo", FileManager.getShareVideoCoverTmpPath());
      intent.putExtra("video_url", FileManager.getShareVideoTmpPath());

      intent.putExtra("flag", from);
      intent.putExtra("camera_position", cameraPosition);
      startActivity(intent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      // finish removes this screen, so going back does not return to the stopped recorder.
      finish();
    }

    /**
     * 
     * @Description: 启动定时器
     */
    private void startTimer() {
        // The start time resets on every call, but a Timer is created only when none exists. It is
        // a daemon timer that runs at once and then every 1000 ms on its own thread, which is why
        // it posts to mHandler instead of touching views.
        recordVideoTime = SystemClock.elapsedRealtime();
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    period = SystemClock.elapsedRealtime() - recordVideoTime;
                    // Below 60,000 ms it posts whole seconds: at 59,800 ms it posts 59, and the
                    // tick near 60,800 ms cancels the timer and posts the timeout.
                    if (period < 60000L) {
                        mHandler.obtainMessage(RECORD_TIME_HANDLER_ID,
                                (int) (period / 1000), 0).sendToTarget();
                    } else {
                        endTimer();
                        mHandler.sendEmptyMessage(RECORD_TIMEOUT_HANDLER_ID);
                    }
                }
            }, 0, 1000L);
        }
    }

    /**
     * @Description: 停止定时器
     */
    private void endTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is nulled and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @Description: 展示时间
     */
    public void showRecordTime(TextView txtRecordTime, int second) {
        // Splits seconds into hours, minutes and seconds: 3725 shows as 01:02:05 and 75 as 01:15,
        // with hours only when above zero. startTimer posts values below 60, so a recording shows
        // 00:ss.
        long h = second / 3600;
        long m = second / 60 % 60;
        long s = second % 60;
        StringBuffer showTime = new StringBuffer();
        if (h > 0) {
            showTime.append(numberFormat(h)).append(":");
        }
        showTime.append(numberFormat(m)).append(":");
        showTime.append(numberFormat(s));
        txtRecordTime.setText(showTime.toString());
    }

    /**
     * 
     * @Description: 为数字补0
     */
    private String numberFormat(long num) {
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    /**
     * 
     * @Description: 录制超时事件
     */
    private void recordTimout() {
        // Same teardown as onStopRecordClick plus a toast; the timer task cancelled itself before
        // posting this timeout.
        stopRecordUi();
        mPausing = true;
        stopVideoRecording();
        closeCamera();
        showTip(R.string.record_video_timeout);
        toShareVideoActivity();
    }

    /**
     * 
     * @Description: 显示系统提示
     */
    private void showTip(int tipId) {
        Toast.makeText(VideoRecordingActivity.this, tipId, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so messages run
     * there; the timer thread reaches the views only through it.
     */
    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RECORD_TIME_HANDLER_ID:
                showRecordTime(txtRecordingTime, msg.arg1);
                break;
            case RECORD_TIMEOUT_HANDLER_ID:
                recordTimout();
                break;
            case CLEAR_SCREEN_DELAY:
                // Drops the keep-screen-on flag once the delay set by keepScreenOnAwhile runs out.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            default:
                break;
            }
        }
    }
}
