/*
 * Edits one of five text fields of the current user's profile, chosen by the byte extra flag,
 * which defaults to 1. init maps the flag to the stored value, a title and a length limit. The
 * TextWatcher keeps the counter current and trims input to that limit. onItemBtnClick writes the
 * text to the matching column and sends command 503 through the base class. The screen closes on
 * an unchanged value, or after sending once the base receiver calls modifySuccess.
 */
package com.cytelor.abm.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.StringUtils;

public class UserItemModifyActivity extends SettingBaseActivity implements
		ModifyInfoResult {

	private EditText etxtSignature;

	private TextView txtNumber;

	private TextView title;

	/**
	 * Holds whichever field the flag selects, not only a signature.
	 */
	private String oldSignature;

	private byte item;

	/**
	 * Set in init to maxASize or maxBSize; the watcher builds the counter suffix from it.
	 */
	private int maxSize;

	private int maxASize = 10;

	private int maxBSize = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xx_user_item_info);

		findViews();

		init();

		showTextNumber();
	}

	private void findViews() {
		etxtSignature = (EditText) findViewById(R.id.xx_user_item);
		txtNumber = (TextView) findViewById(R.id.xx_item_num);
		title = (TextView) findViewById(R.id.xx_item_title);
	}

	private void init() {
		UserInfo info = userData.find(myUserId);
		Intent intent = getIntent();
		// Flag to field: 1 school, 2 favorite, 3 job, 4 status, 5 haunt, with limits 30, 10, 10,
		// 30, 30. Any other value matches no branch, so maxSize stays 0 and oldSignature null.
		item = intent.getByteExtra("flag", (byte) 1);
		if (item == 1) {
			if (info != null) {
				oldSignature = info.getSchool();
			}
			title.setText(R.string.xx_info_company);
			maxSize = maxBSize;
			// The suffix here is written by hand and must match maxSize, which the watcher uses
			// from the next edit on.
			txtNumber.setText(String.valueOf(StringUtils
					.strLen(oldSignature)) + "/30");
			etxtSignature.setText(oldSignature);

		} else if (item == 2) {
			if (info != null) {
				oldSignature = info.getFavorite();
			}
			maxSize = maxASize;
			title.setText(R.string.xx_info_department);
			txtNumber.setText(String.valueOf(StringUtils
					.strLen(oldSignature)) + "/10");
			etxtSignature.setText(oldSignature);

		} else if (item == 3) {
			if (info != null) {
				oldSignature = info.getJob();
			}
			maxSize = maxASize;
			title.setText(R.string.xx_info_position);
			txtNumber.setText(String.valueOf(StringUtils
					.strLen(oldSignature)) + "/10");
			etxtSignature.setText(oldSignature);

		} else if (item == 4) {
			if (info != null) {
				oldSignature = info.getStatus();
			}
			maxSize = maxBSize;
			title.setText(R.string.xx_info_addr);
			txtNumber.setText(String.valueOf(StringUtils
					.strLen(oldSignature)) + "/30");
			etxtSignature.setText(oldSignature);

		} else if (item == 5) {
			if (info != null) {
				oldSignature = info.getHaunt();
			}
			maxSize = maxBSize;
			title.setText(R.string.xx_info_qzone);
			txtNumber.setText(String.valueOf(StringUtils
					.strLen(oldSignature)) + "/30");
			etxtSignature.setText(oldSignature);

		}

		Editable edt = etxtSignature.getText();
		Selection.setSelection(edt, edt.length());
	}

	private void showTextNumber() {
		etxtSignature.addTextChangedListener(new TextWatcher() {
			private CharSequence beforeText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				beforeText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = etxtSignature.getText().toString();
				int number = StringUtils.strLen(text);
				txtNumber.setText(String.valueOf(number) + "/" + maxSize);
				selectionStart = etxtSignature.getSelectionStart();
				selectionEnd = etxtSignature.getSelectionEnd();

				// Same trim as the signature screen: past maxSize the character before the cursor
				// is dropped, and setText re-runs the watcher until the text fits. With flag 2,
				// typing an 11th character removes it.
				if (StringUtils.strLen(String.valueOf(beforeText)) > maxSize) {
					s.delete(selectionStart - 1, selectionEnd);
					etxtSignature.setText(s);
					etxtSignature.setSelection(selectionStart);
				}
			}
		});
	}

	public void onReturnBtnClick(View v) {
		finish();
	}

	/**
	 * 确定按钮
	 * 
	 * @param v
	 */
	public void onItemBtnClick(View v) {
		String strSignature = etxtSignature.getText().toString();

		// Comparing with the loaded value skips both the save and the network command when nothing
		// changed.
		if (oldSignature.equals(strSignature)) {
			finish();
		} else {
			// Column names mirror the getters used in init; a new flag needs a branch in both
			// places.
			if (item == 1) {
				userData.setColumnInfo(PacketDigest.instance().getUserId(),
						"school", strSignature);
			} else if (item == 2) {
				userData.setColumnInfo(PacketDigest.instance().getUserId(),
						"favorite", strSignature);
			} else if (item == 3) {
				userData.setColumnInfo(PacketDigest.instance().getUserId(),
						"job", strSignature);
			} else if (item == 4) {
				userData.setColumnInfo(PacketDigest.instance().getUserId(),
						"status", strSignature);
			} else if (item == 5) {
				userData.setColumnInfo(PacketDigest.instance().getUserId(),
						"haunt", strSignature);
			}
			sendCmd(503);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtSignature.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void modifySuccess() {
		finish();
	}
}
