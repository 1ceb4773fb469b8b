/*
 * Popup menu whose rows each open an activity from the host Activity. The constructor inflates the
 * same layout FriendMorePopup uses and sizes the window to its content. It makes the window
 * focusable and outside-touchable over a transparent background, then wires three rows: add
 * friend, chatroom and QR-code scanning.
 */
package com.cytelor.abm.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dtr.zxing.activity.CaptureActivity;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.GroupSelectActivity;
import com.cytelor.abm.activity.SearchUserActivity;

public class BuyInfoMorePopup extends PopupWindow {

	private View conentView;

	@SuppressLint("InflateParams")
	public BuyInfoMorePopup(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.xx_friends_more, null);
		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// Color 0 is fully transparent.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		// The layout must hold these ids as RelativeLayouts; a missing id leaves null, and the
		// setOnClickListener call below then throws.
		RelativeLayout addfriends = (RelativeLayout) conentView
				.findViewById(R.id.addfriendBt);
		RelativeLayout chatroom = (RelativeLayout) conentView
				.findViewById(R.id.chatroomBt);
		RelativeLayout qrcode = (RelativeLayout) conentView
				.findViewById(R.id.qrcodeBt);

		addfriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row dismisses before it launches, and SearchUserActivity receives the extra
				// "flag" as the byte 1.
				dismiss();
				Intent intent = new Intent(context, SearchUserActivity.class);
				intent.putExtra("flag", (byte) 1);
				context.startActivity(intent);
			}
		});

		chatroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row and the QR-code row launch first and dismiss afterwards.
				context.startActivity(new Intent(context,
						GroupSelectActivity.class));
				dismiss();
			}
		});

		qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						CaptureActivity.class));
				dismiss();
			}
		});
	}

}
