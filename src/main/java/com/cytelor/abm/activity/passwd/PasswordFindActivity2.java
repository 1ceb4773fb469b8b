/*
 * Second step of password recovery: confirms where the temporary password went and lets the user
 * request it again. The account arrives as the "account" intent extra and decides both the message
 * wording and whether resending uses the email or the mobile command. The address shown on screen
 * comes from ShareData instead.
 */
package com.cytelor.abm.activity.passwd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.PasswordFindBaseActivity;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.util.CommonUtil;

/**
 * 找回密码
 */
public class PasswordFindActivity2 extends PasswordFindBaseActivity {

    private TextView txtMobileOrEmail;// phone/email
    private TextView txtCrew;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_find2);
        bindViews();
        readIntentParams();
        // Runs after bindViews and readIntentParams because it writes to the views and branches on
        // account.
        showPhone();
    }

    private void readIntentParams() {
        account = getIntent().getStringExtra("account");
    }

    private void bindViews() {
        txtMobileOrEmail = (TextView) findViewById(R.id.txtMobileOrEmail);
        txtCrew = (TextView) findViewById(R.id.txtCrew);
    }

    /**
     * Shows the ShareData account rather than the intent extra; when account is neither an email
     * nor a mobile number, txtCrew keeps its layout text.
     */
    private void showPhone() {
        // 显示账户
        txtMobileOrEmail.setText(ShareData.getLastestFindPasswordAccount());
        // 如果是邮箱,显示邮箱
        if (CommonUtil.isEmail(account)) {
            txtCrew.setText("临时密码已通过邮箱方式发送到以下邮箱");
        } else if (CommonUtil.isMobile(account)) {
            txtCrew.setText("临时密码已通过短信方式发送到以下手机");
        }
    }

    public void onReturnBtnClick(View view) {
        finish();
    }

    /**
     * 重新发送
     * 
     * @param view
     */
    public void onSendAgainBtnClick(View view) {
        if (CommonUtil.isEmail(account)) {
            sendEmailCommand();
        } else if (CommonUtil.isMobile(account)) {
            sendMobileCommand();
        }

    }

    /**
     * 返回登录
     * 
     * @param view
     */
    public void onReturnLoginBtnClick(View view) {
        finish();
    }
}
