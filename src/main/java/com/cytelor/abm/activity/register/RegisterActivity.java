/*
 * First registration step: collects an email and a password entered twice, offering email
 * completions while typing. The fields are prefilled from Config.Register, and saveInputData
 * writes them back when the user leaves by Next or by the back key, so a later instance of this
 * screen can restore them. A valid Next click forwards the email and password as intent extras to
 * RegisterActivity2 and finishes this screen; the return button and the back key go to
 * LoginActivity instead.
 */
package com.cytelor.abm.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.setting.WebViewActivity;
import com.cytelor.abm.adapter.LoginAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class RegisterActivity extends BaseActivity {
    private AutoCompleteTextView etxEmail;

    private EditText etxtPassword;
    private EditText etxtPasswordAgain;

    private LoginAdapter loginAdapter;
    /**
     * 密码最小6位
     */
    private static final int PASSWD_MIN_LENGTH = 6;

    /**
     * Suffix list for the email drop-down; each entry is appended to the typed name.
     */
    String[] stringArray = Consts.ARRAY_EMAIL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        findViews();
        initCommon();
        autoTestChange();
    }

    /**
     * 初始化View
     */
    private void findViews() {
        etxEmail = (AutoCompleteTextView) findViewById(R.id.etxtEmail);
        etxtPassword = (EditText) findViewById(R.id.etxtPassword);
        etxtPasswordAgain = (EditText) findViewById(R.id.etxtAgainPassword);
    }

    /**
     * 初始化共通
     */
    public void initCommon() {
        // 帐户名下拉框
        loginAdapter = new LoginAdapter(this);

        // 加载保存数据
        final String registerEmail = Config.Register.getRegisterEmail(this);
        final String registerPassword = Config.Register.getRegisterPassword(this);
        final String againPassword = Config.Register.getAgainPassword(this);

        if (registerEmail != null) {
            etxEmail.setText(registerEmail);
        }

        if (registerPassword != null) {
            etxtPassword.setText(registerPassword);
        }

        if (againPassword != null) {
            etxtPasswordAgain.setText(againPassword);
        }

        // The adapter's mList is filled by the watcher in autoTestChange, not here.
        etxEmail.setAdapter(loginAdapter);
        etxEmail.setDropDownVerticalOffset(2);
    }

    /**
     * 自动补齐
     */
    public void autoTestChange() {
        etxEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String input = s.toString();
                // Suggestions are rebuilt from scratch on every change; clearing also leaves an
                // empty list when the field is emptied.
                loginAdapter.mList.clear();

                if (input.length() > 0) {

                    // commonly used mail endings
                    int index = input.indexOf("@");
                    // With text before the '@', the typed prefix is kept and only entries
                    // containing the typed suffix are offered: for "tom@gm", startStr is "tom" and
                    // endStr is "@gm", and every entry containing "@gm" is offered after "tom". A
                    // leading '@' (index 0) or no '@' at all falls to the else branch, which
                    // appends every entry to the whole input.
                    if (index > 0) {
                        String startStr = input.substring(0, index);
                        String endStr = input.substring(index, input.length());
                        for (int i = 0; i < stringArray.length; i++) {

                            if (stringArray[i].indexOf(endStr) >= 0) {
                                loginAdapter.mList.add(startStr + stringArray[i]);
                            }
                        }
                    } else {

                        for (int i = 0; i < stringArray.length; i++) {
                            loginAdapter.mList.add(input + stringArray[i]);
                        }

                    }
                }

                loginAdapter.notifyDataSetChanged();
                etxEmail.showDropDown();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The drop-down may appear from the first typed character.
        etxEmail.setThreshold(1);

    }

    /**
     * 页头返回
     */
    public void onReturnBtnClick(View view) {
        // Unlike the back key, this path does not save the fields before leaving.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 条款服务
     * 
     * @param view
     */
    public void onAgreementClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("flag", 7);
        startActivity(intent);
    }

    /**
     * 下一步页面按钮
     */
    public void onNextBtnClick(View view) {
        // page data
        final String registerEmail = etxEmail.getText().toString().trim();
        // Passwords are not trimmed, so spaces count toward the length and the match; only the
        // email is trimmed.
        final String registerPassword = etxtPassword.getText().toString();
        final String againPassword = etxtPasswordAgain.getText().toString();

        // 数据检验判断
        if (!StringUtils.isEmpty(registerEmail) && !StringUtils.isEmpty(registerPassword)
                && !StringUtils.isEmpty(againPassword)) {
            // 判断数据是否包括中文、日文
            if (isCN(registerEmail)) {
                // Checks run in order and only the first failure is reported: non-ASCII email, bad
                // email format, either password shorter than PASSWD_MIN_LENGTH (for example
                // "12345" fails), then mismatch.
                tipMessage(R.string.register_chn_email);

            } else if (!CommonUtil.isEmail(registerEmail)) {
                tipMessage(R.string.email_error);

            } else if ((againPassword.length() < PASSWD_MIN_LENGTH)
                    || (registerPassword.length() < PASSWD_MIN_LENGTH)) {
                // 密码长度不少于6位
                tipMessage(R.string.password_limit);
            } else if (!againPassword.equals(registerPassword)) {
                tipMessage(R.string.again_password_error);

            } else {
                // Saved first, so when RegisterActivity2's return button starts this screen again,
                // initCommon finds the fields in Config.Register.
                saveInputData();
                Intent intent = new Intent(this, RegisterActivity2.class);
                intent.putExtra("email", registerEmail);
                intent.putExtra("password", registerPassword);
                // Reuse existing instance
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // If a RegisterActivity2 is already in the task it is brought forward instead of
                // being recreated, and its onNewIntent and onResume pick up these extras.
                startActivity(intent);
                finish();
            }
        } else {
            tipMessage(R.string.register_empty);
        }
    }

    /**
     * 保存输入框中数据
     */
    private void saveInputData() {
        final String RegisterEmail = etxEmail.getText().toString();
        final String registerPassword = etxtPassword.getText().toString();
        final String againPassword = etxtPasswordAgain.getText().toString();

        Config.Register.save(this, RegisterEmail, registerPassword, againPassword);
    }

    /**
     * 提示消息框
     * 
     * @param tipId
     */
    private void tipMessage(int tipId) {
        Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Activity回退事件
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Saves the draft and opens LoginActivity, then still passes the key on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveInputData();
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断字符是否中文、日文
     * 
     * @param str 字符串
     * @return true：中日文；false：非中日文;
     */
    public boolean isCN(String str) {
        final boolean flag = false;
        try {
            // UTF-8 encodes ASCII in one byte and every other character in two or more, so any
            // non-ASCII character makes the byte count differ from the length: "abc" gives 3 bytes
            // for 3 chars, so false; "a中" gives 4 bytes for 2 chars, so true. Accented Latin
            // letters such as "é" are caught as well, not only Chinese or Japanese.
            final byte[] bytes = str.getBytes("UTF-8");
            // 多字节字符说明含有非ASCII字符
            if (bytes.length != str.length()) {
                return true;
            }
        } catch (Exception e) {
            // On an encoding failure the method falls back to false.
            LogUtil.e("isCN" + e.getMessage());
        }

        return flag;
    }

    /**
     * 点其他图层消除键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 得到InputMethodManager的实例
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(etxEmail.getWindowToken(), 0);

        return super.onTouchEvent(event);
    }
}
