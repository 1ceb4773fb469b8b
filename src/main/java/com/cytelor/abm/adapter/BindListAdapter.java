/*
 * Binds bound-account entries to rows showing the user name and, when status display is enabled, a
 * status label that is visible only for status 2. Rows reuse inflated layouts through a ViewHolder
 * stored as the view's tag.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.BindInfo;

import java.util.List;

public class BindListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared between getViewHolder and getView: getViewHolder must run first so this points at the
	 * current row's holder.
	 */
	private ViewHolder viewHolder = null;
	private List<BindInfo> data;
	private BindInfo bindInfo;
	private Context mContext;
	private Boolean isStatus = true;

	public BindListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	public void setStatus(Boolean status){
		isStatus = status;
	}
	public void setData(List<BindInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public BindInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = getViewHolder(convertView);

		bindInfo = data.get(position);
		viewHolder.txtName.setText(bindInfo.getUserName());
		// When status display is off, the label keeps whatever visibility the recycled row already
		// had.
		if(isStatus){
			if(bindInfo.getStatus()==2){
				viewHolder.txtStatus.setVisibility(View.VISIBLE);
			}else{
				viewHolder.txtStatus.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * 缓存布局对象，这里包含了ViewHolder对象
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			// Inflated without a parent; the holder caches both text views so later binds of this
			// row skip findViewById.
			convertView = mInflater.inflate(R.layout.xx_bind_item, null);
			viewHolder = new ViewHolder();

			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.accBind);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.accLogin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * 缓存对象
	 */
	static class ViewHolder {
		TextView txtName = null;
		TextView txtStatus = null;
	}
}
