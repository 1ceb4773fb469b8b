/*
 * Lets the user bind a mobile number through an SMS code and talks to a background service only
 * through broadcasts. Requesting a code stores the number locally as unverified and starts a
 * one-second countdown that locks the request button for 60 seconds. Confirming sends the typed
 * code together with the stored unverified number. Replies reach DataReceiver, which shows a toast
 * per status and re-runs initView through the handler, so the screen re-reads the user's info
 * after each result.
 */
package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于绑定手机号
 * 
 */
public class ModifyMobileActivity extends BaseActivity {



	/**
	 * Daemon timer created by startTimer and cleared by endTimer; null means no countdown is
	 * running.
	 */
	private Timer timer;
	/**
	 * Message code that makes the handler re-run initView after a verification reply or a user
	 * info update.
	 */
	private static final byte UPDATA_VIEW = 10;
	private static final int VERIFY_TIME_HANDLER_ID = 1;

	private EditText editMobile;
	private EditText editVerifyNum;
	private Button btnVerify;

	private UserInfo userInfo;
	private UserDataProvider userData;
	private DataReceiver dataReceiver;
	/**
	 * Read from the "status" intent extra and defaults to false.
	 */
	private boolean isRegister = false;
	/**
	 * elapsedRealtime at the last code request; the countdown measures from here, so it is not
	 * affected by wall-clock changes.
	 */
	private long verifyTime = 0;
	private int myUserId;


