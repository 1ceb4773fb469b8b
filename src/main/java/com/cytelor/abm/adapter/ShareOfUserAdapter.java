/*
 * Shows a user's shares in sections, one row per inner list, and each row holds a time header and
 * a nested ListView of that group's shares. getView gets the row holder, records the current group
 * in infoList, and then showShareTime and showShareOfUser read both fields, so they depend on that
 * order. The nested list gets a fresh ShareOfUserGridAdapter on every bind.
 */
package com.cytelor.abm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.CommonUtil;

import java.util.List;

/**
 * 个人分享列表
 */
@SuppressLint("SimpleDateFormat")
public class ShareOfUserAdapter extends BaseAdapter
{
	private LayoutInflater				mInflater;
	private Context								mContext;
	private ViewHolder						viewHolder	= null;
	private List<List<ShareInfo>>	data;
	private List<ShareInfo>				infoList;

	public ShareOfUserAdapter(Context mContext)
	{
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount()
	{
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public List<ShareInfo> getItem(int position)
	{
		// A null list, or a position at or past the end, returns null instead of throwing.
		return (this.data != null) && (position < this.data.size()) ? this.data.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setData(List<List<ShareInfo>> data)
	{
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = getViewHolder(convertView);
		infoList = data.get(position);

		showShareTime();// 分享时间
		showShareOfUser();// 个人分享列表

		return view;
	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = this.mInflater.inflate(R.layout.share_of_user_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.txtShareTime = (TextView) convertView.findViewById(R.id.txtShareTime);
			viewHolder.gridShare = (ListView) convertView.findViewById(R.id.gridShare);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private void showShareTime()
	{
		// The header uses the group's first share, so every group must contain at least one
		// ShareInfo.
		String txtTime = CommonUtil.formatTimeToDay(infoList.get(0).getTime());
		// Only headers containing 月 get styled. Characters from index 3 to the end are set to 24
		// pixels, so a 6-character header has its last three characters resized and its first
		// three keep the view's size.
		if (txtTime.contains("月"))
		{
			SpannableString shareTime = new SpannableString(txtTime);
			shareTime.setSpan(new AbsoluteSizeSpan(24), 3, txtTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			this.viewHolder.txtShareTime.setText(shareTime);
		} else
		{
			this.viewHolder.txtShareTime.setText(txtTime);
		}
	}

	private void showShareOfUser()
	{
		ShareOfUserGridAdapter shareAdapter = new ShareOfUserGridAdapter(mContext);
		this.viewHolder.gridShare.setAdapter(shareAdapter);
		// The data is set after the adapter is attached, so notifyDataSetChanged makes the nested
		// list read the new count.
		shareAdapter.setData(infoList);
		shareAdapter.notifyDataSetChanged();
	}

	public static class ViewHolder
	{
		TextView	txtShareTime									= null;
		ListView	gridShare											= null;

	}
}
