package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cytelor.abm.R;

/**
 * 开关控件：点击切换开/关并通知OnSwitchListener，setStatus只改变显示不通知
 */
public class WiperSwitch extends View {

	private Drawable bgOn;
	private Drawable bgOff;
	private Drawable slipOn;
	private Drawable slipOff;
	/** 当前是否打开 */
	private boolean status = false;
	private OnSwitchListener onSwitchListener;

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		bgOn = getResources().getDrawable(R.drawable.bg_switch_bottom_open);
		bgOff = getResources().getDrawable(R.drawable.bg_switch_bottom);
		slipOn = getResources().getDrawable(R.drawable.bg_switch_top_open);
		slipOff = getResources().getDrawable(R.drawable.bg_switch_top);
		setClickable(true);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.onSwitchListener = listener;
	}

	/**
	 * 设置开关状态
	 */
	public void setStatus(boolean status) {
		this.status = status;
		invalidate();
	}

	@Override
	public boolean performClick() {
		status = !status;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitchChange();
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = bgOff.getIntrinsicWidth() > 0 ? bgOff.getIntrinsicWidth() : (int) (50 * density);
		int h = bgOff.getIntrinsicHeight() > 0 ? bgOff.getIntrinsicHeight() : (int) (30 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Drawable bg = status ? bgOn : bgOff;
		bg.setBounds(0, 0, w, h);
		bg.draw(canvas);
		// 滑块为正方形，打开时靠右，关闭时靠左
		Drawable slip = status ? slipOn : slipOff;
		int left = status ? w - h : 0;
		slip.setBounds(left, 0, left + h, h);
		slip.draw(canvas);
	}
}
