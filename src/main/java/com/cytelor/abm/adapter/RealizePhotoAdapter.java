package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.util.bitmap.BitmapManager;

/**
 * 分享列表中多图分享的图片网格：每格显示一张图片的小图
 */
public class RealizePhotoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] data;
	private final int layout;
	private final int imageId;

	public RealizePhotoAdapter(Context context) {
		this(context, R.layout.realize_photo_gridview_item, R.id.imgRealize);
	}

	/**
	 * @param layout 每格的布局
	 * @param imageId 布局中显示图片的ImageView
	 */
	protected RealizePhotoAdapter(Context context, int layout, int imageId) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.imageId = imageId;
	}

	/**
	 * @param data 图片地址
	 */
	public void setData(String[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length;
	}

	@Override
	public String getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, null);
		}
		// 不用setTag缓存：ImageLoader会把图片地址设为ImageView的tag
		ImageView imgPhoto = (ImageView) convertView.findViewById(imageId);
		String cover = FileManager.getInstance().getSmallPictureUrl(data[position]);
		// 多图分享的类型为1
		ImageLoader.instance().showImageAsyn(imgPhoto, cover,
				BitmapManager.getDefaultShareAvatar(mContext, (byte) 1), 40000);
		return convertView;
	}
}
