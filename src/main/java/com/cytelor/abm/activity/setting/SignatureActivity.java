/*
 * Edits the current user's signature: the stored value is loaded into a text field, and a live
 * counter shows its length out of 30. A TextWatcher trims input beyond that limit. On confirm,
 * unchanged text just closes the screen. Changed text is written to the local user row, command
 * 503 is sent, and the screen closes in modifySuccess once the base receiver reports success.
 */
package com.cytelor.abm.activity.setting;

import android.content.Context;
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

public class SignatureActivity extends SettingBaseActivity implements
		ModifyInfoResult {

	private EditText etxtSignature;

	private TextView txtNumber;

	private String oldSignature;

	/**
	 * Limit checked by the TextWatcher; the counter strings hard-code the same 30.
	 */
	private int maxSize = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signature);

		findViews();

		init();

		showTextNumber();
	}

	private void findViews() {
		etxtSignature = (EditText) findViewById(R.id.etxtSignature);
		txtNumber = (TextView) findViewById(R.id.number);
	}

	private void init() {
		// With no stored row, oldSignature stays null.
		UserInfo info = userData.find(myUserId);
		if (info != null) {
			oldSignature = info.getSignature();
		}
		txtNumber.setText(String.valueOf(StringUtils.strLen(oldSignature))
				+ "/30");
		etxtSignature.setText(oldSignature);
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
				txtNumber.setText(String.valueOf(number) + "/30");
				selectionStart = etxtSignature.getSelectionStart();
				selectionEnd = etxtSignature.getSelectionEnd();

				// beforeText is the sequence last passed to onTextChanged. Past maxSize, the
				// character before the cursor is removed: typing a 31st character with the cursor
				// at 31 deletes range 30..31. setText fires this watcher again, so the check
				// repeats on the shorter text.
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
	public void onEnsureBtnClick(View v) {
		String strSignature = etxtSignature.getText().toString();

		if (oldSignature.equals(strSignature)) {
			finish();
		} else {
			// The local row is updated before the command goes out, so it holds the new text
			// whatever the reply.
			userData.setColumnInfo(PacketDigest.instance().getUserId(),
					"signature", strSignature);
			sendCmd(503);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A touch outside the field hides the soft keyboard, then normal handling continues.
		imm.hideSoftInputFromWindow(etxtSignature.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void modifySuccess() {
		finish();
	}
}
