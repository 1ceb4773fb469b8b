/*
 * Builds rows of recommended users, each with an avatar, name, sex icon, signature, an optional
 * recommendation label and an add-friend button. getView reuses recycled rows through ViewHolder
 * and keeps the holder and the current user in the viewHolder and userInfo fields, which every
 * show* helper reads, so getViewHolder has to run first. The adapter itself is the add-friend
 * click listener. It finds the user from the position stored in the button's tag, sends an
 * attention command and locks the button.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class RecomendFsAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserInfo> data;
	private UserInfo userInfo;
	private FriendDataProvider friendData;
	/**
	 * Holder of the row currently being bound; getViewHolder replaces it on every call.
	 */
	private ViewHolder viewHolder = null;

	public RecomendFsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		friendData = new FriendDataProvider(context);
	}

	public void setData(List<UserInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getViewHolder(convertView, position);
		this.userInfo = data.get(position);
		// Friendship is checked on every bind, so the button's look and listener follow the friend
		// data each time the row is drawn.
		boolean isFriend = friendData.isFriend(userInfo.getUserId());
		boolean isMy = userInfo.getUserId() == PacketDigest.instance().getUserId() ? true
				: false;
		showRecomendType(userInfo);
		showBtnStatus();
		showAvatar();
		showName();
		showAddStutas(isFriend, isMy);
		// Friends get no listener; for other users, rebinding a recycled row restores the listener
		// that onClick removed.
		if (isFriend) // 判断是否是好友
			viewHolder.addFriend.setOnClickListener(null);
		else
			viewHolder.addFriend.setOnClickListener(this);

		showSex();
		showSignature();
		return view;
	}

	private void showAddStutas(boolean isFriend, boolean isMy) {
		if (isMy) { // 如果是自己
			viewHolder.addFriend.setVisibility(View.GONE);
		} else { // 如果不是自己
			viewHolder.addFriend.setVisibility(View.VISIBLE);
			if (isFriend) {
				// 是朋友
				viewHolder.addFriend
						.setBackgroundResource(R.drawable.add_friend_yet);
				viewHolder.addFriend.setTextColor(mContext.getResources()
						.getColor(R.color.master_name));
				viewHolder.addFriend.setText(R.string.friend_attention_yet);
			} else {
				// 不是朋友
				viewHolder.addFriend
						.setBackgroundResource(R.drawable.add_friend_normal);
				viewHolder.addFriend.setTextColor(mContext.getResources()
						.getColor(R.color.xx_menu_boot_is));
				viewHolder.addFriend.setText(R.string.search_friend_add);
			}
		}
	}

	// 显示推荐类型
	private void showRecomendType(UserInfo userInfo) {
		// Only flags 1 and 2 show the recommendation text; any other value hides the label, so a
		// recycled row never keeps stale text.
		if ((userInfo.getRecomendFlag() == 1)|| (userInfo.getRecomendFlag() == 2)) {

			viewHolder.recomendType.setVisibility(View.VISIBLE);
			viewHolder.recomendType.setText(userInfo.getRecomendContent());
		} else {
			viewHolder.recomendType.setVisibility(View.GONE);
		}
	}

	private View getViewHolder(View convertView, int position) {
		// New rows are inflated and their views looked up once; recycled rows bring their holder
		// back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.friend_recomend_add_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.imgSex = (ImageView) convertView
					.findViewById(R.id.imgSex);
			viewHolder.txtSignature = (TextView) convertView
					.findViewById(R.id.txtSignature);
			viewHolder.btnAdd = (Button) convertView
					.findViewById(R.id.btnAttention);
			viewHolder.recomendType = (TextView) convertView
					.findViewById(R.id.recomend_type);
			viewHolder.addFriend = (Button) convertView
					.findViewById(R.id.add_friend);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 记录当前行位置，供点击时取出对应用户
		viewHolder.addFriend.setTag(position);

		return convertView;
	}

	private void showAddDuring(final int userId) {
	}

	private void showAvatar() {
		ImageLoader.instance().showImageAsyn(
				viewHolder.imgAvatar,
				userInfo.getAvatar(),
				BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(),
						userInfo.getSex()), 10000);
	}

	private void showName() {
		// User id 10000 gets a fixed label instead of the computed display name.
		if (userInfo.getUserId() == 10000)
			viewHolder.txtName.setText("系统消息");
		else {
			String name = CommonUtil.displayName(userInfo);
			viewHolder.txtName.setText(name);
		}
	}

	private void showSex() {
		// Any sex value other than Male, including unknown ones, shows the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
		} else
			viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
	}

	private void showSignature() {
		String signature = userInfo.getSignature(); // 判断签名是否为空
		if (StringUtils.isNotEmpty(signature)) {
			viewHolder.txtSignature.setText(signature);
		} else
			viewHolder.txtSignature.setText("");
	}

	private void showBtnStatus() {
		// The layout's attention button is hidden on every row; the addFriend button takes its
		// place.
		viewHolder.btnAdd.setVisibility(View.GONE);
	}

	static class ViewHolder {
		ImageView imgAvatar = null;
		TextView txtName = null;
		ImageView imgSex = null;
		TextView txtSignature = null;
		Button btnAdd = null;
		TextView recomendType = null; // 推荐类型
		Button addFriend = null;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getViewHolder maps the button to its row; for example, tag 3 sends the
		// command for data.get(3).
		int position = (Integer) v.getTag();
		Button addFriend = (Button) v;
		userInfo = data.get(position);

		// 点击后，按钮显示添加好友中
		addFriend.setBackgroundResource(R.drawable.add_friend_during);
		addFriend.setTextColor(mContext.getResources().getColor(
				R.color.master_name));
		addFriend.setText(R.string.search_friend_add);
		ShareOperate.sendAddAttentionCmd(mContext, userInfo.getUserId());
		// Removing the listener stops repeated taps from sending more commands; the button keeps
		// the pending look until getView rebinds the row.
		addFriend.setOnClickListener(null);
	}
}
