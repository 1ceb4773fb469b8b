package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 可响应右侧图标点击的EditText
 */
public class AddAndSubEditText extends EditText {

	public interface OnDrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	private OnDrawableRightListener mRightListener;

	public AddAndSubEditText(Context context) {
		super(context);
	}

	public AddAndSubEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddAndSubEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDrawableRightListener(OnDrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null) {
			// 抬起点落在右侧图标范围内即为点击图标
			Drawable drawableRight = getCompoundDrawables()[2];
			if (drawableRight != null
					&& event.getX() >= getWidth() - getPaddingRight()
							- drawableRight.getBounds().width()) {
				mRightListener.onDrawableRightClick(this);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
