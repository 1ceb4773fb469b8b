/*
 * A GridView that stores a column width as a plain integer, read from the ColumnWidth styled
 * attribute when built from a layout.
 */
package com.cytelor.abm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.cytelor.abm.R;

public class MyGiftView extends GridView {
	private int columnWidth = 90;

	public MyGiftView(Context context) {
		super(context);
	}

	public MyGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ColumnWidth);
		// If the attribute is not set, the width becomes -1 rather than keeping 90.
		columnWidth = typedArray.getInt(0, -1);
	}

	public int getViewWidth() {
		return columnWidth;
	}

	public void setViewWidth(int width) {
		// Passing -1 leaves the stored width unchanged.
		if (width != -1) {
			this.columnWidth = width;
		}
	}
}
