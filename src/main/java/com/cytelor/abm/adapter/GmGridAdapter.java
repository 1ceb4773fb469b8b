/*
 * Shows a group's member grid followed by one or two action cells. The constructor loads the
 * room's group info and compares its owner ID with the current user's ID to set isMaster. getCount
 * adds one trailing cell for every user, plus a second one for the owner. getView uses the
 * position to pick a member cell, which opens that user's profile, or an action cell, which opens
 * GroupSelectActivity with act_id 2 or 3 and then closes a hosting GroupSettingActivity.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.GroupSelectActivity;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.setting.GroupSettingActivity;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class GmGridAdapter extends ArrayAdapter<Integer> {

	private Context mContext;
	private int res;
	private UserDataProvider userData = null;
	private int extra = 0;
	private boolean isMaster;
	private int room;

	public GmGridAdapter(Context context, int resource, List<Integer> objects,
			int roomid) {
		super(context, resource, objects);
		this.res = resource;
		this.mContext = context;
		this.userData = new UserDataProvider(mContext);
		this.room = roomid;
		GroupChatInfoDataProvider gcInfo = new GroupChatInfoDataProvider(mContext);
		GroupChatInfo groupChatInfo = gcInfo.find(room);
		// An empty owner ID leaves isMaster false. A non-numeric owner ID makes parseInt throw
		// NumberFormatException.
		if (!groupChatInfo.getOwnerId().isEmpty()) {
			isMaster =  PacketDigest.instance().getUserId() == Integer
					.parseInt(groupChatInfo.getOwnerId());		
		}
		if (isMaster) {
			// extra is the number of trailing cells beyond the first, and getView uses it to find
			// where the member cells end.
			extra = 1;
		} else {
			extra = 0;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(res, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gMem_avatar);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gMem_name);
			holder.badgeDeleteView = (ImageView) convertView
					.findViewById(R.id.gMem_badge_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout button = ((LinearLayout) convertView
				.findViewById(R.id.gMem_bt_avatar));

		// Example with 3 members: for the owner, the count is 5, positions 0–2 are members, 3
		// (5-1-1) shows gm_add_btnr and 4 shows gm_del_btn_normal. For others, the count is 4,
		// both checks give 3, and only position 3 is an action cell.
		if (position != getCount() - 1 - extra && position != getCount() - 1) {
			final int id = getItem(position);
			UserInfo info = ShareOperate.loadUserInfo(mContext, userData,
					id, (byte) 1);
			// If no user info is loaded, the cell falls back to the numeric ID and a default
			// avatar for SexTypes.SelfNoSet.
			if (info != null) {
				holder.textView.setText(CommonUtil.displayName(info));
				ImageLoader
						.instance()
						.showImageAsyn(
								holder.imageView,
								info.getAvatar(),
								BitmapManager.getDefaultUserAvatar(mContext,
										id, info.getSex()),
								10000);
			} else {

				holder.textView.setText("" + id);
				ImageLoader
						.instance()
						.showImageAsyn(
								holder.imageView,
								null,
								BitmapManager.getDefaultUserAvatar(mContext,
										id, SexTypes.SelfNoSet.getValue()),
								10000);
			}
			// The listener is replaced on every bind so a recycled cell never opens the user from
			// its earlier position.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpUserInfoActivity(id);
				}
			});
		} else if(isMaster) {
			if(position == getCount()-1) {
				holder.textView.setText("");
				holder.imageView.setImageResource(R.drawable.gm_del_btn_normal);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToGrouptSelect(3);
					}
				});
				
			}else {
				holder.textView.setText("");
				holder.imageView.setImageResource(R.drawable.gm_add_btnr);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToGrouptSelect(2);
					}
				});
			}
		} else  {
			holder.textView.setText("");
			holder.imageView.setImageResource(R.drawable.gm_add_btnr);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToGrouptSelect(2);
				}
			});
		}

		return convertView;
	}

	private void jumpToGrouptSelect(int act_id) {
		Intent intent = new Intent(mContext, GroupSelectActivity.class);
		intent.putExtra("room_id", room);
		intent.putExtra("act_id", act_id);
		mContext.startActivity(intent);
		// The settings screen is finished only when this adapter's context is a
		// GroupSettingActivity.
		if(GroupSettingActivity.class.isInstance(mContext)) {
			GroupSettingActivity ga = (GroupSettingActivity)mContext;		
			ga.finish();	
		}
	}

	private void jumpUserInfoActivity(int userId) {
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		mContext.startActivity(intent);
	}

	@Override
	public int getCount() {
		return isMaster ? (super.getCount() + 2) : (super.getCount() + 1);
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView badgeDeleteView;
	}

}
