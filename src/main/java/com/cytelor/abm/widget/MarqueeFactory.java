package com.cytelor.abm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为MarqueeView生成轮播的子View：每条数据生成一个View，setData后已关联的MarqueeView随之更新
 *
 * @param <T> 子View类型
 * @param <E> 数据类型
 */
public abstract class MarqueeFactory<T extends View, E> {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<E> datas;
	private List<T> mViews;
	private MarqueeView mMarqueeView;

	public MarqueeFactory(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 由一条数据生成显示它的View
	 */
	public abstract T generateMarqueeItemView(E data);

	public void setData(List<E> datas) {
		if (datas == null) {
			return;
		}
		this.datas = datas;
		mViews = new ArrayList<T>();
		for (E data : datas) {
			mViews.add(generateMarqueeItemView(data));
		}
		if (mMarqueeView != null) {
			mMarqueeView.setMarqueeFactory(this);
		}
	}

	public List<T> getMarqueeViews() {
		return mViews;
	}

	void setAttachedToMarqueeView(MarqueeView marqueeView) {
		this.mMarqueeView = marqueeView;
	}
}
