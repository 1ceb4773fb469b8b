/*
 * Lists rooms with a cover image, live-status label, name and one-line description. getView
 * resolves the row's holder, stores the room in a field and runs the show helpers in order, each
 * reading those two fields. Tapping a cover opens a waiting dialog and broadcasts a room-join
 * command with that row's room id to the service action; hidePorcess dismisses the dialog when the
 * caller is done.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.EllipsizingTextView;
import com.cytelor.abm.widget.MyProgressDialog;

import java.util.List;

public class BuddhistAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ViewHolder viewHolder = null;
	private List<RoomInfo> data;
	private RoomInfo roomInfo;
	private Context mContext;

	public BuddhistAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public RoomInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<RoomInfo> data) {
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = getViewHolder(convertView);

		roomInfo = data.get(position);
		showAvatar(position);
		showActStatus();
		showName();
		showDescription();
		return view;
	}

	/**
	 * 缓存布局对象，这里包含了ViewHolder对象
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.buddhist_listview_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.txtActStatus = (TextView) convertView
					.findViewById(R.id.txtActStatus);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtDescription = (EllipsizingTextView) convertView
					.findViewById(R.id.txtDescription);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * 显示群组头像
	 */
	private void showAvatar(final int position) {
		// A new listener is set on every bind, so a recycled cover always carries its current
		// position; the room id is read from data when tapped, not when bound.
		viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatProgressDialog();
				Intent intent = new Intent(Consts.Action.SERVICE);
				intent.putExtra("command", Consts.CommandSend.ROOM_JONI_SEND);
				intent.putExtra("room_id", data.get(position).getRoomId());
				mContext.sendBroadcast(intent);

			}
		});
		int width = AndroidUtil.getWidth(mContext);
		int height = AndroidUtil.getHeight(mContext);
		viewHolder.imgAvatar.setVisibility(View.VISIBLE);
		String url = roomInfo.getAvatar();
		// The size argument is computed in integer steps from left to right: a 1080 by 1920 screen
		// gives 1080 / 2 = 540, times 1920 = 1036800, divided by 3 = 345600.
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, url,
				BitmapManager.getGroupAvatar(mContext), width / 2 * height / 3);
	}

	/**
	 * 显示直播状态
	 */
	private void showActStatus() {
		// Only status 1 shows the label; every other value hides it with GONE so it takes no
		// space.
		if (roomInfo.getActStatus() == 1) { // 直播中
			viewHolder.txtActStatus.setVisibility(View.VISIBLE);
			viewHolder.txtActStatus.setText("直播中");
		} else {
			// 直播未开始
			viewHolder.txtActStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示群组名称
	 */
	private void showName() {
		viewHolder.txtName.setText(roomInfo.getRoomName());
	}

	/**
	 * 显示群组描述
	 */
	private void showDescription() {
		String desc = roomInfo.getDescription();
		if (StringUtils.isNotEmpty(desc)) {
			viewHolder.txtDescription.setText(desc);
			// The one-line limit is set only when text exists; empty descriptions keep whatever
			// limit the row already had.
			viewHolder.txtDescription.setMaxLines(1);
		} else {
			viewHolder.txtDescription.setText("");
		}
	}

	private MyProgressDialog progressDialog;

	/**
	 * 等待Dialog
	 */
	private void creatProgressDialog() {
		// Built once on the first tap and reused afterwards, with a 30-second timeout and its
		// timeout, tip and entering messages.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(mContext, 30 * 1000,
					"网络超时", mContext.getString(R.string.progress_tip), "正在进入");
		}
		progressDialog.show();
	}

	public void hidePorcess() {
		// Does nothing if no cover has been tapped yet, since the dialog is only built on the
		// first tap.
		if (progressDialog != null)
			progressDialog.cancel();
	}

	/**
	 * 缓存对象
	 */
	static class ViewHolder {
		ImageView imgAvatar = null;
		TextView txtActStatus = null;
		TextView txtName = null;
		EllipsizingTextView txtDescription = null;
	}
}
