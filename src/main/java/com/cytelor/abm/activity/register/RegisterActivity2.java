/*
 * Second registration step: collects a display name and a sex, sends the registration request to
 * the app's service as a broadcast, and waits for a result broadcast. register() validates the
 * fields, disables Next and shows a 30-second progress dialog before broadcasting. DataReceiver,
 * registered between onStart and onStop, ends that waiting state on any reply and then either
 * completes registration, asks for a new name or email, or shows an error. The email and password
 * come from RegisterActivity's intent extras and are reread in onResume, so a reused instance sees
 * the latest ones.
 */
package com.cytelor.abm.activity.register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.enumeration.SyncTypes;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.MyProgressDialogTimeout;

import java.util.Calendar;

/**
 * 用户注册-详细信息
 */
public class RegisterActivity2 extends BaseActivity implements MyProgressDialogTimeout {
    /**
     * Static so that the dialog's positive button and onNextBtnClick write the same value that
     * register() reads.
     */
    public static String name;

    private Button btnNext;
    private RadioButton radiobtnMale;
    private RadioButton radiobtnFemale;
    private EditText etxtRegisterName;
    private DataReceiver dataReceiver;
    private MyProgressDialog progressDialog;
    /**
     * 注册邮件
     */
    private String registerEmail;
    /**
     * 注册密码
     */
    private String registerPasswd;

    /**
     * Birthday string sent to the server; initCommon sets it to the current date, and
     * saveInputData saves it with the draft.
     */
    public String birth;
    private SexTypes sex;