	private Handler handler = new MHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_mobile_activity);

		initCommon();

		findViews();
		initView();
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void findViews() {

		editMobile = (EditText) findViewById(R.id.etxtMobile);
		editVerifyNum = (EditText) findViewById(R.id.etxtVerifyNum);
		btnVerify = (Button) findViewById(R.id.btnVerifyNumber);


	}




	private void initCommon() {
		userData = new UserDataProvider(this);

		isRegister = getIntent().getBooleanExtra("status",false);
	}

	/**
	 * Runs at create time and again on each UPDATA_VIEW message. A missing own record is replaced
	 * by an empty one holding only the user id, and an info sync is requested; its USER_INFO reply
	 * triggers this method again.
	 */
	private void initView() {

		myUserId = PacketDigest.instance().getUserId();
		userInfo = userData.getOwnInfo();

		if(userInfo == null){
			userInfo = new UserInfo();
			userInfo.setUserId(myUserId);		
			ShareOperate.ownInfoSync(this);		
		}

		// A verified number is shown and the already-bound dialog is offered; otherwise the last
		// requested but unverified number is restored, if there is one.
		if(mobileVerified()){
			String bindMobile = userInfo.getMobile();

			if(CommonUtil.isMobile(bindMobile)){
				editMobile.setText(bindMobile);			
			}

			showMobileBindDialog();		
		}else{
			String mobile = Config.BindMobile.getNotVerifiedMobile(this, myUserId);

			if(StringUtils.isNotEmpty(mobile))
				editMobile.setText(mobile);
		}





	}




	private boolean mobileVerified() {	
		// True only when the mobile_verified flag is exactly 1; any other value counts as
		// unverified.
		return userInfo.getMobileVerified() == 1 ? true : false;
	}






	private void registerDataReceiver() {
		this.dataReceiver = new DataReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.VERIFY_MOBILE);
		filter.addAction(Consts.Action.VERIFY_MOBILE_RESULT);

		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onGetVerifyNumberClick(View view) {
		submit();
		
	}

	public void onEnsureClick(View view) {
		verify();
	}


	/**
	 * Rejects numbers that fail the CommonUtil.isMobile check. It also refuses to resend for the
	 * number that is already verified. For any other number it starts the countdown, marks that
	 * number unverified in the local user record, asks the service for a code, and saves the
	 * number for the later verify step.
	 */
	private void submit() {
		String newMobile = editMobile.getText().toString().trim();

		if(!CommonUtil.isMobile(newMobile)){
			showPrompt(R.string.phone_error);			
		}else{ 
			if(mobileVerified() && newMobile.equals(userInfo.getMobile())){
				showPrompt(R.string.phone_is_bind);				
			}else{
				startTimer();

				userData.setColumnInfo(userInfo.getUserId(), "mobile", newMobile);
				userData.setColumnInfo(userInfo.getUserId(), "mobile_verified", String.valueOf(0));

				ShareOperate.verifyMobile(this, newMobile);
				Config.BindMobile.setNotVerifiedMobile(this, myUserId, newMobile);
			}
		}
	}



	private void startTimer() {
		verifyTime = SystemClock.elapsedRealtime();

		// Calling again while a countdown runs only resets verifyTime, so the running timer
		// restarts its count from zero and no second timer is created.
		if (timer == null) {
			timer = new Timer(true);

			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					long period = (SystemClock.elapsedRealtime() - verifyTime);

					// Ticks start at 0 ms and repeat every 1000 ms. Seconds elapsed are posted to
					// the UI thread until 61 s, then the timer cancels itself from its own thread.
					if(period < 61000){
						handler.obtainMessage(VERIFY_TIME_HANDLER_ID, (int)(period / 1000) , 0).sendToTarget();	
					}else{
						endTimer();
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

	/**
	 * The number sent is the stored unverified one, not the current text field, so editing the
	 * field after requesting a code does not change what is verified.
	 */
	private void verify() {
		String code = editVerifyNum.getText().toString();

		if(StringUtils.isEmpty(code)){
			showPrompt(R.string.input_code);			
		}else{
			String mobile  = Config.BindMobile.getNotVerifiedMobile(this, myUserId);

			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.setPackage(getPackageName());
			intent.putExtra("command", Consts.CommandSend.VERIFY_MOBILE_RESULT_SEND);
			intent.putExtra("rancode", code);
			intent.putExtra("mobile", mobile);

			sendBroadcast(intent);
		}
	}

	private void showTime(int second) {
		// Example: 15.4 s elapsed gives arg1 15 and a label counting 45 seconds. At arg1 60 the
		// remaining time is 0, so the button is re-enabled with its original text.
		int time = 60 - second;

		btnVerify.setText(String.valueOf(time)+"秒后重新发送");
		btnVerify.setFocusable(false);
		btnVerify.setClickable(false);

		if(time < 1){
			btnVerify.setText("点击获取验证码");
			btnVerify.setFocusable(true);
			btnVerify.setClickable(true);
		}
	}


	private void showPrompt(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();	
	}

	/**
	 * Any touch that reaches the activity hides the soft keyboard; the mobile field's window token
	 * serves for the whole window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editMobile.getWindowToken(),0);
		return super.onTouchEvent(event);
	}

	public void onReturnBtnClick(View view) {
		if(isRegister){

		}

		finish();
	}

	/**
	 * Back with no repeat goes through the return handler, which finishes the activity; false is
	 * returned for every key, so no key is reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){     
			onReturnBtnClick(null);
		}     

		return false;
	}


	/**
	 * Static class with a weak reference, so pending countdown ticks do not hold a closed
	 * activity; once the activity is collected, messages are ignored.
	 */
	private static class MHandler extends Handler {
		WeakReference<ModifyMobileActivity> outerClass;

		MHandler(ModifyMobileActivity activity) {
			outerClass = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ModifyMobileActivity act = outerClass.get();

			if (act != null) {
				switch (msg.what) {

				case VERIFY_TIME_HANDLER_ID:	
					act.showTime(msg.arg1);
					break;


				case UPDATA_VIEW:
					act.initView();
					break;
				}
			}

		}

	}
	/**
	 * The positive button clears the number field so another number can be entered; the negative
	 * button closes the screen.
	 */
	private void showMobileBindDialog(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您已经绑定了手机号码").setPositiveButton("绑定其他号码", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				editMobile.setText("");
			}
		}).setNegativeButton("知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).create().show();
	}

	class DataReceiver extends BroadcastReceiver {

		private void bindMobileResult(Intent intent, Boolean isVerifyFail) {
			// Status codes: 0 fails, 1 bound, 2 number already bound, 4 code mismatch; other
			// values only refresh. A missing status counts as 0.
			byte status = intent.getByteExtra("status", (byte)0);

			switch (status) {
			case 0:
				// A failed code check returns early, so UPDATA_VIEW is not sent and the screen is
				// not reloaded.
				if(isVerifyFail){
					showPrompt(R.string.mobile_verify_fail);
					return;
				}
				showPrompt(R.string.mobile_submit_fail);
				break;

			case 1:
				showPrompt(R.string.mobile_bind_success);			
				break;

			case 2:
				showPrompt(R.string.phonenum_bind);			
				break;

			case 4:
				showPrompt(R.string.mobile_no_match);			
				break;

			default:
				break;
			} 

			handler.sendEmptyMessage(UPDATA_VIEW);			
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Consts.Action.VERIFY_MOBILE)) {
				bindMobileResult(intent, false);
			}else if(intent.getAction().equals(Consts.Action.VERIFY_MOBILE_RESULT)){
				String mobile = intent.getStringExtra("mobile");

				String notVerifiedNumber = Config.BindMobile.getNotVerifiedMobile(context, myUserId);

				// A verify reply is handled only when its number equals the stored unverified
				// number prefixed with "+86-"; replies for any other number are ignored.
				if(mobile.equals("+86-"+notVerifiedNumber)){
					bindMobileResult(intent, true);				
				}

			}else if(intent.getAction().equals(Consts.Action.USER_INFO)){
				handler.sendEmptyMessage(UPDATA_VIEW);
			}
		}

	}

}
