package com.cytelor.abm.adapter;

import android.content.Context;

import com.cytelor.abm.R;

/**
 * 个人分享列表中多图分享的图片网格：每格显示一张图片的小图
 */
public class ShareOfUserPhotoAdapter extends RealizePhotoAdapter {

	public ShareOfUserPhotoAdapter(Context context) {
		super(context, R.layout.shareofuser_photo_gridview, R.id.imgAvatar);
	}
}