    private Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register2);

        findViews();
        initCommon();
        initSex();
        createProgressDialog();
        attachEvents();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * 初始化VIEW
     */
    private void findViews() {
        etxtRegisterName = (EditText) findViewById(R.id.etxtRegisterName);
        radiobtnMale = (RadioButton) findViewById(R.id.radbtnMale);
        radiobtnFemale = (RadioButton) findViewById(R.id.radbtFemale);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    /**
     * 初始化共通
     */
    public void initCommon() {
        // This local name shadows the static field, so the saved draft only prefills the text box;
        // the static field is set when Next is pressed.
        String name = Config.Register2.getUnitName(this);

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, so the fifth
        // of March yields year-3-5.
        birth = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DATE);
        if (name != null) {
            etxtRegisterName.setText(name);
        }
    }

    /**
     * 获取Intent传过来的参数
     */
    private void readIntentParams() {
        final Intent intent = getIntent();
        registerEmail = intent.getStringExtra("email");
        registerPasswd = intent.getStringExtra("password");
    }

    /**
     * 初始性别:默认男
     */
    private void initSex() {
        radiobtnMale.setChecked(true);
        radiobtnFemale.setChecked(false);
    }

    /**
     * 30秒超时进度框
     */
    private void createProgressDialog() {
        // Created once in onCreate and reused for every attempt, so changeView can show it
        // directly.
        progressDialog = new MyProgressDialog(this, 30000, // 30秒超时
                getString(R.string.register_timeout_error), getString(R.string.progress_tip),
                getString(R.string.progress_register));
    }

    /**
     * 文本所有限定-临时缩短
     */
    private void attachEditEvents(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            String beforeName;

            public void onTextChanged(final CharSequence name, final int start,
                    final int before, final int count) {
                // Rejects any edit that makes StringUtils.strLen exceed 14 by restoring the text
                // captured in beforeTextChanged.
                if (StringUtils.strLen(name.toString()) > 14) {
                    // 恢复修改前数据
                    edit.setText(beforeName);
                    // 将光标定位到末尾
                    Editable ea = edit.getText();
                    // Puts the cursor back at the end after setText has replaced the content.
                    Selection.setSelection(ea, ea.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 记录修改前数据
                beforeName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void attachEvents() {
        attachEditEvents(etxtRegisterName);
    }

    private void createInputDialog(final byte error) {
        // 2：用户名已存在
        final boolean isNameMode = error == 2;
        final EditText inputServer = new EditText(this);
 
        int tip = R.string.email_register;
        if (isNameMode) {
            tip = R.string.name_register;
            attachEditEvents(inputServer);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancel only dismisses the dialog, leaving the screen idle with Next already re-enabled
        // by DataReceiver.
        builder.setTitle(tip).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                .setNegativeButton(R.string.cancel, null);
        final boolean nameErr = isNameMode;
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (nameErr) {
                    // Retries with the new name and the sex, birth and email already set; the main
                    // name field is not updated.
                    name = inputServer.getText().toString();
                    register();
                } else {
                    // An invalid email only shows a toast and the dialog has already closed, so
                    // retrying means pressing Next, which sends the old email again.
                    if (CommonUtil.isEmail(inputServer.getText().toString())) {
                        registerEmail = inputServer.getText().toString();
                        register();
                    } else {
                        tipMessage(R.string.email_error);
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and paired with unregisterDataReceiver in onStop, so
        // results are handled only while the screen is visible.
        registerDataReceiver();
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Reread on every resume so that an intent delivered through onNewIntent replaces the
        // email and password from the first launch.
        readIntentParams();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the waiting state; a reply that arrives after onStop has no
        // receiver.
        progressDialogCancel();
        changeView(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        unregisterDataReceiver();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    public void onReturnBtnClick(View view) {
        // Only the name and birth are saved here; RegisterActivity reloads its own fields from
        // Config.Register.
        saveInputData();
        finish();
        Intent intent = new Intent(this, RegisterActivity.class);
        // Reuse existing instance
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /*
     * 下一步页面按钮
     */
    public void onNextBtnClick(View view) {
        name = etxtRegisterName.getText().toString().trim();
        // 不能输入敏感词、关键字
        if (CommonUtil.isNotNickname(name)) {
            tipMessage(R.string.nickname_err);
        } else {
            // Unknown remains only if neither button is checked, and register() rejects that case.
            sex = SexTypes.Unknown;
            if (radiobtnMale.isChecked()) {
                sex = SexTypes.Male;
            } else if (radiobtnFemale.isChecked()) {
                sex = SexTypes.Female;
            }
            register();
        }
    }

    /**
     * 注册新用户
     */
    private void register() {
        // 判断数据是否正常
        if (StringUtils.isEmpty(name)) {
            // Checks stop at the first failure, each with its own toast: name, birth, sex,
            // airplane mode, then no network.
            tipMessage(R.string.name_null);
        } else if (StringUtils.isEmpty(birth)) {
            tipMessage(R.string.birth_null);
        } else if (sex == SexTypes.Unknown) {
            tipMessage(R.string.sex_null);
        } else if (AndroidUtil.isAirFly(this)) {
            tipMessage(R.string.fly_error);
        } else
            // 判断无网络状况下
            if (!AndroidUtil.isNetConnect(this)) {
                tipMessage(R.string.no_net);
            } else {
                // 异步TCP网络连接-service-获取返回信息
                changeView(true);
                // Next is disabled and the dialog shown before the broadcast, so a second tap
                // cannot send a duplicate request while one is pending.
                Intent intent = new Intent(Consts.Action.SERVICE);
                // Restricted to this app's package, so only its own service receiver gets the
                // credentials.
                intent.setPackage(getPackageName());
                intent.putExtra("command", Consts.CommandSend.REGISTER_SEND);
                intent.putExtra("name", name);
                // 注意此处对应服务器信息设置
                intent.putExtra("sex", sex.getValue());
                intent.putExtra("birthday", birth);
                intent.putExtra("email", registerEmail);
                intent.putExtra("password", registerPasswd);
                // The reply comes back as a REGISTER, TCP_NET_ERROR or TCP_SEND_FAIL broadcast,
                // handled by DataReceiver.
                sendBroadcast(intent);
            }
    }

    /**
     * 性别-男性
     * 
     * @param view
     */
    public void onMaleClick(View view) {
        if (!radiobtnMale.isChecked()) {
            radiobtnMale.setChecked(true);
            radiobtnFemale.setChecked(false);
        }
    }

    /**
     * 性别-女生
     * 
     * @param view
     */
    public void onFemaleClick(View view) {
        if (!radiobtnFemale.isChecked()) {
            radiobtnFemale.setChecked(true);
            radiobtnMale.setChecked(false);
        }
    }

    /*
     * 进度关闭框
     */
    private void progressDialogCancel() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 提示消息框
     * 
     * @param tipId
     */
    private void tipMessage(final int tipId) {
        Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called with true by register(), and with false by onPause, timeout() and DataReceiver to end
     * a pending attempt.
     */
    public void changeView(final boolean registing) {
        if (registing) {
            btnNext.setEnabled(false);
            // 进度框显示
            progressDialog.show();
        } else {
            btnNext.setEnabled(true);
            progressDialogCancel();
        }
    }

    /**
     * register广播注册
     */
    private void registerDataReceiver() {
        // A new receiver is created on each onStart, and onStop unregisters that same instance.
        dataReceiver = new DataReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.REGISTER);
        filter.addAction(Consts.Action.TCP_NET_ERROR);
        filter.addAction(Consts.Action.TCP_SEND_FAIL);
        registerReceiver(dataReceiver, filter);
    }

    /**
     * 注销
     */
    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    /**
     * 登录成功后执行的操作
     */
    private void loginSuccess() {

        startActivity(new Intent(this, AvatarSettingActivity.class));

        // 因为在注册页面保存了数据，现在注册成功了，将本地的数据删除
        Config.Register2.save(this, "", "");
        // Empty strings overwrite the drafts of both steps so the registration screens open blank
        // next time.
        Config.Register.save(this, "", "", "");
        // 记住帐号和密码，下次启动自动登录
        Config.Login.save(this, registerEmail, registerPasswd);
        // 初始为起床、睡觉模式-同步策略
        ShareOperate.initNotDisturb(this);
        // 注册后数据同步
        ShareOperate.sync(this, SyncTypes.Register);

        finish();
    }

    /**
     * Activity回退事件
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns false for every key without calling super, so the back key leaves only through
        // the finish and restart here; unlike onReturnBtnClick, this path does not save the draft.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, RegisterActivity.class);
            // Reuse existing instance
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        return false;
    }

    @Override
    public void timeout() {
        // Restores the Next button and closes the dialog when the timeout callback fires.
        changeView(false);
    }

    /**
     * 点其他图层消除键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 得到InputMethodManager的实例
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(etxtRegisterName.getWindowToken(), 0);

        return super.onTouchEvent(event);
    }

    /**
     * 保存输入框中数据
     */
    private void saveInputData() {
        final String RegisterName = etxtRegisterName.getText().toString();
        Config.Register2.save(this, RegisterName, birth);
    }

    /**
     * 注册数据接受
     */
    class DataReceiver extends BroadcastReceiver {
        /**
         * Every reply, success or not, first ends the waiting state so Next works again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 停止注册
            changeView(false);
            progressDialogCancel();

            int tip = R.string.register_fail;
            if (intent.getAction().equals(Consts.Action.REGISTER)) {
                // A missing status defaults to 0, which reaches the default case and shows
                // register_fail.
                final byte status = intent.getByteExtra("status", (byte) 0);
                /**
                 * switch---返回
                 * 1：注册成功。
                 * 3：邮件已存在。
                 * 2：用户名已存在
                 */
                switch (status) {
                case 1:
                    tipMessage(R.string.register_success);
                    progressDialogCancel();
                    loginSuccess();
                    finish();
                    return;
                case 2:
                case 3:
                    // No toast here; the input the user enters in the dialog triggers register()
                    // again.
                    createInputDialog(status);
                    return;
                default:
                    break;
                }
            } else if (intent.getAction().equals(Consts.Action.TCP_NET_ERROR)) {
                tip = R.string.net_error;
            } else if (intent.getAction().equals(Consts.Action.TCP_SEND_FAIL)) {
                tip = R.string.register_fail;
            }

            tipMessage(tip);
        }
    }

}
