/*
 * Runs the login screen for email/password and for third-party accounts, and hands each attempt to
 * a service in the same package as a broadcast. Results come back as broadcasts to DataReceiver,
 * which is registered only between onStart and onStop. Third-party login goes through ShareSDK:
 * authorize gets the platform user, login sends it with etype 1, and if the reply asks for
 * binding, a nickname dialog leads to login2, which resends with etype 0. LOGIN_STATE records
 * which path started the attempt, so loginSuccess knows what to persist. Progress and toast
 * updates from platform callbacks are posted through MHandler.
 */
package com.cytelor.abm.activity;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.umeng.analytics.MobclickAgent;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.passwd.PasswordFindActivity;
import com.cytelor.abm.activity.register.RegisterActivity;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.adapter.LoginAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.enumeration.LoginStatuses;
import com.cytelor.abm.enumeration.SyncTypes;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements PlatformActionListener so that ShareSDK's showUser results arrive at onComplete,
 * onError and onCancel below.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener{

    private MyProgressDialog progressDialog;
    private DataReceiver dataReceiver;

    /**
     * Set to 0 by loginAction and to 3 by authorize. loginSuccess reads it to choose what to save,
     * and any other value saves nothing.
     */
    private int LOGIN_STATE   = 0;
    /**
     * ShareSDK name of the last platform button tapped. It stays empty until one is tapped, and
     * the nickname dialog's cancel button uses it to drop that platform's authorization.
     */
    private String LOGIN_PLATFORM = "";

    /**
     * When loginInputNum reaches this count of password failures, the forgot-password dialog
     * appears and the count resets.
     */
    private final static int LOGIN_FAIL_NUMBER = 3;
    private final static int PASSWD_MIN_LENGTH = 6;
    /**
     * Counts password failures in a row; a successful login or the fail dialog sets it back to 0.
     */
    private int loginInputNum = 0;

    /**
     * Message codes that MHandler switches on.
     */
    private final static int HANDLER_TIP = 1;
    private final static int HANDLER_PROGRESS_HIDE = 2;
    private final static int HANDLER_PROGRESS = 3;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity.
     */
    private Handler mHandler = new MHandler(this);

    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * reachable; if it is gone, the message is dropped.
     */
    private static class MHandler extends Handler {

        WeakReference<LoginActivity> activityRef;

        MHandler(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            LoginActivity act = activityRef.get();
            if (act != null) {
                // Every message first cancels the progress dialog, which is why
                // HANDLER_PROGRESS_HIDE needs no case body and HANDLER_PROGRESS cancels before
                // showing again.
                act.progressDialogCancel();

                switch (msg.what) {
                    case HANDLER_TIP:
                        // Text in obj is preferred; otherwise arg1 is used as a string resource
                        // id.
                        if(msg.obj != null){
                            Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(act, msg.arg1, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HANDLER_PROGRESS_HIDE:
                        break;
                    case HANDLER_PROGRESS:
                        act.createProgressDialog();
                        break;
                }
            }
        }
    };
    // 添加自动提示
    private AutoCompleteTextView etxtLoginEmail;
    private EditText etxtLoginPassword;
    private LoginAdapter loginAdapter;
    /**
     * Address suffix candidates that the email TextWatcher appends to build suggestions.
     */
    String stringArray[]=Consts.ARRAY_EMAIL;
    //初始化共享SDK
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        findViews();
        initCommon();
        ShareSDK.initSDK(this);
    }
    @Override
    protected void onStart() {
        // Because registration happens in onStart and removal in onStop, results that arrive while
        // the screen is stopped are not handled.
        registerDataReceiver();
        autoTestChange();
        super.onStart();
    }
    @Override
    protected void onStop() {
        unregisterDataReceiver();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews(){
        etxtLoginEmail = (AutoCompleteTextView)findViewById(R.id.etxtLoginEmail);
        etxtLoginPassword =(EditText)findViewById(R.id.etxtLoginPassword);
    }

    /**
     * Pre-fills the fields from the credentials that saveInputData stored after an earlier
     * successful login; null values leave a field empty.
     */
    private void initCommon(){
        loginAdapter = new LoginAdapter(this);
        String email = Config.Login.getAccount(this);
        String password = Config.Login.getPassword(this);
        if(email != null) {
            etxtLoginEmail.setText(email);
        }
        if(password != null) {
            etxtLoginPassword.setText(password);
        }
        etxtLoginEmail.setAdapter(loginAdapter);
        etxtLoginEmail.setDropDownVerticalOffset(2);
    }

    /**
     * Rebuilds the suggestion list in loginAdapter on every edit of the email field, then shows
     * the dropdown.
     */
    public void autoTestChange(){

        etxtLoginEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                loginAdapter.mList.clear();
                if (input.length() > 0) {
                    // For input "tom@g", startStr is "tom" and endStr is "@g", and every entry
                    // containing "@g" anywhere becomes "tom"+entry. Input with no "@", or an "@"
                    // at index 0, takes the else branch and appends every entry to the whole
                    // input.
                    int index = input.indexOf("@");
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
                // Empty input leaves the list cleared, but the dropdown is still shown.
                loginAdapter.notifyDataSetChanged();
                etxtLoginEmail.showDropDown();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // A threshold of 1 lets the dropdown appear after the first character.
        etxtLoginEmail.setThreshold(1);
    }

    /**
     * Keeps one dialog and reuses it, resetting its message. MyProgressDialog gets a 120000 ms
     * timeout along with the timeout message.
     */
    private void createProgressDialog(){
        if(progressDialog == null){
            progressDialog = new MyProgressDialog(this, 120000, this.getString(R.string.login_timeout_error), this.getString(R.string.progress_tip),
                    this.getString(R.string.progress_login));
        }else{
            progressDialog.setMessage(this.getString(R.string.progress_login));
        }
        progressDialog.show();
    }

    private void progressDialogCancel(){
        if(progressDialog != null){
            progressDialog.cancel();
        }
    }
    /**
     * Stores the email and password exactly as typed, untrimmed, and overwrites the third-party
     * record with type 0 and empty fields.
     */
    private void saveInputData(){
        String loginEmail = etxtLoginEmail.getText().toString();
        String loginPwd = etxtLoginPassword.getText().toString();
        Config.Login.save(this, loginEmail, loginPwd);
        Config.ThirdLogin.save(this, (byte)0, "", "", "", "", "");
    }

    public void onRegisterBtnClick(View view){
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        // Finishing here means going back from registration does not return to this screen.
        finish();
    }
    public void onLoginBtnClick(View view) {
        loginAction();
    }
    public void onReturnBtnClike(View view) {
        finish();
    }
    public void onPasswordFindClick(View view) {
        startActivity(new Intent(LoginActivity.this,PasswordFindActivity.class));
    }

    /**
     * Checks run in order: empty fields, password under 6 characters, email format, network. Only
     * the first failure shows a toast. Only the email is trimmed, so a 5-character password such
     * as "abc12" stops at password_limit even when the email is valid.
     */
    private void loginAction(){
        String email = etxtLoginEmail.getText().toString().trim();
        String password = etxtLoginPassword.getText().toString();
        if(StringUtils.isEmpty(email) || StringUtils.isEmpty(password)){
            Toast.makeText(this, R.string.login_info_error, Toast.LENGTH_SHORT).show();
        }else{
            if(password.length() < PASSWD_MIN_LENGTH ){
                //密码强度低
                Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
            }else if(!CommonUtil.isEmail(email)){
                //邮箱格式不正确
                Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT).show();
            }else if(!AndroidUtil.isNetConnect(this)){
                //网络不通畅
                Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
            }else{ //所有检测无问题
                // Must be set before the request goes out, so that loginSuccess saves the typed
                // credentials rather than third-party data.
                LOGIN_STATE = 0;
                logining();
                Intent serviceIntent = new Intent(Consts.Action.SERVICE);
                // setPackage limits delivery to receivers inside this app's package.
                serviceIntent.setPackage(getPackageName());
                serviceIntent.putExtra("command", Consts.CommandSend.LOGIN_SEND);
                serviceIntent.putExtra("email", email);
                serviceIntent.putExtra("password", password);
                sendBroadcast(serviceIntent);
            }
        }
    }

    /**
     * Called from a click handler, so the dialog is created directly rather than through mHandler.
     */
    private void logining(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtLoginEmail.getWindowToken(), 0);
        createProgressDialog();
    }

    private void showLoginFailDialog(){
        new AlertDialog.Builder(this).setTitle(R.string.login_fail_title)
                .setMessage(R.string.login_fail_dialog)
                .setPositiveButton(R.string.know, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                }).create().show();
    }

    private void registerDataReceiver(){
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.LOGIN);
        filter.addAction(Consts.Action.TCP_NET_ERROR);
        filter.addAction(Consts.Action.TCP_SEND_FAIL);
        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver(){
        unregisterReceiver(dataReceiver);
    }

    /**
     * tip starts as the success message and each branch replaces it. Success and the two binding
     * cases return early; every other path ends at the shared toast.
     */
    class DataReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int tip = R.string.login_success;
            if(intent.getAction().equals(Consts.Action.LOGIN)){
                // Cancels the progress dialog through MHandler's common cancel step.
                mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
                byte status = intent.getByteExtra("status", (byte)0);
                byte type = intent.getByteExtra("type", (byte)0);
                String nickname = intent.getStringExtra("name");
                if(nickname == null) nickname = "";
                boolean result = status == LoginStatuses.Success.getValue() ? true : false;
                // For a type 1 reply with status NotBind or NotBindExists, the nickname dialog
                // opens with a different title for each, and no toast is shown.
                if(!result && type == 1 && status == LoginStatuses.NotBind.getValue()){
                    createInputDialog(nickname, R.string.name_register_bind);
                    return;
                }else if(!result && type == 1 && status == LoginStatuses.NotBindExists.getValue()){
                    createInputDialog(nickname, R.string.name_register);
                    return;
                }else if(result){
                    Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
                    loginSuccess();
                    loginInputNum = 0;
                    return;
                }else{
                    // Type 1 failures show a generic message and are not counted. Other failures
                    // add to loginInputNum; the third one in a row opens the forgot-password
                    // dialog.
                    if(type == 1){
                        tip = R.string.login_fail;
                    }else{
                        tip = R.string.id_password_error;
                        //显示忘记密码提示
                        loginInputNum++;
                        if(loginInputNum >= LOGIN_FAIL_NUMBER){
                            showLoginFailDialog();
                            loginInputNum = 0;
                        }
                    }
                }
            }else if(intent.getAction().equals(Consts.Action.TCP_NET_ERROR)){
                tip = R.string.net_error;
            }else if(intent.getAction().equals(Consts.Action.TCP_SEND_FAIL)){
                tip = R.string.net_error;
            }
            Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给输入昵称的dialog添加事件处理函数
     * @param edit
     */
    private void attachEditEvents(final EditText edit){
        edit.addTextChangedListener(new TextWatcher() {
            // Updated by beforeTextChanged before each change, so onTextChanged can roll back to
            // it.
            String beforeName;

            @Override
            public void onTextChanged(CharSequence name, int s, int start, int count) {
                if (StringUtils.strLen(name.toString()) > 14) {
                    edit.setText(beforeName);
                    Editable ea = edit.getText();
                    Selection.setSelection(ea, ea.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * LOGIN_STATE 3 saves the c* fields that login captured. Either path then sets up
     * ShareOperate's not-disturb state and a Login sync, closes progress, opens MyInfoXXActivity
     * and finishes.
     */
    private void loginSuccess(){
        if(LOGIN_STATE == 0){
            saveInputData();
        }else if(LOGIN_STATE == 3){
            Config.ThirdLogin.save(getBaseContext(), ctype, ctoken, cuserId, "name", cgender, cicon);
        }
        ShareOperate.initNotDisturb(this);
        ShareOperate.sync(this, SyncTypes.Login);
        progressDialogCancel();
        startActivity(new Intent(LoginActivity.this, MyInfoXXActivity.class));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, outside the views, hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtLoginEmail.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the activity; the method returns false in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount()==0) {
            finish();
        }
        return false;
    }


    /** 第三方登录[微信登录] */
    public void onWeixinLoginClick(View v) {
        // Each third-party button records its platform name in LOGIN_PLATFORM, then calls
        // authorize.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        LOGIN_PLATFORM = Wechat.NAME;
        authorize(plat);
    }

    /** 第三方登录[QQ登录] */
    public void onQqLoginClick(View v) {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        LOGIN_PLATFORM = QQ.NAME;
        authorize(plat);
    }

    /** 第三方登录[sina登录] */
    public void onSinaLoginClick(View v) {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        LOGIN_PLATFORM = SinaWeibo.NAME;
        authorize(plat);
    }


    /** 授权 */
    private void authorize(Platform plat) {
        // A null platform returns before any progress is shown.
        if (plat == null) {return;}
        mHandler.sendEmptyMessage(HANDLER_PROGRESS);
        LOGIN_STATE = 3;
        // An already authorized platform with a stored user id skips showUser and goes straight to
        // login, with no user info map.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                login(plat, null);
                return;
            }
        }
        // Otherwise the screen asks for the current user's info with SSOSetting(false); the result
        // arrives at onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /** 用户信息获取完成 */
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Only the user-info action continues to login; results for other actions are ignored
        // here.
        if (action == Platform.ACTION_USER_INFOR) {
            login(plat, res);
        }
    }
    /** 登录发生错误 */
    public void onError(Platform plat, int action, Throwable t) {
        // A missing WeChat client shows a tip, and other errors just hide progress. In both cases
        // removeAccount(true) clears the stored authorization, so the next tap authorizes again.
        if (t instanceof WechatClientNotExistException) {
            mHandler.obtainMessage(HANDLER_TIP, "请先下载安装微信客户端").sendToTarget();
        } else {
            mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
        }
        plat.removeAccount(true);
    }
    /** 授权取消 */
    public void onCancel(Platform plat, int action) {
        mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
    }

    // 第三方登录信息保存
    byte ctype = 0;
    String cuserId = "";
    String ctoken = "";
    String cgender = "";
    String cicon = "";
    /**
     * 登录
     * @param plat
     * @param userInfo
     */
    private void login(Platform plat, HashMap<String, Object> userInfo) {
        // Needs a stored user id. Platform names map to ctype 1 (SinaWeibo), 2 (QQ) and 3
        // (Wechat); anything else reports failure. Failure tips go through mHandler, which also
        // cancels progress.
        PlatformDb db = plat.getDb();
        cuserId = db.getUserId();
        if (TextUtils.isEmpty(cuserId)) {
            mHandler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
            return;
        }
        String platName = plat.getName();
        if (platName.equalsIgnoreCase(SinaWeibo.NAME)) {
            ctype = 1;
        } else if (platName.equalsIgnoreCase(QQ.NAME)) {
            ctype = 2;
        } else if (platName.equalsIgnoreCase(Wechat.NAME)) {
            ctype = 3;
        } else {
            mHandler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
            return;
        }
        // Sent with etype 1 and the platform's own user name. A null token, gender or icon becomes
        // "" and is kept in the c* fields; the name is not kept.
        Intent serviceIntent = new Intent(Consts.Action.SERVICE);
        serviceIntent.putExtra("command", Consts.CommandSend.THIRD_PARTY_LOGIN_SEND);
        serviceIntent.setPackage(getPackageName());
        serviceIntent.putExtra("etype", (byte) 1);
        serviceIntent.putExtra("type", ctype);
        ctoken = db.getToken() == null ? "" : db.getToken();
        serviceIntent.putExtra("token", ctoken);
        serviceIntent.putExtra("id", cuserId);
        serviceIntent.putExtra("name", db.getUserName() == null ? "" : db.getUserName());
        cgender = db.getUserGender() == null ? "" : db.getUserGender();
        serviceIntent.putExtra("sex", cgender);
        cicon = db.getUserIcon() == null ? "" : db.getUserIcon();
        serviceIntent.putExtra("avatar_url", cicon);
        sendBroadcast(serviceIntent);
        //友盟统计
        MobclickAgent.onEvent(this,"RegOk_WebE");
    }
    /**
     * 登录
     * @param name
     */
    private void login2(String name) {
        // Resends the cached platform data with the nickname the user chose and etype 0. An empty
        // name is reported through mHandler; a forbidden name gets a toast directly.
        if (TextUtils.isEmpty(name)) {
            mHandler.obtainMessage(HANDLER_TIP, "请输入昵称").sendToTarget();
            return;
        } else {
            // 昵称有效性检测（禁止名称）
            if(CommonUtil.isNotNickname(name)){
                Toast.makeText(this, R.string.nickname_err, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Progress is shown again, because DataReceiver hid it before opening the nickname dialog.
        mHandler.sendEmptyMessage(HANDLER_PROGRESS);
        Intent serviceIntent = new Intent(Consts.Action.SERVICE);
        serviceIntent.putExtra("command", Consts.CommandSend.THIRD_PARTY_LOGIN_SEND);
        serviceIntent.setPackage(getPackageName());
        serviceIntent.putExtra("etype", (byte) 0);
        serviceIntent.putExtra("type", ctype);
        serviceIntent.putExtra("token", ctoken);
        serviceIntent.putExtra("id", cuserId);
        serviceIntent.putExtra("name", name);
        serviceIntent.putExtra("sex", cgender);
        serviceIntent.putExtra("avatar_url", cicon);
        sendBroadcast(serviceIntent);
    }
    /**
     * 创建名称输入Dialog
     */
    private void createInputDialog(String nickname, int tip){
        // Pre-fills the platform nickname, shortened with StringUtils.substring when strLen is 15
        // or more; attachEditEvents then caps any further typing.
        final EditText inputServer = new EditText(this);
        inputServer.setText(StringUtils.strLen(nickname) >= 15 ? StringUtils.substring(nickname, 15, "") : nickname);
        attachEditEvents(inputServer);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(tip)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(inputServer)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dropping the authorization of the chosen platform makes the next tap
                        // authorize from scratch; the step is skipped when no platform was tapped.
                        if(!LOGIN_PLATFORM.isEmpty()){
                            ShareSDK.getPlatform(LOGIN_PLATFORM).removeAccount(true);
                        }
                    }
                });
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on confirm even when login2 rejects the name, so the user must
                // start the third-party login again.
                login2(inputServer.getText().toString());
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        //关闭进度框
        if(progressDialog != null) progressDialog.cancel();
        // Cancels any open progress dialog before the activity window goes away.
        super.onDestroy();
    }
}
