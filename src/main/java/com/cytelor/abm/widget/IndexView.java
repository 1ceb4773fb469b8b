package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：☆、A-Z、#竖排，手指按下/移动时回调当前字母，抬起时回调onIndexTouchUp
 */
public class IndexView extends View {

	public interface OnIndexTouchListener {
		/** 手指移到某个字母上 */
		public void onIndexTouchMove(char indexLeter);

		/** 手指抬起 */
		public void onIndexTouchUp();
	}

	private static final char[] INDEXES = { '\u2606', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
			'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#' };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnIndexTouchListener onIndexTouchListener;
	/** 当前按住的字母位置，-1为没有按住 */
	private int touchIndex = -1;

	public IndexView(Context context) {
		super(context);
		init();
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnIndexTouchListener(OnIndexTouchListener listener) {
		this.onIndexTouchListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / INDEXES.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textOffset = (itemHeight - fm.ascent - fm.descent) / 2;
		for (int i = 0; i < INDEXES.length; i++) {
			paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(INDEXES[i]), x, itemHeight * i + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * INDEXES.length);
		index = Math.max(0, Math.min(index, INDEXES.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 只在字母变化时回调
			if (index != touchIndex) {
				touchIndex = index;
				if (onIndexTouchListener != null) {
					onIndexTouchListener.onIndexTouchMove(INDEXES[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchIndex = -1;
			if (onIndexTouchListener != null) {
				onIndexTouchListener.onIndexTouchUp();
			}
			invalidate();
			break;
		}
		return true;
	}
}
