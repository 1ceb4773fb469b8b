/*
 * First step of password recovery: the user enters an email address or mobile number, prefilled
 * from ShareData with the last account tried. onNextBtnClick validates the input, stores it back
 * into ShareData and triggers the email or mobile request inherited from the base class.
 * redirect() then opens PasswordFindActivity2 with the account and closes this screen; it relies
 * on the account field set by a successful onNextBtnClick.
 */
package com.cytelor.abm.activity.passwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.PasswordFindBaseActivity;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * 找回密码
 */
public class PasswordFindActivity extends PasswordFindBaseActivity implements PasswordFindRedirect {
    private EditText etxtNumber;// 帐户信息
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_find1);
        findViews();
        initData();
    }

    private void findViews() {
        etxtNumber = (EditText) findViewById(R.id.etxtMobile);
    }

    /**
     * 加载本地数据
     */
    private void initData() {
        // Prefills only when an earlier successful next click stored an account; otherwise the
        // layout's own text stays.
        if (ShareData.getLastestFindPasswordAccount() != null) {
            etxtNumber.setText(ShareData.getLastestFindPasswordAccount());
        }
    }

    /**
     * 页面按钮
     */
    public void onReturnBtnClick(View view) {
        finish();
    }

    /**
     * 下一步
     * 
     * @param view
     */
    public void onNextBtnClick(View view) {
        // Trimmed so that surrounding spaces neither fail the email and mobile checks nor get
        // saved.
        account = etxtNumber.getText().toString().trim();
        // 必须是邮箱或手机号
        if (!StringUtils.isEmpty(account)
                && (CommonUtil.isEmail(account) || CommonUtil.isMobile(account))) {
            // Saved before the request is sent, so the next screen and a later visit show the same
            // account.
            ShareData.setLastestFindPasswordAccount(account);
            if (CommonUtil.isEmail(account)) {
                sendEmailCommand();
            } else if (CommonUtil.isMobile(account)) {
                sendMobileCommand();
            }

        } else {
            tip(R.string.password_find_error);
        }
    }

    /**
     * 跳转新页面
     */
    @Override
    public void redirect() {
        Intent intent = new Intent(this, PasswordFindActivity2.class);
        // Null if redirect runs before any valid next click, because account is only assigned in
        // onNextBtnClick.
        intent.putExtra("account", account);
        startActivity(intent);
        finish();
    }

    /*
     * 点其他图层消除键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtNumber.getWindowToken(), 0); // 强制隐藏键盘

        return super.onTouchEvent(event);
    }
}
