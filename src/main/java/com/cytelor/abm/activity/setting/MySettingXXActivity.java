/*
 * Settings screen for the logged-in user: every row registers this activity as its click listener,
 * and onClick sends the user to a sub-screen or starts logout. Logout is a round trip. The confirm
 * dialog broadcasts a logout command and shows a progress dialog, and the result comes back as a
 * LOGOUT broadcast to DataReceiver, which is registered only between onStart and onStop. A user id
 * of 0 is treated as logged out throughout.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.syrario.core.CloseHandler;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.BlackListActivity;
import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.util.GetAlertDialog;

/**
 * Handles the clicks of every settings row through the single onClick switch.
 */
public class MySettingXXActivity extends Activity implements
		View.OnClickListener {

	// 注销按钮
	private Button btnLogin;
	// 注销广播
	private DataReceiver dataReceiver;
	// 请求进度条提示
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_my_setting);
		findViews();// 初始化设置Content
		// Runs after findViews because it relabels btnLogin, which findViews assigns.
		initCommon();
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so a logout result that arrives while the screen is
        // stopped is not received here.
        registerDataReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterDataReceiver();
    }

    /**
	 * 设置操作界面
	 */
	private void findViews() {
		findViewById(R.id.rtset).setOnClickListener(this);
		findViewById(R.id.setting_infor).setOnClickListener(this);// 基本信息
		findViewById(R.id.setting_clean).setOnClickListener(this);// 缓存清理
		findViewById(R.id.setting_notice).setOnClickListener(this);// 消息提醒
		findViewById(R.id.setting_about).setOnClickListener(this);// 关于

		findViewById(R.id.setting_history).setOnClickListener(this);// 消息记录
		// 注销按钮
		btnLogin = (Button) findViewById(R.id.setting_logout);
		btnLogin.setOnClickListener(this);
		findViewById(R.id.setting_password).setOnClickListener(this);// 修改密码
		findViewById(R.id.setting_bind).setOnClickListener(this);// 账号绑定
		findViewById(R.id.setting_black).setOnClickListener(this);// 黑名单
		findViewById(R.id.xx_about_list_help).setOnClickListener(this);// 帮助反馈
	}

    /**
     * 界面控件初始化
     */
    private void initCommon() {
        // An id of 0 means nobody is logged in, so the logout button is relabelled as a login
        // button.
        int userId = PacketDigest.instance().getUserId();
		if (userId == 0)
			btnLogin.setText(getText(R.string.login));
    }

    /**
     * 注册广播接收者
     */
    private void registerDataReceiver() {
        // A new receiver is built on each start, so unregisterDataReceiver always removes the
        // instance from the latest onStart.
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.LOGOUT); // 注销
        registerReceiver(dataReceiver, filter);
    }

    /**
     * 销毁广播接收者
     */
    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    /**
     * 创建对话框
     */
    private void createDialog(String tips, int tip) {
        // The dialog is created once and then reused; on reuse only the message changes, so a
        // different tip resource passed later does not change the title.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(MySettingXXActivity.this,
                    60000, getString(tip),
                    getString(R.string.progress_wait), tips);
        } else {
            progressDialog.setMessage(tips);
        }
        progressDialog.show();
    }

    /**
     * 取消对话框
     */
    private void cancelDialog() {
        // Safe to call before any dialog exists, as when a LOGOUT broadcast arrives without this
        // screen having asked for one.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.rtset:
            finish();
            break;
        case R.id.setting_infor:
            startActivity(new Intent(MySettingXXActivity.this, MySettingPerInfoActivity.class));
            break;
        case R.id.setting_clean:
            startActivity(new Intent(MySettingXXActivity.this, MySettingCleanActivity.class));
            break;
        case R.id.setting_notice:
            startActivity(new Intent(MySettingXXActivity.this, MySettingNoticeActivity.class));
            break;
        case R.id.setting_password:
            // A positive third-party login type means the account has no password of its own, so a
            // toast replaces the password screen.
            if (Config.ThirdLogin.getType(this) > 0) {// 第三方登录
                Toast.makeText(this, R.string.third_login_nopasswd, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(MySettingXXActivity.this, com.cytelor.abm.activity.setting.ModifyPasswdActivity.class));
            }
            break;
        case R.id.xx_about_list_help:
            String uid = Config.BindId.getBindId(v.getContext());
            Intent intent = new Intent(MySettingXXActivity.this, WebXxActivity.class);
            String url;
            if (StringUtils.isEmpty(uid)) {
                    url = "http://m." + Consts.site_Domain + "/app/about/help.html";
            } else {
                url = "http://m." + Consts.site_Domain + "/app/about/help/"
                        + uid + ".html";
            }
            intent.putExtra("url", url);
            intent.putExtra("ftitle", "帮助/反馈");
            startActivity(intent);
            break;
        case R.id.setting_about:
            startActivity(new Intent(MySettingXXActivity.this, MySettingAboutActivity.class));
            break;
        case R.id.setting_history:
            startActivity(new Intent(MySettingXXActivity.this, HistoryActivity.class));
            break;
        case R.id.setting_bind:
            startActivity(new Intent(MySettingXXActivity.this, AccountBindActivity.class));
            break;
        case R.id.setting_black:
            startActivity(new Intent(MySettingXXActivity.this, BlackListActivity.class));
            break;
        case R.id.setting_logout:
            // The same button either logs out or opens login, matching the label set in
            // initCommon.
            int userId = PacketDigest.instance().getUserId();
            if (userId != 0) {
                logoutXx(v);// 安全退出
            } else {
                startActivity(new Intent(MySettingXXActivity.this, LoginActivity.class));
            }
            break;
        default:
            break;
        }
    }

    /**
	 * 注销操作
	 * 
	 * @param v
	 */
	public void logoutXx(View v) {
		int userId = PacketDigest.instance().getUserId();
		// The message joins the first prompt text, the decimal user id, the second prompt text and
		// the login-again text.
		SpannableStringBuilder style = new SpannableStringBuilder(getText(
				R.string.ensure_logout_1).toString()
				+ userId
				+ getText(R.string.ensure_logout_2).toString()
				+ getText(R.string.login_again).toString());
		// The colour span starts at character index 6 and covers as many characters as the id has,
		// so id 12345 colours indices 6 to 10.
		style.setSpan(new ForegroundColorSpan(0xfffff100), 6, 6
				+ String.valueOf(userId).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		showLogoutDialog(style);
	}

    /**
     * 注销确认操作
     */
    public void showLogoutDialog(SpannableStringBuilder tips) {
        // 创建退出确认对话框
        AlertDialog exitdialog = new AlertDialog.Builder(this)
                .setTitle(R.string.progress_tip)// 设置对话框标题
                .setMessage(tips)// 设置显示的内容
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {// 确认按钮回调方法
                        // Logout is only requested here; the result arrives later as a LOGOUT
                        // broadcast, and DataReceiver closes the progress dialog shown next.
                        Intent intent = new Intent(Consts.Action.SERVICE);
                        intent.putExtra("command", Consts.CommandSend.LOGOUT_SEND);// 注销
                        sendBroadcast(intent);
                        createDialog(getString(R.string.logout_tip), R.string.net_instability);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {// 返回取消回调方法
                        // Nothing is sent, so the user stays logged in.
                        return;
                    }
                }).create();
        exitdialog.show();
    }

    /**
     * 修改我的兴信 未绑定时弹出绑定按钮
     *
     * @param view
     */
    public void bindXx(View view) {
        // Delegates entirely to the shared bind prompt.
        GetAlertDialog.GetBindAlertDialog(this);
    }

    class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress dialog is cancelled before the action is checked, so it closes on any
            // broadcast that reaches this receiver, success or failure.
            cancelDialog();// 取消提示消息框
            String action = intent.getAction();
            if (action.equals(Consts.Action.LOGOUT)) {// 注销消息
                // A missing result extra counts as failure.
                if (intent.getBooleanExtra("result", false)) {// 注销成功
                    ShareSDK.initSDK(MySettingXXActivity.this);
                    // Clearing the saved bind id makes the help link fall back to the generic
                    // page.
                    Config.BindId.saveBindId(context, "");
                    CloseHandler.logoutClear();
                    // 跳转到未登录主界面
                    Intent i = new Intent(MySettingXXActivity.this, RecommendActivity.class);
                    // The logged-out screen is started before this one finishes, and the exit
                    // broadcast is sent last.
                    startActivity(i);
                    finish();
                    sendBroadcast(new Intent(Consts.Action.EXIT_TO_DESKTOP));
                } else {// 注销失败
                    Toast.makeText(MySettingXXActivity.this, R.string.logout_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
	
}
