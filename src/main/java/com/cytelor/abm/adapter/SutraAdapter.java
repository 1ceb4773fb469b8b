/*
 * Lists sutras with a display name and a recitation count. setData only swaps the list reference,
 * so the caller must refresh the view afterwards. getView fetches a row holder and stores the
 * current item in the sutraInfo field, then showName and showNumber read both fields. Those two
 * helpers therefore only give the right row when they run inside the same getView call, after both
 * assignments.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.StringUtils;

import java.util.List;

public class SutraAdapter extends BaseAdapter {

	private Context mContext;
	private SutraInfo sutraInfo;
	private LayoutInflater mInflater;  
	private List<SutraInfo> data;
	private ViewHolder viewHolder = null;
	
	static class ViewHolder {
		TextView txtName=null;
		TextView txtNumber=null;
	}

	public SutraAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public SutraInfo getItem(int position) {
		return data==null?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
	  return position;
	}

	public void setData(List<SutraInfo> value){
		data=value;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This must run before the show methods, because it sets the viewHolder that they write
		// into.
		View _view=getViewHolder(convertView);
		sutraInfo = data.get(position);
		showName();
		showNumber();
		return _view;
	}
	
	/**
	 * 获取视图，视图搜索较为耗时，先取出能够复用的所有组件
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView){
		if (convertView == null) {  
			convertView =mInflater.inflate(R.layout.sutra_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtName=(TextView)convertView.findViewById(R.id.txtName);
			viewHolder.txtNumber=(TextView)convertView.findViewById(R.id.txtNumber);
			convertView.setTag(viewHolder);
		} else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		}
		return convertView;
	}
	
	/**
	 * 显示名称，如果名称为空，显示id
	 */
	private void showName(){
		// A name containing "|" shows only the part before the first bar, so "A|B" shows "A". An
		// empty name falls back to the numeric sutra id.
		if(StringUtils.isNotEmpty(sutraInfo.getName())){
			if( sutraInfo.getName().indexOf("|")!=-1)
				viewHolder.txtName.setText( sutraInfo.getName().split("\\|")[0]);
			else
				viewHolder.txtName.setText(sutraInfo.getName());
		}
		else
			viewHolder.txtName.setText(String.valueOf(sutraInfo.getSutraId()));
	}
	
	/**
	 * 显示诵经次数
	 */
	private void showNumber(){
	    int num= sutraInfo.getNum();
	    // A count of zero shows the "not yet practiced" label. Any other count is appended to
	    // "修行", so 3 gives "修行3".
	    if(num==0)
	    	viewHolder.txtNumber.setText("未修行");
	    else
	      viewHolder.txtNumber.setText("修行"+ String.valueOf(num));
	}
}
