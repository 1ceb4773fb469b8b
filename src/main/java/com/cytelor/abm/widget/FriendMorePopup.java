/*
 * Popup menu built from the xx_friends_more layout; each of its five rows opens an activity from
 * the host Activity. The constructor sizes the window to its content and makes it focusable and
 * outside-touchable over a fully transparent ColorDrawable. It then looks up the add-friend,
 * chatroom, address-book, QR-code and nearby rows and gives each one a click listener. Only the
 * add-friend row dismisses before starting its activity; the other four start it and then dismiss.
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
import com.cytelor.abm.activity.FriendActivity;
import com.cytelor.abm.activity.GroupSelectActivity;
import com.cytelor.abm.activity.NearbyActivity;
import com.cytelor.abm.activity.SearchUserActivity;

/**
 * Dropdown menu adding an address-book row and a nearby-people row to the add-friend, chatroom and
 * QR-code rows.
 */
public class FriendMorePopup extends PopupWindow {

	private View conentView;

	@SuppressLint("InflateParams")
	public FriendMorePopup(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.xx_friends_more, null);
		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		// All five ids must exist in the layout as RelativeLayouts, or a cast or the listener
		// wiring below fails.
		RelativeLayout addfriends = (RelativeLayout) conentView
				.findViewById(R.id.addfriendBt);
		RelativeLayout chatroom = (RelativeLayout) conentView
				.findViewById(R.id.chatroomBt);

		// The address-book and nearby rows are wired only here, not in BuyInfoMorePopup, though
		// both popups inflate the same layout.
		RelativeLayout addressBookBt = (RelativeLayout) conentView
				.findViewById(R.id.addressbookBt);
		RelativeLayout qrcode = (RelativeLayout) conentView
				.findViewById(R.id.qrcodeBt);
		RelativeLayout nearby = (RelativeLayout) conentView
				.findViewById(R.id.nearbyBt);

		addfriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(context, SearchUserActivity.class);
				// The byte 1 under "flag" is the same extra that BuyInfoMorePopup's add-friend row
				// sends.
				intent.putExtra("flag", (byte) 1);
				context.startActivity(intent);
			}
		});

		chatroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						GroupSelectActivity.class));
				dismiss();
			}
		});

		addressBookBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						FriendActivity.class));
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

		nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						NearbyActivity.class));
				dismiss();
			}
		});
	}
}
