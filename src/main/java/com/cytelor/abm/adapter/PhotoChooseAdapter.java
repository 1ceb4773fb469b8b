package com.cytelor.abm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.share.ImageBucket;
import com.cytelor.abm.share.ImageItem;
import com.cytelor.abm.util.bitmap.BitmapUtil;

import java.util.List;

/**
 * 相册文件夹列表：封面为文件夹第一张图片，显示文件夹名和图片数
 */
public class PhotoChooseAdapter extends BaseAdapter {
	/** 封面解码的像素上限 */
	private static final int THUMB_PIXELS = 40000;

	private LayoutInflater mInflater;
	private List<ImageBucket> dataList;

	public PhotoChooseAdapter(Context context, List<ImageBucket> dataList) {
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageBucket getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.photo_choose_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		viewHolder.name.setText(bucket.bucketName);
		viewHolder.count.setText(String.valueOf(bucket.count));
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem cover = bucket.imageList.get(0);
			String path = TextUtils.isEmpty(cover.thumbnailPath) ? cover.imagePath : cover.thumbnailPath;
			viewHolder.image.setImageBitmap(BitmapUtil.decodeFile(path, THUMB_PIXELS));
		} else {
			viewHolder.image.setImageResource(R.drawable.no_photo_img);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image = null;
		TextView name = null;
		TextView count = null;
	}
}
