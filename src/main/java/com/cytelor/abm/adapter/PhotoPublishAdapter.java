package com.cytelor.abm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytelor.abm.R;

import java.util.List;

/**
 * 发布分享时已选图片的网格：图片之后多一格“添加”，满9张时不再显示“添加”
 */
public class PhotoPublishAdapter extends BaseAdapter {
	/** 最多可选图片数 */
	private static final int MAX_PHOTO = 9;

	private LayoutInflater mInflater;
	private List<Bitmap> bitmapList;

	public PhotoPublishAdapter(Context context, List<Bitmap> bitmapList) {
		mInflater = LayoutInflater.from(context);
		this.bitmapList = bitmapList;
	}

	@Override
	public int getCount() {
		int size = bitmapList == null ? 0 : bitmapList.size();
		return size < MAX_PHOTO ? size + 1 : MAX_PHOTO;
	}

	@Override
	public Bitmap getItem(int position) {
		return position < bitmapList.size() ? bitmapList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_publish_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position < bitmapList.size()) {
			viewHolder.image.setImageBitmap(bitmapList.get(position));
		} else {
			// 最后一格为添加图片
			viewHolder.image.setImageResource(R.drawable.photo_add_img);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image = null;
	}
}
