package com.cytelor.abm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.cytelor.abm.R;

import java.util.List;

/**
 * 轮播显示MarqueeFactory生成的View（如公告），每隔marqueeInterval毫秒换下一条
 * 属性：marqueeInterval、marqueeAnimDuration、marqueeAnimIn、marqueeAnimOut
 */
public class MarqueeView extends ViewFlipper {
	private MarqueeFactory<? extends View, ?> factory;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
		int interval = a.getInteger(R.styleable.MarqueeView_marqueeInterval, 3000);
		int duration = a.getInteger(R.styleable.MarqueeView_marqueeAnimDuration, 1000);
		int animIn = a.getResourceId(R.styleable.MarqueeView_marqueeAnimIn, R.anim.bottom_in);
		int animOut = a.getResourceId(R.styleable.MarqueeView_marqueeAnimOut, R.anim.top_out);
		a.recycle();

		setFlipInterval(interval);
		Animation in = AnimationUtils.loadAnimation(context, animIn);
		in.setDuration(duration);
		setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(context, animOut);
		out.setDuration(duration);
		setOutAnimation(out);
	}

	public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
		this.factory = factory;
		factory.setAttachedToMarqueeView(this);
		refreshChildViews();
	}

	private void refreshChildViews() {
		removeAllViews();
		List<? extends View> views = factory.getMarqueeViews();
		if (views != null) {
			for (View view : views) {
				addView(view);
			}
		}
	}
}
