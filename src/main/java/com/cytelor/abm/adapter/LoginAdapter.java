package com.cytelor.abm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号输入框(AutoCompleteTextView)的下拉提示；mList由调用者按输入内容填好，这里不再过滤
 */
public class LoginAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	public List<String> mList = new ArrayList<String>();
	private Filter mFilter;

	public LoginAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txtAccount;
		if (convertView == null) {
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					mContext.getResources().getDisplayMetrics());
			txtAccount = new TextView(mContext);
			txtAccount.setPadding(padding, padding, padding, padding);
			txtAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtAccount.setTextColor(Color.BLACK);
			txtAccount.setSingleLine(true);
			convertView = txtAccount;
		} else {
			txtAccount = (TextView) convertView;
		}
		txtAccount.setText(mList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// 列表已由输入框的TextWatcher填好，只报告条数
					FilterResults results = new FilterResults();
					results.count = mList.size();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (mList.size() > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return mFilter;
	}
}
