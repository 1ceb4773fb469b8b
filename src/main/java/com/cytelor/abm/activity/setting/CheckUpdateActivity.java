/*
 * Shows a new-version prompt built from the launching intent's extras and acts on the user's
 * choice. onCreate reads the extras into fields, then builds the dialog, whose download button
 * opens installurl through a VIEW intent and finishes. Cancelling, dismissing the dialog and
 * pressing the back key all go through judgeWhetherMustUpadte. For a forced update that method
 * also broadcasts EXIT_TO_DESKTOP and brings up the home screen; otherwise it only finishes.
 */
package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/**
 * 检查更新
 */
public class CheckUpdateActivity extends BaseActivity {

	private String version;
	private String installurl;
	private String description;
	private boolean mustUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.check_update);
		// The extras must be read before newVersionDialog runs, since the dialog text and the
		// button actions use these fields.
		getParams_2();
		newVersionDialog();
		super.onCreate(savedInstanceState);
	}

	private void getParams_2() {
		Intent intent = this.getIntent();
		mustUpdate = intent.getBooleanExtra("must_update", false);
		version = intent.getStringExtra("version");
		installurl = intent.getStringExtra("installurl");
		description = intent.getStringExtra("description");
	}

	private void newVersionDialog() {
		String updateTip;
		if (mustUpdate) {
			updateTip = getString(R.string.must_update_note);
		} else {
			updateTip = getString(R.string.update_note);
		}
		// Html.fromHtml renders the br, font and u tags in this text. A missing version extra is
		// concatenated as the text "null".
		updateTip += "<br>(最新版本：" + version + ")<br><br>更新内容<br>" + getDescription() + "<br><br>如果下载失败，您也可以进入<font color=\"#FFF100\"><u>" + Consts.DONGUA_URL
				+ "</font></u> 手动下载<br>";

		View view = LayoutInflater.from(this).inflate(R.layout.check_alertdialog_tip, null);
		TextView tip = (TextView) view.findViewById(R.id.alertDialogTip);
		tip.setText(Html.fromHtml(updateTip));
		new AlertDialog.Builder(this).setTitle(R.string.update_tip).setView(view)
				.setPositiveButton("下载新版本", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent("android.intent.action.VIEW", Uri.parse(installurl));
						startActivity(it);
						finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						judgeWhetherMustUpadte();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						judgeWhetherMustUpadte();
					}
				}).create().show();
	}

	/**
	 * Turns the '|'-separated description into a numbered list: "fix a|fix b" yields "1. fix
	 * a<br>2. fix b", with no br after the last item. A null or empty description gives "".
	 * Because String.split drops trailing empty pieces, "a|" yields only "1. a".
	 */
	private String getDescription() {
		String desc = "";
		if (!StringUtils.isEmpty(description)) {
			String[] desArr = description.split("\\|");
			StringBuffer buf = new StringBuffer();
			int i = 1;
			for (String d : desArr) {
				buf.append(i);
				buf.append(". ");
				buf.append(d);
				if (i < desArr.length) {
					buf.append("<br>");
				}
				i++;
			}
			desc = buf.toString();
		}
		return desc;
	}

	private void updateNewVersion() {
		Intent intent = new Intent(CheckUpdateActivity.this, WebViewActivity.class);
		intent.putExtra("flag", 6);
		startActivity(intent);
		finish();
	}

	public void onWebClick(View view) {
		updateNewVersion();
	}

	/**
	 * With mustUpdate set, declining leaves the app rather than just this screen: the
	 * EXIT_TO_DESKTOP broadcast goes out, and a MAIN/HOME intent moves the user to the launcher.
	 */
	private void judgeWhetherMustUpadte() {
		if (mustUpdate) {
			finish();
			sendBroadcast(new Intent(Consts.Action.EXIT_TO_DESKTOP));
			Intent temp = new Intent(Intent.ACTION_MAIN);
			temp.addCategory(Intent.CATEGORY_HOME);
			startActivity(temp);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key does not repeat the exit.
		// The method returns false without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			judgeWhetherMustUpadte();
		}
		return false;
	}
}
