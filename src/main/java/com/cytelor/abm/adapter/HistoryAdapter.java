package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.UrlHistory;
import com.cytelor.abm.util.CommonUtil;

import java.util.List;

/**
 * 上网历史记录适配器：每天的第一条记录上方显示日期（今天、昨天或日期）
 */
public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<UrlHistory> data;

	public HistoryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setData(List<UrlHistory> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public UrlHistory getItem(int position) {
		return (data != null && position >= 0 && position < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.urlTimeLayout = convertView.findViewById(R.id.urlTimeLayout);
			viewHolder.urlTime = (TextView) convertView.findViewById(R.id.urlTime);
			viewHolder.urlTitle = (TextView) convertView.findViewById(R.id.urlTitle);
			viewHolder.urlContent = (TextView) convertView.findViewById(R.id.urlContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UrlHistory item = data.get(position);
		long day = CommonUtil.getZeroAM(item.getBrowseTime());
		// 与上一条不是同一天时显示日期
		if (position == 0 || CommonUtil.getZeroAM(data.get(position - 1).getBrowseTime()) != day) {
			viewHolder.urlTimeLayout.setVisibility(View.VISIBLE);
			viewHolder.urlTime.setText(CommonUtil.formatTimeToDay(item.getBrowseTime()));
		} else {
			viewHolder.urlTimeLayout.setVisibility(View.GONE);
		}
		viewHolder.urlTitle.setText(item.getUrlTitle());
		viewHolder.urlContent.setText(item.getUrl());
		return convertView;
	}

	static class ViewHolder {
		View urlTimeLayout = null;
		TextView urlTime = null;
		TextView urlTitle = null;
		TextView urlContent = null;
	}
}
