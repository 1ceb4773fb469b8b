/*
 * Base screen for the app's activities. It applies the theme, sets up a JSON request helper and
 * reports analytics on resume and pause. It also listens for two app-wide exit broadcasts. An
 * exit-to-desktop broadcast finishes each activity whose receiver gets it. A force-exit broadcast
 * goes through a Handler to show a dialog, and that dialog's button or cancel broadcasts
 * exit-to-desktop in turn. The request and JSON helpers all delegate to mJsonRequest, which exists
 * only after onCreate. Pending requests are cancelled in onStop.
 */
package com.cytelor.abm.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.umeng.analytics.MobclickAgent;
import com.cytelor.abm.R;
import com.cytelor.abm.rsp.Rsp;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.volley.JsonRequest;
import com.cytelor.abm.volley.JsonUTF8Request;
import com.cytelor.abm.volley.RspListener;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	/**
	 * Marks force-exit messages so MHandler can tell them apart from any other message.
	 */
	private static final int FORCE_EXIT_HANDLER_ID = 999;

	protected JsonRequest mJsonRequest;

	/**
	 * The handler reaches the activity only through a weak reference, so a queued message does not
	 * keep a finished activity reachable.
	 */
	private Handler handler = new MHandler(BaseActivity.this);

	/**
	 * Created once per activity and reused; each force-exit dialog sets the title, message and
	 * listeners again before create().
	 */
	private AlertDialog.Builder builder;

	private ExitDataReceiver exitDataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is built. The exit
		// receiver is registered here and removed in onDestroy.
		setTheme(R.style.theme_1);
		registerExitDataReceiver();
		super.onCreate(savedInstanceState);

		// Every request and JSON helper below dereferences this, so none may run before onCreate.
		mJsonRequest = new JsonRequest(BaseActivity.this);
	}

	/**
	 * Records the front screen and its object in CurrentActivity; callers without an object pass
	 * 0.
	 */
	protected void setCurrentActivity(int currentActivityName, int objId) {
		CurrentActivity.setCurrentActivity(currentActivityName, objId);
	};

	protected void setCurrentActivity(int currentActivityName) {
		setCurrentActivity(currentActivityName, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the tracked screen to 0 whenever this activity leaves the foreground.
		setCurrentActivity(0);
		MobclickAgent.onPause(this);
		// Stops and frees a start bell that is still playing; the completion listener also nulls
		// it, so whichever runs first releases it.
		if (startBell != null) {
			startBell.stop();
			startBell.release();
			startBell = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Queued requests are dropped whenever the activity is no longer visible, so callers must
		// request again after a restart.
		mJsonRequest.cancelAllQueue();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; each activity has its own receiver instance.
		unregisterExitDataReceiver();
	}

	public RequestQueue getRequestQueue() {
		return mJsonRequest.getRequestQueue();
	}

	/**
	 * Empties the whole response cache of the shared queue; a queue without a cache is left alone.
	 */
	public void clearVolleyCache() {

		 // get the cache of the RequestQueue
		Cache cache = mJsonRequest.getRequestQueue().getCache();

		 // clear cache
		if (cache != null) {
			cache.clear();
		}

	}

	private void registerExitDataReceiver() {
		exitDataReceiver = new ExitDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.EXIT_TO_DESKTOP);
		filter.addAction(Consts.Action.FORCE_EXIT);
		registerReceiver(exitDataReceiver, filter);
	}

	private void unregisterExitDataReceiver() {
		unregisterReceiver(exitDataReceiver);
	}

	/**
	 * The receiver was registered by this activity, so the cast to Activity finishes this
	 * activity.
	 */
	class ExitDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String ation = intent.getAction();
			if (ation.equals(Consts.Action.EXIT_TO_DESKTOP)) {
				((Activity) context).finish();
			} else if (ation.equals(Consts.Action.FORCE_EXIT)) {
				// Force exit is deferred to the handler, which builds the dialog only while the
				// activity is still reachable; a missing "description" extra gives a null message.
				Message msg = new Message();
				msg.what = FORCE_EXIT_HANDLER_ID;
				msg.obj = intent.getStringExtra("description");
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Both the positive button and cancelling broadcast EXIT_TO_DESKTOP. Every BaseActivity that
	 * still has its receiver registered gets it and finishes.
	 */
	private void createAlerDialog(String description) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("退出").setMessage(description)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						sendBroadcast(new Intent(Consts.Action.EXIT_TO_DESKTOP));
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						sendBroadcast(new Intent(Consts.Action.EXIT_TO_DESKTOP));
					}
				})
				.create().show();
	}

	private static class MHandler extends Handler {

		WeakReference<BaseActivity> outerClass;

		MHandler(BaseActivity activity) {
			outerClass = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			BaseActivity baseActivity = outerClass.get();

			if (baseActivity != null) {
				switch (msg.what) {
				case FORCE_EXIT_HANDLER_ID:
					if (baseActivity != null) {
						baseActivity.createAlerDialog((String) msg.obj);
					}
					break;
				}
			}
		}
	}


	 /**
	  * Set by playStartBell and released either on completion or in onPause.
	  */
	 MediaPlayer startBell;

	private static boolean playStartBell =  false;

	private void playStartBell() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Plays only when the ringer is in normal mode and the ring volume is nonzero, so silent
		// and vibrate modes stay quiet.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			startBell = MediaPlayer.create(this, R.raw.start);
			if (startBell != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				startBell.setLooping(false);
				startBell.seekTo(0);
				startBell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						if (startBell != null) {
							startBell.release();
							startBell = null;
						}

					}
				});
				startBell.start();
			}
		}
	}

	/**
	 * Thin pass-throughs to mJsonRequest so subclasses can issue requests and read responses
	 * without holding the helper themselves.
	 */
	public JsonUTF8Request request(String url,
								   RspListener<JSONObject> rspListener,
								   Response.ErrorListener errListener) {
		return mJsonRequest.request(url, rspListener, errListener);
	}

	public JsonUTF8Request request(String url,
								   RspListener<JSONObject> rspListener) {
		return mJsonRequest.request(url, rspListener);
	}

	public Rsp rspOk(JSONObject json) {
		return mJsonRequest.rspOk(json);
	}

	protected int rspErrno(JSONObject json)
	{
		return mJsonRequest.rspErrno(json);
	}
	
	
	public String getJsonString(JSONObject json, String key){
		return mJsonRequest.getJsonString(json, key);
	}
	
	public int getJsonInt(JSONObject json, String key){
		return mJsonRequest.getJsonInt(json, key);
	}
	
	public boolean getJsonBoolean(JSONObject json, String key){
		return mJsonRequest.getJsonBoolean(json, key);
	}
	
	public JSONObject getJsonObj(JSONObject json, String key){
		return mJsonRequest.getJsonObj(json, key);
	}
	
	public JSONArray getJsonArray(JSONObject json,String key){
		return mJsonRequest.getJsonArray(json, key);
	}
	
	public JSONObject getJsonObj(JSONArray json, int idx){
		return mJsonRequest.getJsonObj(json, idx) ;
	}
	
}
