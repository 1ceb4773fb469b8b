/*
 * Lets the user pick phone contacts and invite them by SMS. A GetContactTask queries the contacts
 * provider off the UI thread and keeps rows whose number looks like an 11-digit mobile. When it
 * finishes, it replaces contactList and rebuilds the adapter; typing in the search field starts a
 * new task filtered by that text. Row taps and the select-all box set each InviteContact's isCheck
 * flag and keep choiceMobileList, the numbers to send to, in step. The confirm button joins
 * choiceMobileList into one smsto: address and opens the system SMS composer with a greeting and
 * the invite text.
 */
package com.cytelor.abm.activity.invite;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.InviteOfContactAdapter;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.InviteContact;
import com.cytelor.abm.sync.SyncLocalContact;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请联系人好友
 */
public class InviteOfContactActivity extends BaseActivity {

	private ListView listview;
	private CheckBox chkboxAllChoice;

	private EditText txtSearchContact;
	/**
	 * 存选择的好友
	 */
	private List<String> choiceMobileList;

	/**
	 * Replaced as a whole by each finished GetContactTask; the select-all handler and
	 * addAllContact index into whatever list is current at the time.
	 */
	private ArrayList<InviteContact> contactList = new ArrayList<InviteContact>();

	/**
	 * Both indexes must follow the column order of PHONES_PROJECTION in getPhoneContacts: display
	 * name first, number second.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;// 获取姓名光标的索引

	private static final int PHONES_NUMBER_INDEX = 1;// 获取联系人电话的索引

	private InviteOfContactAdapter adapter;

	private static final int DIALOG_KEY = 0;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	private UserDataProvider userData;

	/**
	 * Sender's display name, used in the SMS greeting.
	 */
	private String name;

