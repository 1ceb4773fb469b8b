/*
 * Builds and immediately shows modal dialogs that send the user to the binding or login screens,
 * plus a photo-source picker that reports back to the hosting web activity. Both bind prompts read
 * the stored user id for the app id once, when the dialog is built. That one value picks both the
 * positive label and the screen that button opens. The two bind overloads differ only in the
 * "entry" extra and the new-task flag.
 */
package com.cytelor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.activity.setting.MemberBindActivity;
import com.cytelor.abm.activity.setting.MemberBindListActivity;
import com.cytelor.abm.activity.setting.WebXxActivity;
import com.cytelor.abm.data.provider.BindInfoDataProvider;

public class GetAlertDialog {
	Context mContext;

	public GetAlertDialog(Context context) {
		mContext = context;
	}

	/**
	 * This variant is for callers that pass an entry code: it forwards from as the "entry" extra
	 * and starts the screen without FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void GetBindAlertDialog(final Context context, final int from) {

		SpannableStringBuilder l_builder = new SpannableStringBuilder(context.getText(R.string.need_bind).toString());

		// A positive id counts as bound: for example, 0 gives the bind label and
		// MemberBindActivity, while 12 gives the login label and MemberBindListActivity.
		final boolean bound = BindInfoDataProvider.GetUseridByAppid(context) > 0;

		new AlertDialog.Builder(context).setTitle(R.string.progress_tip).setMessage(l_builder)
		        .setPositiveButton(bound ? R.string.immediately_login : R.string.immediately_bind, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
				        Intent intent;
				        if (bound) {
					        intent = new Intent(context, MemberBindListActivity.class).putExtra("entry", from);
				        }
				        else {
					        intent = new Intent(context, MemberBindActivity.class).putExtra("entry", from);
				        }

				        context.startActivity(intent);
			        }
		        }).setNegativeButton(R.string.next_txt, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {

			        }
		        }).create().show();
	}

	/**
	 * Shows the same prompt without the entry extra.
	 */
	public static void GetBindAlertDialog(final Context context) {

		SpannableStringBuilder l_builder = new SpannableStringBuilder(context.getText(R.string.need_bind).toString());

		final boolean bound = BindInfoDataProvider.GetUseridByAppid(context) > 0;

		new AlertDialog.Builder(context).setTitle(R.string.progress_tip).setMessage(l_builder)
		        .setPositiveButton(bound ? R.string.immediately_login : R.string.immediately_bind, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
				        Intent intent;
				        if (bound) {
					        intent = new Intent(context, MemberBindListActivity.class);
				        }
				        else {
					        intent = new Intent(context, MemberBindActivity.class);
				        }
				        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
				        // activity.
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        context.startActivity(intent);
			        }
		        }).setNegativeButton(R.string.next_txt, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {

			        }
		        }).create().show();
	}

	/**
	 * In the login prompt, the positive button opens LoginActivity in a new task and the cancel
	 * button just dismisses.
	 */
	public static void GetLoginAlertDialog(final Context context) {

		SpannableStringBuilder l_builder = new SpannableStringBuilder(context.getText(R.string.need_login).toString());

		new AlertDialog.Builder(context).setTitle(R.string.progress_tip).setMessage(l_builder).setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent;
				intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create().show();
	}

	/**
	 * Shows a camera/gallery picker; context must be a WebXxActivity, since every listener casts
	 * it. Item 0 calls onTakePhotoClick and item 1 calls onLocalPictureClick.
	 */
	public static void GetPhotoAlertDialog(final Context context) {

		new AlertDialog.Builder(context).setItems(new String[] { "拍摄照片", "手机相册" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						((WebXxActivity) context).onTakePhotoClick();
						break;
					case 1:
						((WebXxActivity) context).onLocalPictureClick();
						break;
					default:
						break;
				}

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// The button dismisses rather than cancels, so it and the cancel listener below each
			// report uploadCall(1) once. A back press or outside touch takes the cancel path.
			public void onClick(DialogInterface dialog, int which) {
				((WebXxActivity) context).uploadCall(new Integer(1));
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((WebXxActivity) context).uploadCall(new Integer(1));
			}
		}).show();
	}
}
