/*
 * Shows blacklisted users as rows with avatar, display name, sex icon and signature. getView
 * fetches the row's holder, stores the user in a field and then calls the show helpers, which all
 * read that user and holder, so they must run after both are set. Avatars load asynchronously,
 * with a default image chosen from the user's id and sex.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Points at the holder of the row being bound; every getViewHolder call reassigns it.
	 */
	private ViewHolder viewHolder = null;
	private List<UserInfo> data;
	private UserInfo userInfo;
	private Context mContext;

	public BlackListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = getViewHolder(convertView);

		userInfo = data.get(position);
		showAvatar();
		showName();

		showSex();
		showSignature();
		return view;
	}

	/**
	 * 缓存布局对象，这里包含了ViewHolder对象
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.blacklist_listview_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.imgSex = (ImageView) convertView
					.findViewById(R.id.imgSex);
			viewHolder.txtSignature = (TextView) convertView
					.findViewById(R.id.txtSignature);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	private void showAvatar() {
		String url = userInfo.getAvatar();
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, url,
				BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(),userInfo.getSex()),10000);
	}

	private void showName() {
		// User id 10000 gets a fixed system-message label instead of a name built from the user
		// data.
		if (userInfo.getUserId() == 10000) {
			viewHolder.txtName.setText("系统消息");
		} else {
			String name = CommonUtil.displayName(userInfo);
			viewHolder.txtName.setText(name);
		}
	}

	private void showSex() {
		// Any value other than Male, including unset ones, gets the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
		} else {
			viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
		}
	}
	/**
	 * 显示个性签名
	 */
	private void showSignature() {
		String sign = userInfo.getSignature();
		// Empty or null signatures set an empty string so a recycled row does not keep an earlier
		// user's text.
		if (StringUtils.isNotEmpty(sign)) {
			viewHolder.txtSignature.setText(sign);
		} else {
			viewHolder.txtSignature.setText("");
		}
	}

	/**
	 * 缓存对象
	 */
	static class ViewHolder {
		ImageView imgAvatar = null;
		TextView txtName = null;
		ImageView imgSex = null;
		TextView txtSignature = null;
	}
}
