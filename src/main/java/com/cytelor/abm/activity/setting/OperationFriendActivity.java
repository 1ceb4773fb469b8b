/*
 * Shows one friend's profile, chosen by the "user_id" intent extra, and lets the user edit the
 * remark, end the friendship, toggle the blacklist and file a report. Each action shows a progress
 * dialog and sends a command through ShareOperate, and the outcome comes back later as a broadcast
 * to DataReceiver, which is registered only between onStart and onStop. The receiver turns each
 * result into a message for MHandler, which closes the dialog, refreshes the switch or profile, or
 * finishes the activity. The profile is reloaded from UserDataProvider on each onResume and after
 * a matching user-info broadcast or a successful remark change.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.OnSwitchListener;
import com.cytelor.abm.widget.WiperSwitch;

import java.lang.ref.WeakReference;

public class OperationFriendActivity extends Activity  implements AdapterView.OnItemClickListener {
    /**
     * Message codes sent by DataReceiver and dispatched in MHandler.handleMessage; each value must
     * stay distinct for the dispatch to work.
     */
    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID=2;
    private static final int FRIEND_INFO_HANDLER_ID=3;
    private static final int FRIEND_REMARK_MODIFY_SUCCESS_HANDLER_ID=4;
    private static final int FRIEND_DELETE_SUCCESS_HANDLER_ID=5;
    private static final int BLACKLIST_ADD_SUCCESS_HANDLER_ID=6;
    private static final int BLACKLIST_REMOVE_SUCCESS_HANDLER_ID=7;
	private TextView et_remark;
	private LinearLayout  ll_complain;
	private UserDataProvider userData;
	private ImageView imgUserAvatar;
	private ImageView imgUserSex;
	private MsgDataProvider  msgDataProvider;
	private FriendDataProvider friendData;
	private UserInfo userInfo;
	private TextView modify_remark;
	private ScrollView scrollview;
	private TextView txtUserName;
	private TextView txtUserMeritValue;
	private TextView txtAcount;
	private BlacklistDataProvider blacklistData;
	private Button btnAttention;
	private WiperSwitch mwiperSwitch;
	private MyProgressDialog progressDialog;
	/**
	 * Friend being shown, read from the "user_id" extra (0 when absent) and compared with the
	 * "user_id" extra of blacklist, delete and user-info broadcasts so that results for other
	 * users are ignored.
	 */
	private int userId;
	private DataReceiver dataReceiver;
	private long startId = 0;
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * and every handleMessage call runs on that thread.
	 */
	private Handler handler =new MHandler(this);
	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep a finished
	 * activity alive; once it has been collected, handleMessage drops the message.
	 */
	private static class MHandler extends Handler {
		WeakReference<OperationFriendActivity> outerClass;
		MHandler(OperationFriendActivity outerClass) {
			this.outerClass = new WeakReference<OperationFriendActivity>(outerClass);
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			OperationFriendActivity act = outerClass.get();
			if (act != null) {
				if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {// 取消progressDialog
					act.cancelProgressDialog();
				} else if (msg.what == FRIEND_INFO_HANDLER_ID) {
					act.refreshFriendInfo();
				}else if(msg.what == BLACKLIST_ADD_SUCCESS_HANDLER_ID){
					act.changeBtnBlack();
					
				}else if(msg.what == BLACKLIST_REMOVE_SUCCESS_HANDLER_ID){
					act.changeBtnBlack();
					
				}else if(msg.what == FRIEND_DELETE_SUCCESS_HANDLER_ID){
					// A successful delete closes the profile, since the friendship it shows no
					// longer exists.
					act.finish();
				}else if(msg.what == FRIEND_REMARK_MODIFY_SUCCESS_HANDLER_ID){
					// The new remark travels in the message Bundle under "remark", as
					// modifyFriendRemarkResult put it there; changeRemark then reloads the whole
					// profile instead of using it directly.
					String remark = msg.getData().getString("remark");
					act.changeRemark(remark);
					
				}
			}
		}
	}

	/**
	 * findviews must run first because initCommon calls changeBtnBlack, which reads mwiperSwitch;
	 * getParams_2 runs after initCommon, so that first switch update uses userId 0, and onResume
	 * sets the switch again with the real id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_friend_activity);
		findviews();
		initCommon();
		getParams_2();
		addListener();
	}
	
	/**
	 * Remark last shown, set by showRemark only when non-empty; the remark dialog sends nothing
	 * when the entry equals it.
	 */
	private String last_remark;
    private void addListener() {
		modify_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prefill comes from CommonUtil.displayName applied to the shown name text and
				// the shown remark text.
				String remark=CommonUtil.displayName(txtUserName.getText().toString(),et_remark.getText().toString());
				createInputDialog(remark,R.string.friend_remark);
			
			}
		});
		btnAttention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAttentionDialog();
			}
		});
		 // Each switch change sends a request; the switch position is set again from the local
		 // blacklist by changeBtnBlack only when a success broadcast arrives.
		 mwiperSwitch.setOnSwitchListener(new OnSwitchListener() {
				@Override
				public void onSwitchChange() {
					aaBlackList();
				}
				
			});
		 ll_complain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report();
				}
			});
		
	}


	/**
	 * Builds a one-field dialog prefilled with remark, cursor at the end, titled by the tip string
	 * resource and length-limited by attachEditEvents. Confirm sends a remark-modify command only
	 * when the text is non-empty and differs from last_remark; otherwise the dialog just closes
	 * with no request. E.g. with last_remark "Tom", an entry of "Tom" or "" sends nothing and
	 * shows no progress dialog.
	 */
	private void createInputDialog(String remark, int tip) {
	        final EditText inputServer = new EditText(this);
	        inputServer.setText(remark);
	        Editable ea = inputServer.getText();
	        Selection.setSelection(ea, ea.length());
	        attachEditEvents(inputServer);
	        AlertDialog.Builder builder = new AlertDialog.Builder(OperationFriendActivity.this);
	        builder.setTitle(tip).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton(
	        		R.string.cancel, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
	        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int which) {
	            	String modifyRemark = inputServer.getText().toString();
                if ((!TextUtils.isEmpty(modifyRemark)) && (!modifyRemark.equals(last_remark))) {
                	showProgress(R.string.modify_remark_during);
                    ShareOperate.sendFriendRemarkModifyCmd(OperationFriendActivity.this,
                    		userId,
                            modifyRemark);
                }
                }

            
	        });
	        AlertDialog ad =builder.show();
	        // Touches outside do not dismiss it, so only the two buttons close the dialog.
	        ad.setCanceledOnTouchOutside(false); 
	 }
	// 控制EditText输入长度不超过14
	private void attachEditEvents(final EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {

			// Text before the current change, captured in beforeTextChanged, which the framework
			// calls before onTextChanged.
			String beforeName;

			@Override
			public void onTextChanged(CharSequence name, int start, int before,
					int count) {
				// Length is measured by StringUtils.strLen rather than String.length, so that
				// method's counting rule decides where the limit of 14 falls.
				int nameLen = StringUtils.strLen(name.toString());
				if (nameLen > 14) { // 超出长度则恢复为修改前的内容
					edit.setText(beforeName);
					Editable ea = edit.getText();
					// The cursor is moved back to the end of the restored text so typing continues
					// from there.
					Selection.setSelection(ea, ea.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence name, int start,
					int count, int after) {
				beforeName = name.toString();
			}

			@Override
			public void afterTextChanged(Editable name) {
			}
		});
	}
	/**
	 * Asks for confirmation before ending the friendship; confirm shows the progress dialog and
	 * sends the cancel-attention command, whose DELETE_FRIEND broadcast closes this screen on
	 * success. The negative button does nothing beyond the dialog's own dismissal.
	 */
	private void cancelAttentionDialog() {
		AlertDialog dialog = new AlertDialog.Builder(OperationFriendActivity.this)
		.setTitle("提示")
		.setMessage("确定解除与"+CommonUtil.displayName(userInfo)+"的好友关系？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgress(R.string.requesting);
				ShareOperate.sendCancleAttentionCmd(OperationFriendActivity.this, userId);

			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		if(msgDataProvider==null){
			msgDataProvider=new MsgDataProvider(this);
		}
		// A new DataReceiver is created on each start and removed in onStop, so results that
		// arrive while the screen is stopped are not received here.
		registerDataReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
		CurrentActivity.setCurrentActivity(14, userId);
		// Reloading here refreshes the profile and the switch each time the screen comes back to
		// the front, for example after ReportActivity or PictureHandleActivity closes.
		loadAndShowUserInfo();
		intiBtnImage();
	}


	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void getParams_2() {
		userId = getIntent().getIntExtra("user_id", 0);
	}
	  
	private void findviews() {
		modify_remark=(TextView) findViewById(R.id.modify_remark);
		et_remark=(TextView) findViewById(R.id.et_remark);
		btnAttention=(Button)findViewById(R.id.btnAttention);
		imgUserAvatar = (ImageView) findViewById(R.id.imgAvatar);
		imgUserSex = (ImageView) findViewById(R.id.imgSex);
		scrollview= (ScrollView) findViewById(R.id.scrollviewUser);
		txtUserName = (TextView) findViewById(R.id.txtName);
		txtUserMeritValue = (TextView) findViewById(R.id.txtMeritValue);
		txtAcount=(TextView) findViewById(R.id.txtAcount);
		mwiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		ll_complain=(LinearLayout) findViewById(R.id.ll_complain);
	}



	private void initCommon() {
		friendData = new FriendDataProvider(this);
		userData = new UserDataProvider(this);
		blacklistData = new BlacklistDataProvider(this);
		changeBtnBlack();
	}
	
	/**
	 * One dialog is created lazily and reused; later calls only replace its message, so the other
	 * texts and the 30000 argument come from the first call.
	 */
	private void showProgress(int tipId) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000,
					getString(R.string.net_instability),
					getString(R.string.progress_tip),
					getString(tipId));
		} else {
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog(){
		if(progressDialog!=null){
			progressDialog.cancel();
		}
	}

	/**
	 * When ShareOperate.loadUserInfo returns null, only the progress dialog is shown; a later
	 * USER_INFO broadcast for this user with status 1 reaches refreshFriendInfo, which comes back
	 * here to load and show the data.
	 */
	private void loadAndShowUserInfo() {
		if (CommonUtil.isNotUserId(userId)) {
			finish();
		}
		userInfo = ShareOperate.loadUserInfo(
				this,
				userData,
				userId, 
				(byte) 1); // 加载用户信息
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			showUserInfo();
		}
	}

	/**
	 * Each show method reads userInfo, so this runs only after a non-null load.
	 */
	private void showUserInfo() {
		showRemark();
		showUserAvatar();
		showUserNameOrId();
		showUserMeritValue();
    	showUserSex();
    	showUserAcount();
	}


	private void showUserAcount() {
		txtAcount.setText(getResources().getString(R.string.friend_add_hint)+":"
	                + userId);
	}


	private void showUserMeritValue() {
		// The nickname line is visible only when a remark exists; INVISIBLE keeps its space in the
		// layout.
		String remark = userInfo.getRemark();
		if (!TextUtils.isEmpty(remark)) {
			txtUserMeritValue.setVisibility(View.VISIBLE);
			String name = CommonUtil.displayName(userInfo.getName(),
					userInfo.getUserId());
			txtUserMeritValue.setText("昵称：" + name);
		} else {
			txtUserMeritValue.setVisibility(View.INVISIBLE);
		}

	}
	private void showRemark() {
		String remark = userInfo.getRemark();
		// An empty remark leaves both the previous text and last_remark unchanged.
		if (!TextUtils.isEmpty(remark)) {
			et_remark.setText(remark);
			last_remark=remark;
		} 

	}

	private void showUserAvatar() {
        // Loads the avatar asynchronously, with a default image picked by BitmapManager from the
        // user id and sex.
        ImageLoader.instance().showImageAsyn(imgUserAvatar,
        		userInfo.getAvatar(),
        		BitmapManager.getDefaultUserAvatar(
        				this,
        				userInfo.getUserId(),
        				userInfo.getSex()),
        		14400);
        // Tapping opens PictureHandleActivity with the big-avatar URL that FileManager2 derives
        // from the avatar, and entry 2.
        imgUserAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OperationFriendActivity.this, PictureHandleActivity.class);
				 //获取点击图片的URL
				intent.putExtra("picture_url", FileManager2.getBigAvatarUrl(userInfo.getAvatar()));
				intent.putExtra("entry", 2); 
				startActivity(intent);
				
			}
		});
	}
      
      
	private void showUserNameOrId() {
		String name = CommonUtil.displayName(userInfo);
		txtUserName.setText(name);
	}

	
	private void showUserSex() {
		// Any sex value other than SexTypes.Male shows the female image.
		if(userInfo.getSex() == SexTypes.Male.getValue())
    	{
    		imgUserSex.setBackgroundResource(R.drawable.male_img);
    		
    	}else
    	{
    		imgUserSex.setBackgroundResource(R.drawable.female_img);
    	}
	}

	/**
	 * Chooses the request from the local blacklist state: a listed user gets a remove command, any
	 * other user an add command; the switch is redrawn only on success through changeBtnBlack.
	 */
	private void aaBlackList() {
		showProgress(R.string.requesting);
		if(blacklistData.isBlackList(userId)){
			ShareOperate.removeBlack(
					this,
					userId);
		}else{
			ShareOperate.addBlack(
					this,
					userId);
			
		}

	}
	
	/**
	 * ReportActivity reads the display name from the "name" extra to build its report text.
	 */
	public void report(){
		Intent intent = new Intent(this,ReportActivity.class);
		intent.putExtra("name", CommonUtil.displayName(userInfo));
		startActivity(intent);
	}
	
	/**
	 * Listens for the five result actions handled in onReceive.
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.ADD_BLACKLIST);
		filter.addAction(Consts.Action.REMOVE_BLACKLIST);
		filter.addAction(Consts.Action.DELETE_FRIEND);
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.FRIEND_REMARK_MODIFY);
		registerReceiver(dataReceiver, filter);
	}
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * Results reach the views through the handler messages, while toasts are shown directly from
	 * the receiver.
	 */
	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tip) {
			Toast.makeText(OperationFriendActivity.this, tip,
					Toast.LENGTH_LONG).show();
		}
		
		private boolean isNotCurrentUserId(Intent intent) {
			
			return !isCurrentUserId(intent);
		}

		private boolean isCurrentUserId(Intent intent) {
			return intent.getIntExtra("user_id", 0) == userId;
		}
		
		/**
		 * A result of 1, or a missing extra, counts as success and refreshes the switch; 0 shows a
		 * failure toast; any other value shows nothing.
		 */
		private void addBlackResult(Intent intent) {
			if (isNotCurrentUserId(intent)) {
				return ;
			}
			byte result = intent.getByteExtra("result",
					(byte) 1);
			switch (result) {
			case 0:
				showTip(R.string.add_black_fail);
				break;
			case 1:
				handler.sendEmptyMessage(BLACKLIST_ADD_SUCCESS_HANDLER_ID);
				showTip(R.string.add_black_success);
				break;
			}
		}

		/**
		 * Unlike the other result handlers there is no user-id check, so any remark-modify
		 * broadcast is applied; a missing result counts as success.
		 */
		private void modifyFriendRemarkResult(Intent intent) {
			byte result = intent.getByteExtra("result",(byte) 1);
			String remark = intent.getStringExtra("remark");
			switch (result) {
			case 0:
				showTip(R.string.modify_remark_fail);
				break;
			case 1:
				Message msg= Message.obtain();
				msg.what =FRIEND_REMARK_MODIFY_SUCCESS_HANDLER_ID;
				Bundle bundle = new Bundle();
				bundle.putString("remark", remark);
				msg.setData(bundle);
				handler.sendMessage(msg);
				showTip(R.string.modify_remark_success);
				break;
			}
		}
		
		private void removeBlackResult(Intent intent) {
			if (isNotCurrentUserId(intent)) {
				return ;
			}
			byte result = intent.getByteExtra("result",(byte) 1);
			switch (result) {
			case 0:
				showTip(R.string.remove_black_fail);
				break;
			case 1:
				handler.sendEmptyMessage(BLACKLIST_REMOVE_SUCCESS_HANDLER_ID);
				showTip(R.string.remove_black_success);
				break;
			}
		}
		/**
		 * Here a missing result defaults to 0 and so counts as failure; on 1 the handler finishes
		 * the activity.
		 */
		private void deleteFriendResult(Intent intent) {
			if (isNotCurrentUserId(intent)) {
				return;
			}
			byte result = intent.getByteExtra("result",
					(byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.delete_friend_fail);
				break;
			case 1:
				handler.sendEmptyMessage(FRIEND_DELETE_SUCCESS_HANDLER_ID);
				showTip(R.string.delete_friend_success);
				
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every listened action cancels the progress dialog; USER_INFO for this user with
			// status 1 also reloads the profile.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals(Consts.Action.ADD_BLACKLIST)) {
				addBlackResult(intent);
			}else if (action.equals(Consts.Action.REMOVE_BLACKLIST)) {
				removeBlackResult(intent);
			} else if (action.equals(Consts.Action.DELETE_FRIEND)) {
				deleteFriendResult(intent);
			}else if (action.equals(Consts.Action.FRIEND_REMARK_MODIFY)) {
				modifyFriendRemarkResult(intent);
			}else if (action.equals(Consts.Action.USER_INFO)) {
				if (isCurrentUserId(intent) && intent.getByteExtra("status", (byte) 0) == 1) {
					handler.sendEmptyMessage(FRIEND_INFO_HANDLER_ID);
				}
			}
		}
		
	}
	
	private void changeRemark(String remark) {
		loadAndShowUserInfo();
	}	
	
	private void refreshFriendInfo() {
		loadAndShowUserInfo();
	}
	  
	private void intiBtnImage() {
		changeBtnBlack();
	}


	/**
	 * The switch mirrors BlacklistDataProvider for userId, so its position comes from local data,
	 * not from the user's tap.
	 */
	protected void changeBtnBlack() {
		mwiperSwitch.setStatus(blacklistData.isBlackList(userId));
	}  
	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing so its window does not outlive the activity.
		cancelProgressDialog();
		super.onDestroy();
	}
	
	/**
	 * Opens ShareOfUserActivity for the same user, whatever item was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this,ShareOfUserActivity.class); 
		intent.putExtra("user_id", userId);
		startActivity(intent);
		
	}
	public void onReturnBtnClick(View view) {
		finish();	
	}

	
}
