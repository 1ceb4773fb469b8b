/*
 * Shows a spinner ProgressDialog that is rebuilt from the stored title and message on every
 * show(), with an optional timeout. When timeOut is positive, show() starts a daemon Timer that
 * posts a message to a handler. The handler notifies the context if it implements
 * MyProgressDialogTimeout, cancels the dialog, and toasts the timeout tip when one is set.
 */
package com.cytelor.abm.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytelor.abm.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MyProgressDialog {
	private ProgressDialog m_pDialog;
	private Context context;
	/**
	 * Milliseconds from show() until the timeout fires; values below 1 disable it.
	 */
	private int timeOut = 0;
	private Timer timer;
	private final int timeoutMessage = 1;
	private String timeOutTip;// 超时提示
	private String message;// 对话框显示内容
	private String title;
	/**
	 * The handler binds to the Looper of the thread that builds this object, so the timeout is
	 * handled on that thread.
	 */
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {

		/**
		 * A weak reference, so a pending message does not keep this object alive; once the
		 * reference is cleared, the message is dropped.
		 */
		WeakReference<MyProgressDialog> outerClass;

		MHandler(MyProgressDialog clz) {
			outerClass = new WeakReference<MyProgressDialog>(clz);
		}

		@Override
		public void handleMessage(Message msg) {
			MyProgressDialog clz = outerClass.get();
			if (clz == null) {
				return;
			}

			if (msg.what == clz.timeoutMessage) {
				if (clz.context instanceof MyProgressDialogTimeout) {
					((MyProgressDialogTimeout) clz.context).timeout();
				}
				clz.cancel();
				if (StringUtils.isNotEmpty(clz.timeOutTip)) {
					Toast.makeText(clz.context, clz.timeOutTip,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public MyProgressDialog(Context context, int timeOut, String timeOutTip,
			String title, String message) {
		this.context = context;
		this.timeOut = timeOut;
		this.timeOutTip = timeOutTip;
		this.message = message;
		this.title = title;
	}

	public MyProgressDialog(Context context) {
		this(context, "提示", "加载中……");
	}

	public MyProgressDialog(Context context, String title, String message) {
		this(context, 0, title, message);
	}

	public MyProgressDialog(Context context, int timeOut, String title,
			String message) {
		this(context, timeOut, "", title, message);
	}

	private void createProgress() {
		m_pDialog = new ProgressDialog(context);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (StringUtils.isNotEmpty(title)) {
			m_pDialog.setTitle(title);
		}
		m_pDialog.setMessage(message);
		m_pDialog.setIndeterminate(true);
		m_pDialog.setCanceledOnTouchOutside(false);
	}

	private void startTimer() {
		// With timeOut 3000, the message fires about three seconds after show(). Any earlier timer
		// is cancelled first, so only one timeout is pending.
		if (timeOut >= 1) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + timeOut);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(timeoutMessage);
				}
			}, calendar.getTime());
		}
	}

	public void show() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			cancel();
		}
		createProgress();
		m_pDialog.show();
		startTimer();
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
		// The dialog is dismissed only when the context is an Activity that is not finishing.
		if (m_pDialog != null && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			m_pDialog.dismiss();
		}
	}

	public void cancelFinish() {
		// Call this only after show(), because m_pDialog is null until then; the context must be
		// an Activity.
		m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity) context).finish();
			}
		});
	}

	/**
	 * The new text takes effect at the next show(), where the dialog is rebuilt.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public void setTimeout(int timeout) {
		this.timeOut = timeout;
	}

}
