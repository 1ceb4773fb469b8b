package com.cytelor.abm.widget;

import android.content.Context;
import android.widget.TextView;

import com.cytelor.abm.R;

/**
 * 公告轮播：每条公告文字一个TextView(notice_item)
 */
public class NoticeMF extends MarqueeFactory<TextView, String> {

	public NoticeMF(Context mContext) {
		super(mContext);
	}

	@Override
	public TextView generateMarqueeItemView(String data) {
		TextView mView = (TextView) mInflater.inflate(R.layout.notice_item, null);
		mView.setText(data);
		return mView;
	}
}
