/*
 * Notification settings screen. A master switch is saved through Config.NoticeMsg with an inverted
 * sense: a stored true means notices are off, the switch is closed and the detail section is
 * hidden. The ring and vibrate switches together encode one byte remind mode, read with
 * AndroidUtil.getUserMessageRemind and written with Config.Global.modifyMessageRemind. The net
 * switch only flips its own display and is not stored by this class.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.widget.SwitchButtonXx;

public class MySettingNoticeActivity extends Activity implements
		OnClickListener {
	private SwitchButtonXx notice, ring, vibrate, net;
	private LinearLayout ll_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_notice);
		findview();
		initDate();
	}

	private void initDate() {
		// A stored false means notices are on, so the switch opens and the ring and vibrate rows
		// are shown and synced.
		if (!Config.NoticeMsg.getNoticeMsg(this)) {
			notice.openSwitch();
			ll_setting.setVisibility(View.VISIBLE);
			show();
		} else {
			notice.closeSwitch();
			ll_setting.setVisibility(View.GONE);
		}
	}

	private void show() {
		// Mode mapping: 1 is ring only, 2 is vibrate only, 3 is both, 4 is neither; any other
		// value leaves both switches as the layout set them.
		byte userMessageRemind = AndroidUtil.getUserMessageRemind(this);
		switch (userMessageRemind) {
		case 1:
			ring.openSwitch();
			vibrate.closeSwitch();
			break;
		case 2:
			ring.closeSwitch();
			vibrate.openSwitch();
			break;
		case 3:
			ring.openSwitch();
			vibrate.openSwitch();
			break;
		case 4:
			ring.closeSwitch();
			vibrate.closeSwitch();
			break;
		}
	}

	private void findview() {
		findViewById(R.id.rtset_notice).setOnClickListener(this);
		ring = (SwitchButtonXx) findViewById(R.id.sb_ring);
		ring.setOnClickListener(this);
		vibrate = (SwitchButtonXx) findViewById(R.id.sb_vibrate);
		vibrate.setOnClickListener(this);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		notice = (SwitchButtonXx) findViewById(R.id.sb_notice);
		notice.setOnClickListener(this);
		net = (SwitchButtonXx) findViewById(R.id.sb_net);
		net.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read once before the switch, and each case computes the new mode from this old value.
		byte userMessageRemind = AndroidUtil.getUserMessageRemind(this);
		switch (id) {
		case R.id.rtset_notice:
			this.finish();
			break;
		case R.id.sb_notice:
			if (notice.isSwitchOpen()) {
				notice.closeSwitch();
				Config.NoticeMsg.saveNoticeMsg(this, true);
				ll_setting.setVisibility(View.GONE);
			} else {
				notice.openSwitch();
				Config.NoticeMsg.saveNoticeMsg(this, false);
				ll_setting.setVisibility(View.VISIBLE);
				show();
			}
			break;
		case R.id.sb_ring:
			if (ring.isSwitchOpen()) {
				ring.closeSwitch();
				// Turning ring off removes ring from the mode: 1 becomes 4 and 3 becomes 2; in
				// modes 2 and 4 ring is already off, so nothing is written.
				if (userMessageRemind == 1)
					Config.Global.modifyMessageRemind(this, (byte) 4);
				else if (userMessageRemind == 3)
					Config.Global.modifyMessageRemind(this, (byte) 2);

			} else {
				ring.openSwitch();
				// Turning ring on adds it: 2 becomes 3 and 4 becomes 1.
				if (userMessageRemind == 2)
					Config.Global.modifyMessageRemind(this, (byte) 3);
				else if (userMessageRemind == 4)
					Config.Global.modifyMessageRemind(this, (byte) 1);
			}
			break;
		case R.id.sb_vibrate:
			if (vibrate.isSwitchOpen()) {
				vibrate.closeSwitch();
				// Turning vibrate off: 2 becomes 4 and 3 becomes 1.
				if (userMessageRemind == 2)
					Config.Global.modifyMessageRemind(this, (byte) 4);
				else if (userMessageRemind == 3)
					Config.Global.modifyMessageRemind(this, (byte) 1);

			} else {
				vibrate.openSwitch();
				// Turning vibrate on: 1 becomes 3 and 4 becomes 2.
				if (userMessageRemind == 1)
					Config.Global.modifyMessageRemind(this, (byte) 3);
				else if (userMessageRemind == 4)
					Config.Global.modifyMessageRemind(this, (byte) 2);
			}
			break;
		case R.id.sb_net:
			// Only the visual state changes; this switch's state is not saved in this class.
			if (net.isSwitchOpen()) {
				net.closeSwitch();
			} else {
				net.openSwitch();
			}
			break;
		}
	}
}