	private int myUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_of_contact);
		// Views, the empty list and the adapter are set up before the first task starts, because
		// the task's completion uses listview and replaces contactList.
		findviews();
		initCommon();
		userData();
		// An empty key loads every phone row without a filter.
		getTask().execute("");
	}

	private GetContactTask getTask() {
		return new GetContactTask();
	}

	@Override
	protected void onStart() {
		// Listeners are attached in onStart, after onCreate has found the views they go on.
		attachEvents();
		itemClick();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 查找控件
	 */
	private void findviews() {
		listview = (ListView) findViewById(R.id.list);
		chkboxAllChoice = (CheckBox) findViewById(R.id.chkboxAllChoice);
		txtSearchContact = (EditText) findViewById(R.id.etxtMobile);
	}

	/**
	 * 设置名称
	 */
	private void userData() {
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		name = CommonUtil.displayName(userData.getOwnInfo(myUserId));
	}

	private void attachEvents() {
		txtSearchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit starts a new task that fills its own list and hands it to contactList
				// when done; tasks can overlap.
				getTask().execute(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		chkboxAllChoice
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The select-all flag is capped at 50 rows: with 120 contacts, indexes
							// 0 to 49 are checked and a tip shows; with 30, all 30 are checked.
							if (contactList.size() > 50) {
								showTip(R.string.invite_cotact_num);
								for (int i = 0; i < 50; i++) {
									contactList.get(i).isCheck = true;
								}
							} else {
								for (int i = 0; i < contactList.size(); i++) {
									contactList.get(i).isCheck = true;
								}
							}
							dataChanged();
							// addAllContact copies the mobile of each contact marked checked, so
							// the send list matches what the list shows.
							addAllContact();
							chkboxAllChoice.setTextColor(getResources().getColor(
									R.color.room_notice));
						} else {
							// Unchecking covers every row, and removeAllCheck then empties
							// choiceMobileList, including numbers picked before the last search.
							for (int i = 0; i < contactList.size(); i++) {
								contactList.get(i).isCheck = false;
							}
							dataChanged();
							removeAllCheck();
							chkboxAllChoice.setTextColor(getResources().getColor(
									R.color.white));
						}
					}
				});
	}

	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	private void initCommon() {
		contactList = new ArrayList<InviteContact>();
		choiceMobileList = new ArrayList<String>();
		adapter = new InviteOfContactAdapter(this);
	}

	private void bindViews() {
		// A new adapter is built around the current contactList each time, so the rows match the
		// list the task just delivered; removeDialog then drops any dialog kept under DIALOG_KEY.
		adapter = new InviteOfContactAdapter(this, contactList);
		listview.setAdapter(adapter);
		listview.setTextFilterEnabled(true);
		removeDialog(DIALOG_KEY);
	}

	private void itemClick() {
		// 添加点击
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's checkbox is updated directly through the ViewHolder tag, so the
				// visible box changes without a full notifyDataSetChanged.
				InviteOfContactAdapter.ViewHolder viewHolder = (InviteOfContactAdapter.ViewHolder) view.getTag();
				InviteContact inviteContact = adapter.getItem(position);
				// A checked row is unchecked and its mobile removed; an unchecked row is checked
				// and its mobile added once.
				if (inviteContact.isCheck()) {
					adapter.getItem(position).setCheck(false);
					removeChoiceContact(inviteContact.getMobile());
					viewHolder.invite_of_contact_checkBox.setChecked(false);
				} else {
					adapter.getItem(position).setCheck(true);
					addChoiceContact(inviteContact.getMobile());
					viewHolder.invite_of_contact_checkBox.setChecked(true);
				}
			}
		});
	}

	/**
	 * 返回按钮点击
	 * 
	 * @param view
	 */
	public void onReturnBtnClick(View view) {
		this.finish();
	}

	/**
	 * 确认按钮点击
	 * 
	 * @param view
	 */
	public void onEnsureBtnClick(View view) {
		if (choiceMobileList == null || choiceMobileList.size() == 0) {
			Toast.makeText(this, R.string.contact_invite_null,
					Toast.LENGTH_SHORT).show();
		} else {
			StringBuffer moblieBuffer = new StringBuffer();
			// Numbers are joined with semicolons, so the list a, b, c gives the address
			// "smsto:a;b;c".
			for (int i = 0; i < choiceMobileList.size(); i++) {
				if (i == 0) {
					moblieBuffer.append(choiceMobileList.get(i));
				} else {
					moblieBuffer.append(";").append(choiceMobileList.get(i));
				}
			}
			Intent localIntent = new Intent("android.intent.action.SENDTO",
					Uri.parse("smsto:".concat(moblieBuffer.toString())));
			// The body is a fixed greeting with the sender's display name, followed by
			// R.string.invite.
			localIntent.putExtra("sms_body", "阿弥陀佛，我是" + name + "，"
					+ getString(R.string.invite));
			startActivity(localIntent);
		}
	}

	/**
	 * 得到手机通讯录联系人信息
	 */
	private class GetContactTask extends AsyncTask<String, String, String> {
		/**
		 * Each task owns this list, so a task's rows reach contactList only through its own
		 * onPostExecute.
		 */
		private ArrayList<InviteContact> found = new ArrayList<InviteContact>();

		@Override
		public String doInBackground(String... params) {
			// Runs on a worker thread; params[0] is the search text, which is empty for the full
			// list.
			getPhoneContacts(params[0]);
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the UI thread; when tasks overlap, the one that finishes last sets the shown
			// list, which may not be the newest search.
			contactList = found;
			bindViews();
			adapter.notifyDataSetChanged();
		}

		public void getPhoneContacts(String key) {
            ContentResolver resolver = InviteOfContactActivity.this.getContentResolver();
            // Each task fills its own list, so rows from an earlier search never mix with the
            // new result.
            found.clear();
            Cursor phoneCursor = null;

            try {
                String[] PHONES_PROJECTION = new String[] {
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
                };

                // The search text goes in as selection arguments with % on both sides, so "138"
                // matches any name or number containing "138".
                if(!TextUtils.isEmpty(key)) {
                    String sql = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
                    phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, sql, new String[] {"%" + key + "%", "%" + key + "%"}, null);
                } else {
                    phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                }

                // 取得电话号码(可能存在多个号码)
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor
                            .getString(PHONES_NUMBER_INDEX);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        String contactName = phoneCursor
                                .getString(PHONES_DISPLAY_NAME_INDEX);
                        InviteContact inviteContact = new InviteContact();
                        inviteContact.name = contactName;
                        // Only numbers that pass IsUserNumber are kept: "13812345678" passes,
                        // while "+8613812345678" and "138 1234 5678" fail on length.
                        if (IsUserNumber(phoneNumber)) {
                            inviteContact.mobile = phoneNumber;
                            inviteContact.isCheck = false;
                            found.add(inviteContact);
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure, including a null cursor, is logged here, and the list keeps only
                // the rows added before it.
                LogUtil.e("getPhoneContacts " + e.getMessage());
            } finally {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }

            // SyncLocalContact receives the collected rows on this worker thread after the cursor
            // is closed, even when the query failed.
            new SyncLocalContact(InviteOfContactActivity.this, found).sync();
		}
	}

	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtSearchContact.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	/**
	 * 判断是否为以1开头的11位手机号码
	 * 
	 * @param phoneStr
	 */
	public static boolean IsUserNumber(String phoneStr) {
		boolean re = false;
		// Only the length and the first character are tested, so "1abcdefghij" also passes.
		if (phoneStr.length() == 11 && phoneStr.startsWith("1")) {
			re = true;
		}
		return re;
	}

	/**
	 * 全选后把联系人添加到集合中
	 */
	private void addAllContact() {
		if (contactList == null && contactList.size() < 1
				&& choiceMobileList == null)
			return;
		int contactSize = contactList.size();
		// The list is cleared and refilled with the mobile of each checked row; unlike
		// addChoiceContact, this does not skip a number that two rows share.
		if (choiceMobileList.size() > 0)
			choiceMobileList.clear();
		for (int i = 0; i < contactSize; i++) {
			if (contactList.get(i).isCheck)
				choiceMobileList.add(contactList.get(i).getMobile());
		}
	}

	/**
	 * 去掉全选
	 */
	private void removeAllCheck() {
		if (choiceMobileList == null)
			return;
		choiceMobileList.clear();
	}

	/**
	 * 添加联系人到要邀请的联系人中
	 * 
	 * @param mobile
	 *            手机号码
	 */
	private void addChoiceContact(String mobile) {
		// The contains check stops repeated taps from adding the same number twice.
		if (choiceMobileList.contains(mobile) == false) {
			choiceMobileList.add(mobile);
		}

	}

	/**
	 * 删除不要邀请的联系人
	 * 
	 * @param mobile
	 *            手机号码
	 */
	private void removeChoiceContact(String mobile) {
		if (choiceMobileList.contains(mobile)) {
			// remove(Object) drops only the first equal entry.
			choiceMobileList.remove(mobile);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param tipId
	 *            提示消息的id
	 */
	private void showTip(int tipId) {
		Toast toast = Toast.makeText(this, tipId, Toast.LENGTH_LONG);
		toast.show();
	}
}
