package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字超过最大行数时在末尾显示省略号的TextView
 */
public class EllipsizingTextView extends TextView {
	private static final String ELLIPSIS = "...";

	// 不给初值：TextView的构造函数里已经会调用setText/setMaxLines
	private int maxLines;
	/** 调用者设置的完整文字 */
	private CharSequence fullText;
	/** 文字或宽度改变后需要重新截取 */
	private boolean isStale;
	/** 正在由本类设置截取后的文字 */
	private boolean programmaticChange;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		isStale = true;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!programmaticChange) {
			fullText = text == null ? "" : text;
			isStale = true;
		}
		super.setText(text, type);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			isStale = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			resetText();
		}
		super.onDraw(canvas);
	}

	/**
	 * 按最大行数截取文字，超出部分以省略号结尾
	 */
	private void resetText() {
		isStale = false;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (maxLines <= 0 || width <= 0) {
			return;
		}
		String text = fullText == null ? "" : fullText.toString();
		String workingText = text;
		Layout layout = createWorkingLayout(workingText, width);
		if (layout.getLineCount() > maxLines) {
			workingText = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
			while (workingText.length() > 0
					&& createWorkingLayout(workingText + ELLIPSIS, width).getLineCount() > maxLines) {
				workingText = workingText.substring(0, workingText.length() - 1);
			}
			workingText = workingText + ELLIPSIS;
		}
		if (!workingText.equals(getText().toString())) {
			programmaticChange = true;
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Layout createWorkingLayout(String workingText, int width) {
		return new StaticLayout(workingText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false);
	}
}
