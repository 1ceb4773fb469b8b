package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.widget.LabelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布分享时可选的标签：LabelManager各页的标签依次排列；选中状态由调用者在点击时设置
 */
public class ShareVideoLabelAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> labels;

	public ShareVideoLabelAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		labels = new ArrayList<String>();
		LabelManager lm = LabelManager.getInstance();
		for (int page = 0; page < lm.getLablePage(); page++) {
			for (String label : lm.getLabel(page)) {
				labels.add(label);
			}
		}
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public String getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_choose_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.txtLabel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtLabel.setText(labels.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView txtLabel = null;
	}
}
