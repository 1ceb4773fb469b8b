/*
 * Lets the user rename a group chat. It prefills an edit box with the stored room name, or with
 * the members' names joined by "、" when the stored name contains "群聊", and shows how many of 20
 * length units remain. Confirming a changed name broadcasts a modify command to the service and
 * shows a progress dialog. The reply comes back as a CHATROOM_INFO_MODI broadcast, which is caught
 * only between onStart and onStop and forwarded to MHandler. On success the handler saves the name
 * locally and closes the screen; on failure it shows a toast, and it cancels the dialog in both
 * cases.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

/**
 * @功能描述 群聊信息设置
 * 
 */
public class GroupChatInfoSetActivity extends Activity implements View.OnClickListener {

	private static final int MODIFY_FAIL = 1;// 群聊昵称修改失败 
	private static final int MODIFY_OK = 2;// 群聊昵称修改成功 

	/**
	 * Limit in StringUtils.strLen units, which may not equal the char count; init writes a literal
	 * "/20" while the watcher uses maxSize, so both must change together.
	 */
	private int maxSize = 20;
	private EditText etxtSignature;
	private TextView txtNumber;
	/**
	 * Read from the "room_id" int extra in init; 0 when the extra is absent.
	 */
	private int roomid; 
	/**
	 * Name sent with the last command; modifyGroupInfo stores this value only after the service
	 * confirms it.
	 */
	private String nameGC;
	/**
	 * Text first shown in the box, compared in onSetGroupName to skip sending an unchanged name;
	 * stays null when no local record exists.
	 */
	private String oldSignature; 
	private GroupChatInfoDataProvider gcInfo;  
	private DataReceiver dataReceiver;
	private MyProgressDialog progressDialog;
	/**
	 * MHandler holds the activity only weakly, so a queued reply does not keep a finished activity
	 * reachable.
	 */
	private Handler handler = new MHandler(this);
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_group_chat_info);
		// Views must be found before init writes to them, and the watcher is added afterwards so
		// the prefill in init does not run it.
		findViews();
		init();
		showTextNumber();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so a reply that arrives while the screen is
		// stopped is not received.
		registerDataReceiver();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
		
	}
	
	private void createProgressDialog() {
		if (progressDialog == null) {
			// Built once and reused; later calls only reset the message.
			progressDialog = new MyProgressDialog(this,
					120000,
					getString(R.string.login_timeout_error),
					getString(R.string.progress_tip),
					getString(R.string.progress_gc_name));
		} else {
			progressDialog.setMessage(getString(R.string.progress_gc_name));
		}
		progressDialog.show();
	}
	
	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 注册接收广播
	 */
	private void registerDataReceiver() {
		// A new receiver each onStart keeps the field pointing at the one that onStop unregisters.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.CHATROOM_INFO_MODI);
		registerReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	private void modifyGroupInfo() {  
		// Reached only from MHandler on MODIFY_OK, so the local record changes only after the
		// service confirms.
		gcInfo.updateRoomInfo(roomid, nameGC);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void findViews() {
		etxtSignature = (EditText) findViewById(R.id.xx_gc_info_item);
		txtNumber = (TextView) findViewById(R.id.xx_gc_info_num);

		findViewById(R.id.xx_gc_info_bt).setOnClickListener(this);// 修改
		findViewById(R.id.xx_gc_info_ret).setOnClickListener(this);// 返回
	}

	private void init() {
		roomid = getIntent().getIntExtra("room_id", 0);
		gcInfo = new GroupChatInfoDataProvider(this);
		GroupChatInfo gc = gcInfo.find(roomid);
		if(gc != null) {
			// A name containing "群聊" is treated as a default and replaced by member names.
			// Example: ids ",12,34" split to "", "12" and "34"; the empty part is skipped, giving
			// "A、B".
			if(gc.getRoomName().contains("群聊")) {
				String[] split = gc.getMasterId().split(",");
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < split.length; i++) {
					if(split[i].length() == 0) {
						continue;
					}
					// Each non-empty id must be numeric, or parseInt throws.
					UserInfo userInfo = ShareOperate.loadUserInfo(this, Integer.parseInt(split[i]), (byte) 0);
					// A member not yet stored on the phone is left out of the name.
					if(userInfo == null) {
						continue;
					}
					// A separator is added after every name except the one for the last id.
					if(i < split.length - 1) {
						sb.append(userInfo.getName() + "、");
					} else{
						sb.append(userInfo.getName());
					}
				}
				// A member left out at the end leaves its separator behind.
				if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '、') {
					sb.setLength(sb.length() - 1);
				}
				oldSignature = sb.toString();
			} else {
				oldSignature = gc.getRoomName();
			}
		}
		// Example: a 6-unit name shows "14/20".
		txtNumber.setText(String.valueOf(maxSize - StringUtils.strLen(oldSignature)) + "/20");
		etxtSignature.setText(oldSignature);
		Editable editable = etxtSignature.getText();
		// Puts the cursor after the prefilled text.
		Selection.setSelection(editable, editable.length());
	}

	private void showTextNumber() {
		etxtSignature.addTextChangedListener(new TextWatcher() {
			private CharSequence beforeText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Holds the text after the change, which afterTextChanged checks against the
				// limit.
				beforeText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = etxtSignature.getText().toString();
				int len = StringUtils.strLen(str);

				int number = maxSize - len;
				txtNumber.setText(String.valueOf(number) + "/" + maxSize);
				selectionStart = etxtSignature.getSelectionStart();
				selectionEnd = etxtSignature.getSelectionEnd();
				// When the new text exceeds maxSize, the character just before the cursor is
				// removed and the text is put back into the box.
				if (StringUtils.strLen(String.valueOf(beforeText)) > maxSize) {
					s.delete(selectionStart - 1, selectionEnd);
					etxtSignature.setText(s);
					etxtSignature.setSelection(selectionStart);

				}
			}

		});
	}

	public void onSetGroupName() { // 修改群聊昵称 
		nameGC = etxtSignature.getText().toString();
		// An unchanged name closes the screen without contacting the service.
		if(oldSignature.equals(nameGC)) {
			finish();
		} else {
			sendGroupNameCmd(nameGC); 
			// The dialog stays up until MHandler cancels it on the service's reply.
			createProgressDialog();
		} 
	}  
	
	private void sendGroupNameCmd(String name) { 
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_MODIFY_CHATROOM_INFO_SEND);
		// The service gets the room as the string "chatroom@" followed by the id, not the int
		// extra this screen received.
		intent.putExtra("room_id", "chatroom@" + roomid);
		intent.putExtra("name", name);
		sendBroadcast(intent);
	} 

	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the keyboard on any touch that no child view consumed.
		imm.hideSoftInputFromWindow((etxtSignature).getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.xx_gc_info_ret:
			finish();
			break;
		case R.id.xx_gc_info_bt:
			onSetGroupName();
			break;
		}

	} 
	
	class DataReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) { 
			if (intent.getAction().equals(Consts.Action.CHATROOM_INFO_MODI)) {
				// A missing "status" extra defaults to 0 and is treated as a failure; any non-zero
				// value is success.
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status == 0) {
					handler.sendEmptyMessage(MODIFY_FAIL);
				} else {
					handler.sendEmptyMessage(MODIFY_OK);
				}
			} 
		}
	}
	
	private static class MHandler extends Handler {
		WeakReference<GroupChatInfoSetActivity> bindClass = null;
		MHandler(GroupChatInfoSetActivity bindActivity) {
			bindClass = new WeakReference<GroupChatInfoSetActivity>(bindActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected, in which case the message is dropped.
			GroupChatInfoSetActivity act = bindClass.get();
			if(act != null) {
				// Runs before either outcome, so the dialog closes on failure as well as on
				// success.
				act.progressDialogCancel();
				switch (msg.what) {
				case MODIFY_FAIL:
					Toast.makeText(act, R.string.group_modify_fail, Toast.LENGTH_SHORT).show();
					break;
				case MODIFY_OK: 
					act.modifyGroupInfo();
					break;
				} 
			}
		}
	}
		

}
