/*
 * Lists phone contacts, each with a name, a mobile number and a checkbox. getView stores the
 * current contact in contact, and getViewHolder stores the row's holder in viewHolder. The helpers
 * showName, showMobile and showCheck read both fields, so they must run after these two steps in
 * the same getView call.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.InviteContact;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;

public class InviteOfContactAdapter extends BaseAdapter {
	private ArrayList<InviteContact> data;
	private ViewHolder viewHolder = null;
	private InviteContact contact = null;
	
	public Context context;// 运行上下文
	private LayoutInflater mInflater;

	/**
	 * This constructor leaves the public context field null and data null, so the list stays empty
	 * until setData is called.
	 */
	public InviteOfContactAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public InviteOfContactAdapter(Context context, ArrayList<InviteContact> data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}

	/**
	 * No change is signalled here, so callers must call notifyDataSetChanged after replacing the
	 * list.
	 */
	public void setData(ArrayList<InviteContact> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public InviteContact getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contact = data.get(position);
		
		View view = getViewHolder(convertView);
		
		showName();
		showMobile();
		showCheck(position);
		
		return view;
	}
	
	/**
	 * A new row is inflated and tagged with its holder, while a recycled row gives back the holder
	 * it already carries. Either way the holder becomes the current viewHolder.
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_of_contact_item, null);
			viewHolder = new ViewHolder();
			viewHolder.invite_of_contact_name = (TextView)convertView.findViewById(R.id.invite_of_contact_name);
			viewHolder.invite_of_contact_mobile = (TextView)convertView.findViewById(R.id.invite_of_contact_mobile);
			viewHolder.invite_of_contact_checkBox = (CheckBox)convertView.findViewById(R.id.chkboxChoice);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	public static class ViewHolder {
		TextView invite_of_contact_name = null;
		
		TextView invite_of_contact_mobile = null;
		
		public CheckBox invite_of_contact_checkBox = null;
	}
	
	private void showName() {
		String name = contact.getName();
		// A contact without a name shows its mobile number in the name line as well.
		if(StringUtils.isEmpty(name))
			name = contact.getMobile();
		viewHolder.invite_of_contact_name.setText(name);
    }
	
	private void showMobile() {
		viewHolder.invite_of_contact_mobile.setText(contact.getMobile());
	}	
	
	private void showCheck(int position) {
		// The checkbox is set on both branches so a recycled row does not carry the previous
		// contact's check state.
		if(contact.isCheck()) {
			data.get(position).setCheck(true);
			viewHolder.invite_of_contact_checkBox.setChecked(true);
		}else {			
			viewHolder.invite_of_contact_checkBox.setChecked(false);
		}
	}
}
