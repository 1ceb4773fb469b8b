package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.Msg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.GroupFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of conversation summaries, where each Msg is a one-to-one chat (type 1) or a group
 * chat (type 2). The row being bound is held in the msg and viewHolder fields, so the helpers
 * called from getView work only for the current row and must run in the order getView calls them.
 */
public class MsgAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Msg msg;
	private Context mContext;
	private List<Msg> data;
	private ViewHolder viewHolder = null;
	private UserDataProvider userData = null;
	private GroupChatInfoDataProvider chatData = null;

	public MsgAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		userData = new UserDataProvider(mContext);
		chatData = new GroupChatInfoDataProvider(mContext);
	}

	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged. A
	 * null list shows as an empty adapter.
	 */
	public void setData(List<Msg> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Msg getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getViewHolder(convertView);
		// getView has no null check here; getCount returns 0 for null data, so this line is only
		// reached once data is set.
		msg = data.get(position);
		// setMsgInfo must run before showAvatar and showName, because it writes the avatar, sex
		// and name into msg, and those helpers read them back.
		setMsgInfo();
		showAvatar();
		showName();
		showContent();
		showNewMsgCount();
		return convertView;
	}

	/**
	 * For a one-to-one chat, getMsgId is the peer's user id. For a group chat it is the room id.
	 * Name, avatar and sex are copied from the stored profile onto msg.
	 */
	private void setMsgInfo() {
		if (msg.getMsgType() == 1) {// 单聊
			UserInfo userInfo = userData.find(msg.getMsgId());
			if (userInfo != null) {
				msg.setAvatar(userInfo.getAvatar());
				msg.setSex(userInfo.getSex());
				msg.setName(CommonUtil.displayName(userInfo));
				// Id 10000 is the system account: its row is not clickable. A recycled avatar view
				// keeps any listener set for an earlier row, because nothing clears it here.
				if (msg.getMsgId() != 10000) {
					viewHolder.notification_avatar
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									jumpUserInfoActivity(userInfo.getUserId());
								}
							});
				}
			}
		} else if (msg.getMsgType() == 2) {// 群聊
			ShareOperate
					.loadGcRoomInfo(mContext, msg.getMsgId(), (byte) 1);
			GroupChatInfo gchat = chatData.find(msg.getMsgId());
			// masterId is a comma-separated list of user ids. Each part goes to Integer.parseInt,
			// so a blank or non-numeric part throws. For example, "12,34" gives the names of users
			// 12 and 34 joined by 、.
			String masterId = gchat == null ? "" : gchat.getMasterId();
			if (!StringUtils.isEmpty(masterId)) {
				String[] split = masterId.split(",");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < split.length; i++) {
					UserInfo userInfo = ShareOperate.loadUserInfo(mContext,
							Integer.parseInt(split[i]), (byte) 0);
					if (userInfo != null)
						sb.append(CommonUtil.displayName(userInfo) + "、");
				}
				// This drops the trailing 、 left after the last name. An empty buffer is left as
				// it is.
				if (sb.length() > 0)
					sb.setLength(sb.length() - 1);
				msg.setName(sb.toString());
			}
			// When the room record exists, its room name overwrites the member-name list built
			// above. The member list remains only when gchat is null, but masterId is empty in
			// that case, so the list is never built then.
			if (gchat != null) {
				msg.setName(gchat.getRoomName());
				
			}
			// The empty avatar sends group rows down the composite-face path in showAvatar, not
			// the URL path.
			msg.setAvatar("");
		}
	}

	/**
	 * A recycled row reuses the holder stored in its tag. A new row inflates the layout and saves
	 * the holder there.
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notification_item, null);
			viewHolder = new ViewHolder();
			viewHolder.notification_avatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.notification_display_name = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.notification_time = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.notification_content = (TextView) convertView
					.findViewById(R.id.txtContent);
			viewHolder.notification_new_msg = (TextView) convertView
					.findViewById(R.id.txtNewMsg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView notification_avatar = null;
		TextView notification_display_name = null;
		TextView notification_time = null;
		TextView notification_content = null;
		TextView notification_new_msg = null;
	}

	private void showAvatar() {
		if (msg.getMsgType() == 1 && msg.getMsgId() == 10000) {
			viewHolder.notification_avatar
					.setImageResource(R.drawable.service_avatar);
		} else if (msg.getMsgType() == 2) {
			GroupChatInfo gcRoomInfo = chatData.find(msg.getMsgId());
			final String masterId = gcRoomInfo == null ? "" : gcRoomInfo
					.getMasterId();
			if (StringUtils.isEmpty(masterId)) {
				viewHolder.notification_avatar
						.setImageResource(R.drawable.xx_chat_groups_icon);
			} else {
				String[] split = masterId.split(",");
				ArrayList<Bitmap> mBmps = new ArrayList<Bitmap>();
				// Members whose profile is not found are skipped. A member whose avatar is not
				// loaded yet gets the placeholder bitmap, so the composite keeps one tile per
				// known member.
				for (int i = 0; i < split.length; i++) {
					UserInfo userInfo = ShareOperate.loadUserInfo(mContext,
							Integer.parseInt(split[i]), (byte) 0);
					if (userInfo != null) {
						Bitmap bitemap = ImageLoader.instance().loadImageAsyn(
								userInfo.getAvatar(),
								90000,
								new ImageLoader.ImageCallback() {
									@Override
									public void loadImage(String path,
											Bitmap bitmap) {
										// The bitmap that finishes loading later is recycled, not
										// shown. This row only gets a real face when a later bind
										// finds the image in the cache.
										if (bitmap != null
												&& !bitmap.isRecycled()) {
											bitmap.recycle();
										}
									}
								});
						if (bitemap == null) {
							Drawable drawable = mContext.getResources()
									.getDrawable(
											R.drawable.no_setting_user_avatar_bg);
							BitmapDrawable bd = (BitmapDrawable) drawable;
							Bitmap bmm = bd.getBitmap();
							mBmps.add(bmm);
						} else {
							mBmps.add(bitemap);
						}
					}
				}
				// With no known members, the row falls back to the generic group icon.
				if (mBmps.size() != 0) {
					viewHolder.notification_avatar
							.setImageBitmap(GroupFaceUtil
									.createGroupFace(
											1,
											mContext, mBmps
													.toArray(new Bitmap[mBmps
															.size()])));
				} else {
					viewHolder.notification_avatar
							.setImageResource(R.drawable.xx_chat_groups_icon);
				}
			}
		} else {
			// The default avatar depends on user id and sex, so setMsgInfo has to fill sex in
			// first.
			ImageLoader
					.instance()
					.showImageAsyn(
							viewHolder.notification_avatar,
							msg.getAvatar(),
							BitmapManager.getDefaultUserAvatar(mContext,
									msg.getUserId(), msg.getSex()),
							10000);
		}
	}

	private void jumpUserInfoActivity(int userId) {
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		mContext.startActivity(intent);
	}

	private void showName() {
		if (msg.getMsgType() == 1 && msg.getMsgId() == 10000) {
			viewHolder.notification_display_name.setText("系统消息");
		} else {
			viewHolder.notification_display_name.setText(msg.getName());
		}
	}

	/**
	 * Non-text categories are shown as a bracketed label. Any other category shows the raw
	 * content.
	 */
	private String getChatType() {
		String message = msg.getContent();
		switch (msg.getMsgCategory()) {
		case 2:
			message = "[图片]";
			break;
		case 3:
			message = "[录音]";
			break;
		case 4:
			message = "[音频]";
			break;
		case 5:
			message = "[视频]";
			break;
		case 20:
			message = "[群邀请]";
			break;
		case 25:
			message = "[访客提醒]";
			break;
		case 14:
			message = "[加好友]";
			break;
		case 18:
			message = "[短视频]";
			break;
		case 8:
			message = "[随喜]";
			break;
		}
		return message;
	}

	private void showContent() {
		String message = getChatType();
		// For a message from user 10000 that contains that text, everything from the first 欢
		// onward is replaced with a string resource. If 欢 is missing, the method returns early, so
		// the content and time views keep the previous row's text.
		if (msg.getUserId() == 10000 && message.contains("菩提行愿客服")) {
			int dotIndex = message.indexOf("欢");
			if (dotIndex == -1)
				return;
			message = message.substring(0, dotIndex)
					+ mContext.getResources().getString(
							R.string.register_success_tip1);
		}
		viewHolder.notification_content.setText(message);
		viewHolder.notification_time.setText(CommonUtil.getTimeFormat(msg
				.getCreateTime()));
	}

	private void showNewMsgCount() {
		int newMsgNum = msg.getNewCount();
		if (newMsgNum == 0) {
			viewHolder.notification_new_msg.setVisibility(View.GONE);
		} else {
			viewHolder.notification_new_msg.setVisibility(View.VISIBLE);
			// Counts above 99 are capped at "99+". A negative count is still shown as a number.
			viewHolder.notification_new_msg
					.setText(newMsgNum > 99 ? "99+" : String.valueOf(newMsgNum));
		}
	}
}
