/*
 * Binds a list of UserInfo records to room-member rows that show avatar, name, sex icon and
 * signature. getView first gets a row through getViewHolder, which either inflates and tags a new
 * row or takes the holder tagged on a recycled one. It stores that holder and the current user in
 * fields, and the show methods read those fields, so they only work after both are set in the same
 * getView call. setData keeps the caller's list by reference, so the caller must call
 * notifyDataSetChanged after changing it.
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

/**
 * 房间成员的数据绑定
 */
public class RoomMemberAdapter extends BaseAdapter
{
	private LayoutInflater				mInflater;
	/**
	 * Holder of the row being bound right now; it is replaced on every getView call before any
	 * show method runs.
	 */
	private ViewHolder						viewHolder	= null;
	private Context								mContext;
	private List<UserInfo>				data;
	private UserInfo							userInfo;

	public RoomMemberAdapter(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<UserInfo> friends)
	{
		this.data = friends;
	}

	@Override
	public int getCount()
	{
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public UserInfo getItem(int position)
	{
		return this.data == null ? null : this.data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = getViewHolder(convertView);
		userInfo = data.get(position);

		showAvatar();// 显示人员头像
		showName();// 显示人员名称
		showSex();// 性别图片
		showSignature();// 显示签名
		return view;
	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			// Inflated with a null parent, so the inflater does not apply the root's layout
			// parameters from XML.
			convertView = mInflater.inflate(R.layout.room_member_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
			viewHolder.txtSignature = (TextView) convertView.findViewById(R.id.txtSignature);
			// The holder is stored as the tag so that a recycled row can skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private void showAvatar()
	{
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, userInfo.getAvatar(), BitmapManager
				.getDefaultUserAvatar(mContext, userInfo.getUserId(), userInfo.getSex()), 10000);
	}

	private void showName()
	{
		// User id 10000 gets the fixed label 系统消息 instead of the computed display name.
		if (userInfo.getUserId() == 10000)
		{
			this.viewHolder.txtName.setText("系统消息");
		} else
		{
			String name = CommonUtil.displayName(userInfo);
			viewHolder.txtName.setText(name);
		}
	}

	// 显示性别
	private void showSex()
	{
		// Any sex value other than Male, including an unset one, shows the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue())
		{
			viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
		} else
		{
			viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
		}
	}

	// 显示签名
	private void showSignature()
	{
		String signature = userInfo.getSignature();
		if (StringUtils.isNotEmpty(signature))
		{
			this.viewHolder.txtSignature.setText(signature);
		} else
		{
			// Cleared explicitly because a recycled row would otherwise keep the previous member's
			// signature.
			this.viewHolder.txtSignature.setText("");
		}

	}

	static class ViewHolder
	{
		ImageView	imgAvatar					= null;
		TextView	txtName						= null;
		ImageView	imgSex						= null;
		TextView	txtSignature			= null;
	}
}
