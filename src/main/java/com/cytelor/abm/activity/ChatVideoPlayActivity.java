/*
 * Plays one chat video at full screen width from its intent extras, preferring a cached copy and
 * otherwise streaming it while a download runs. Playback goes through the shared VideoPlayManager,
 * which calls playOver at the end. A touch, the back key or playOver sets playoverFinish and
 * finishes the activity, and onPause stops playback only after one of these has set it.
 */
package com.cytelor.abm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrario.core.VideoPlayManager;
import com.cytelor.abm.R;
import com.cytelor.abm.file.FileLoader;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.util.AndroidUtil;

import java.io.File;

/**
 * @ClassName: ChatVideoPlayActivity
 * @Description: 视频播放界面
 */
public class ChatVideoPlayActivity extends Activity implements View.OnTouchListener,
		VideoPlayManager.PlayOverListener {
	private SurfaceView videoSurface;
	private String videoUrl;
	private TextView txtRecordTime;
	private int recordTime;
	/**
	 * Set by each exit path; it gates the stop call in onPause.
	 */
	private boolean playoverFinish = false;
	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.chat_video_play_activity);
		getParams_2();
		videoPlay(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		// Without a prior exit path, playback is not stopped here on pause.
		if (playoverFinish) {
			VideoPlayManager.instance().stopPlayVideo(this);
		}
		super.onPause();
	}

	/*
	 * 获取传递的参数
	 */
	private void getParams_2() {
		// Missing extras give a null URL and zero time and size; a zero size skips the resizing.
		videoUrl = getIntent().getStringExtra("video_url");
		recordTime = getIntent().getIntExtra("time", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
	}

	/*
	 * 视频播放
	 */
	private void videoPlay(boolean load) {
		videoSurface = (SurfaceView) this.findViewById(R.id.surfaceVideo);
		txtRecordTime = (TextView) this.findViewById(R.id.txtRecordTime);
		// When the video is not cached, it is played from the URL at once and a download starts.
		// When the download finishes while the screen is still open, videoPlay(false) plays the
		// cached file, and false prevents a second download.
		File file = FileManager2.getCacheVedioFile(videoUrl);

		if (file.exists()) {
			videoUrl = file.getAbsolutePath();
		} else if (load) {
			FileLoader.instance().loadFileAsyn(videoUrl, new FileLoader.FileCallback() {
				@Override
				public void loadFile() {
					if (!isFinishing()) {
						videoPlay(false);
					}
				}
			});
		}
		// Scales the surface to the screen width and keeps the video's aspect ratio: a 640×480
		// video on a 1080 px wide screen gets 1080*480/640 = 810 px of height.
		if (width > 0 && height > 0) {
			DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
			ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();
			lp.width = dm.widthPixels;
			lp.height = lp.width * height / (width < 1 ? 1 : width);
			videoSurface.setLayoutParams(lp);
		}
		VideoPlayManager.instance().starPlayVideo(this,
				videoSurface, videoUrl, recordTime, txtRecordTime, 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		playoverFinish = true;
		this.finish();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, not to auto-repeat while the key is
		// held. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			playoverFinish = true;
			this.finish();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		playoverFinish = true;
		this.finish();
		return false;
	}

	/*
	 * 播放完毕后回调
	 */
	@Override
	public void playOver() {
		this.playoverFinish = true;
		this.finish();
	}
}
