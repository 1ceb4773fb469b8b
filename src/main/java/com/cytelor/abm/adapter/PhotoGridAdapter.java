package com.cytelor.abm.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytelor.abm.R;
import com.cytelor.abm.share.ImageItem;
import com.cytelor.abm.util.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中一个文件夹的图片网格：点击图片选中/取消，选中的图片路径记在调用者传入的selectedPhotos中
 * 已选满9张时再选，发送what为0的消息给handler
 */
public class PhotoGridAdapter extends BaseAdapter {
	/** 最多可选图片数 */
	private static final int MAX_PHOTO = 9;
	/** 缩略图解码的像素上限 */
	private static final int THUMB_PIXELS = 40000;

	private LayoutInflater mInflater;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private ArrayList<String> selectedPhotos;

	public PhotoGridAdapter(Context context, List<ImageItem> dataList, Handler mHandler,
			ArrayList<String> selectedPhotos) {
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.mHandler = mHandler;
		this.selectedPhotos = selectedPhotos;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			viewHolder.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		// 有缩略图时用缩略图
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		viewHolder.imgPhoto.setImageBitmap(BitmapUtil.decodeFile(path, THUMB_PIXELS));
		viewHolder.imgSelect.setImageResource(selectedPhotos.contains(item.imagePath)
				? R.drawable.photo_choose_btn_is : R.drawable.photo_choose_btn_no);
		viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPhotos.contains(item.imagePath)) {
					selectedPhotos.remove(item.imagePath);
				} else if (selectedPhotos.size() >= MAX_PHOTO) {
					mHandler.sendEmptyMessage(0);
				} else {
					selectedPhotos.add(item.imagePath);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView imgPhoto = null;
		ImageView imgSelect = null;
	}
}
