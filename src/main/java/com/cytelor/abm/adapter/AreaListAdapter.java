package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.AreaDataProvider.Area;

import java.util.List;

/**
 * 地区（省、市）列表适配器
 */
public class AreaListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Area> data;

	public AreaListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setData(List<Area> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Area getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.area_list_item_view, null);
			viewHolder = new ViewHolder();
			viewHolder.txtArea = (TextView) convertView.findViewById(R.id.AreaItemTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtArea.setText(data.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView txtArea = null;
	}
}
