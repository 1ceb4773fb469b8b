/*
 * Shows a grid of a user's shares, one thumbnail per entry. getView fetches a reusable row holder
 * and stores the current ShareInfo in a field, then showAvatar reads that field. showAvatar picks
 * a cover path, sets the overlay icons for the share type, and turns the path into a small-picture
 * URL through FileManager. It then hands the URL to ImageLoader for asynchronous display, with a
 * default image chosen by share type.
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
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class UserInfoShareGridAdapter  extends BaseAdapter {
	
	private ViewHolder viewHolder = null;
	private Context mContext;
	private LayoutInflater mInflater;  
	
	private List<ShareInfo> data;
	
	private ShareInfo shareInfo;
	
	static class ViewHolder {
		//视频图集
		ImageView imgAvatar=null;
		
		ImageView imgPlay=null;
		
		TextView txtPhoto=null;
		
	}

	public UserInfoShareGridAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		return data==null?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
	  return position;
	}

	public void setData(List<ShareInfo> value){
		data=value;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View _view=getViewHolder(convertView);
		// data is read without a null check. getCount returns 0 while data is null, so no rows are
		// requested in that state.
		shareInfo = data.get(position);
		showAvatar(position);
		return _view;
	}
	
	/**
	 * 获取视图，视图搜索较为耗时，先取出能够复用的所有组件
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView){
		if (convertView == null) {  
			convertView =mInflater.inflate(R.layout.share_of_user_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar=(ImageView)convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay=(ImageView)convertView.findViewById(R.id.imgPlay);
			viewHolder.txtPhoto=(TextView)convertView.findViewById(R.id.txtPhoto);
			
			convertView.setTag(viewHolder);
		} else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		}
		return convertView;
	}
	
	/**
	 * 显示图片
	 * @param position
	 */
	private void showAvatar(int position){
		String downPath;
		String path;
		//图片
		if (shareInfo.getType() == 1) {
			// A cover URL holding several paths joined by ";" shows only its first path and
			// reveals txtPhoto. For example, "a.jpg;b.jpg" shows a.jpg with the marker visible.
			if (shareInfo.getCoverUrl().indexOf(";") != -1) {
				path = shareInfo.getCoverUrl().split(";")[0];
				viewHolder.txtPhoto.setVisibility(View.VISIBLE);
			} else {
				path = shareInfo.getCoverUrl();
				viewHolder.txtPhoto.setVisibility(View.GONE);
			}
			// Each branch sets both overlays' visibility explicitly, because a recycled view keeps
			// the previous row's state.
			viewHolder.imgPlay.setVisibility(View.GONE);
		} else {
			path = shareInfo.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
			viewHolder.txtPhoto.setVisibility(View.GONE);
		}
		downPath =FileManager.getInstance()
				.getSmallPictureUrl(path);

		ImageLoader.instance().showImageAsyn(
				viewHolder.imgAvatar,
				downPath,
				BitmapManager.getDefaultShareAvatar(
						mContext, shareInfo.getType()),14400);
	}
}
