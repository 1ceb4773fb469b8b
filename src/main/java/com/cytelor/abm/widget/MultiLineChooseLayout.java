package com.cytelor.abm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytelor.abm.R;

import java.util.List;

/**
 * 标签选择布局：标签按行排列，一行放不下时换行；单选或多选(item_multiChooseable)
 * 外观由 MultiLineChooseItemTags 的 item_* 属性决定，默认样式取主题的 MultiLineChooseLayoutTagsStyle
 */
public class MultiLineChooseLayout extends ViewGroup {

	/** 点击标签的回调，position为标签序号，text为标签文字 */
	public interface onItemClickListener {
		public void onItemClick(int position, String text);
	}

	private int backgroundColor;
	private int selectedBackgroundColor;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int horizontalPadding;
	private int verticalPadding;
	private int textColor;
	private int selectedTextColor;
	private float textSize;
	private float radius;
	private float topLeftRadius;
	private float topRightRadius;
	private float bottomLeftRadius;
	private float bottomRightRadius;
	private int strokeColor;
	private int selectedStrokeColor;
	private int strokeWidth;
	private boolean multiChooseable;
	private boolean singleLine;
	private int itemWidth;
	private int itemHeight;
	private int maxEms;

	private onItemClickListener mOnItemClickListener;

	public MultiLineChooseLayout(Context context) {
		this(context, null);
	}

	public MultiLineChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.MultiLineChooseLayoutTagsStyle);
	}

	public MultiLineChooseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineChooseItemTags,
				defStyle, R.style.MultiLineChooseLayoutTags);
		backgroundColor = a.getColor(R.styleable.MultiLineChooseItemTags_item_backgroundColor,
				Color.WHITE);
		selectedBackgroundColor = a.getColor(
				R.styleable.MultiLineChooseItemTags_item_selectedBackgroundColor, 0xFFFF8C00);
		horizontalSpacing = a.getDimensionPixelSize(
				R.styleable.MultiLineChooseItemTags_item_horizontalSpacing, dp2px(8));
		verticalSpacing = a.getDimensionPixelSize(
				R.styleable.MultiLineChooseItemTags_item_verticalSpacing, dp2px(8));
		horizontalPadding = a.getDimensionPixelSize(
				R.styleable.MultiLineChooseItemTags_item_horizontalPadding, dp2px(12));
		verticalPadding = a.getDimensionPixelSize(
				R.styleable.MultiLineChooseItemTags_item_verticalPadding, dp2px(5));
		textColor = a.getColor(R.styleable.MultiLineChooseItemTags_item_textColor, 0xFF666666);
		selectedTextColor = a.getColor(R.styleable.MultiLineChooseItemTags_item_selectedTextColor,
				Color.WHITE);
		textSize = a.getDimension(R.styleable.MultiLineChooseItemTags_item_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
						getResources().getDisplayMetrics()));
		radius = a.getDimension(R.styleable.MultiLineChooseItemTags_item_radius, dp2px(4));
		topLeftRadius = a.getDimension(R.styleable.MultiLineChooseItemTags_item_topLeftRadius, -1);
		topRightRadius = a.getDimension(R.styleable.MultiLineChooseItemTags_item_topRightRadius, -1);
		bottomLeftRadius = a.getDimension(R.styleable.MultiLineChooseItemTags_item_bottomLeftRadius,
				-1);
		bottomRightRadius = a.getDimension(
				R.styleable.MultiLineChooseItemTags_item_bottomRightRadius, -1);
		strokeColor = a.getColor(R.styleable.MultiLineChooseItemTags_item_strokeColor, 0xFFCCCCCC);
		selectedStrokeColor = a.getColor(
				R.styleable.MultiLineChooseItemTags_item_selectedStrokeColor, selectedBackgroundColor);
		strokeWidth = a.getDimensionPixelSize(R.styleable.MultiLineChooseItemTags_item_strokeWidth,
				dp2px(1));
		multiChooseable = a.getBoolean(R.styleable.MultiLineChooseItemTags_item_multiChooseable,
				false);
		singleLine = a.getBoolean(R.styleable.MultiLineChooseItemTags_item_singleLine, true);
		itemWidth = a.getLayoutDimension(R.styleable.MultiLineChooseItemTags_item_width,
				LayoutParams.WRAP_CONTENT);
		itemHeight = a.getLayoutDimension(R.styleable.MultiLineChooseItemTags_item_height,
				LayoutParams.WRAP_CONTENT);
		maxEms = a.getInt(R.styleable.MultiLineChooseItemTags_item_maxEms, -1);
		a.recycle();
	}

	private int dp2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置标签，原有标签和选中状态都清除
	 */
	public void setList(List<String> list) {
		removeAllViews();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			addView(createItem(i, list.get(i)), new LayoutParams(itemWidth, itemHeight));
		}
	}

	public void setOnItemClickListener(onItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	/**
	 * 取消所有选中
	 */
	public void cancelAllSelectedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(false);
		}
	}

	/**
	 * 该位置的标签是否选中
	 */
	public boolean getPositionCheck(int position) {
		View child = getChildAt(position);
		return child != null && child.isSelected();
	}

	/**
	 * 取消该位置标签的选中
	 */
	public void setIndexItemCancle(int position) {
		View child = getChildAt(position);
		if (child != null) {
			child.setSelected(false);
		}
	}

	private TextView createItem(final int position, final String text) {
		TextView item = new TextView(getContext());
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		item.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		if (singleLine) {
			item.setSingleLine(true);
			item.setEllipsize(TextUtils.TruncateAt.END);
		}
		if (maxEms > 0) {
			item.setMaxEms(maxEms);
		}
		item.setTextColor(new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_selected }, new int[] {} },
				new int[] { selectedTextColor, textColor }));
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected },
				createShape(selectedBackgroundColor, selectedStrokeColor));
		bg.addState(new int[] {}, createShape(backgroundColor, strokeColor));
		item.setBackgroundDrawable(bg);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (multiChooseable) {
					v.setSelected(!v.isSelected());
				} else {
					cancelAllSelectedItems();
					v.setSelected(true);
				}
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position, text);
				}
			}
		});
		return item;
	}

	private GradientDrawable createShape(int fillColor, int borderColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(fillColor);
		shape.setStroke(strokeWidth, borderColor);
		if (topLeftRadius >= 0 || topRightRadius >= 0 || bottomLeftRadius >= 0
				|| bottomRightRadius >= 0) {
			// 单独设置了某个角时，未设置的角用item_radius
			float tl = topLeftRadius >= 0 ? topLeftRadius : radius;
			float tr = topRightRadius >= 0 ? topRightRadius : radius;
			float br = bottomRightRadius >= 0 ? bottomRightRadius : radius;
			float bl = bottomLeftRadius >= 0 ? bottomLeftRadius : radius;
			shape.setCornerRadii(new float[] { tl, tl, tr, tr, br, br, bl, bl });
		} else {
			shape.setCornerRadius(radius);
		}
		return shape;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxLineWidth) {
				// 换行
				totalHeight += lineHeight + verticalSpacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		totalHeight += lineHeight;

		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + horizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
