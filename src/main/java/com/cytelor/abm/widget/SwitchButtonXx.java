package com.cytelor.abm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytelor.abm.R;

/**
 * 开关按钮：打开时显示iv_switch_open，关闭时显示iv_switch_close；点击由调用者处理
 * 属性 switchOpenImage、switchCloseImage 为两种状态的图片，switchStatus 为初始状态(open=0, close=1)
 */
public class SwitchButtonXx extends FrameLayout {

	private static final int STATUS_OPEN = 0;
	private static final int STATUS_CLOSE = 1;

	private ImageView ivSwitchOpen;
	private ImageView ivSwitchClose;
	private boolean isOpen;

	public SwitchButtonXx(Context context) {
		this(context, null);
	}

	public SwitchButtonXx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButtonXx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.xx_switch_button, this);
		ivSwitchOpen = (ImageView) findViewById(R.id.iv_switch_open);
		ivSwitchClose = (ImageView) findViewById(R.id.iv_switch_close);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonXx, defStyle, 0);
		ivSwitchOpen.setImageResource(a.getResourceId(R.styleable.SwitchButtonXx_switchOpenImage,
				R.drawable.xx_open_icon));
		ivSwitchClose.setImageResource(a.getResourceId(R.styleable.SwitchButtonXx_switchCloseImage,
				R.drawable.xx_close_icon));
		int status = a.getInt(R.styleable.SwitchButtonXx_switchStatus, STATUS_CLOSE);
		a.recycle();

		if (status == STATUS_OPEN) {
			openSwitch();
		} else {
			closeSwitch();
		}
	}

	public boolean isSwitchOpen() {
		return isOpen;
	}

	public void openSwitch() {
		isOpen = true;
		ivSwitchOpen.setVisibility(VISIBLE);
		ivSwitchClose.setVisibility(INVISIBLE);
	}

	public void closeSwitch() {
		isOpen = false;
		ivSwitchOpen.setVisibility(INVISIBLE);
		ivSwitchClose.setVisibility(VISIBLE);
	}
}
