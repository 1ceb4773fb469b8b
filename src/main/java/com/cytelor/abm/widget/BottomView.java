package com.cytelor.abm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的对话框，内容为调用者传入的View
 */
public class BottomView {
	private Context context;
	private View convertView;
	private Dialog bv;
	private int theme;
	private int animationStyle;

	public BottomView(Context context, int theme, View convertView) {
		this.context = context;
		this.theme = theme;
		this.convertView = convertView;
	}

	/**
	 * 弹出
	 *
	 * @param canceledOnTouchOutside 点击外部是否关闭
	 */
	public void showBottomView(boolean canceledOnTouchOutside) {
		bv = new Dialog(context, theme);
		bv.setCanceledOnTouchOutside(canceledOnTouchOutside);
		bv.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		bv.setContentView(convertView);
		Window wm = bv.getWindow();
		WindowManager.LayoutParams p = wm.getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wm.setAttributes(p);
		wm.setGravity(Gravity.BOTTOM);
		if (animationStyle != 0) {
			wm.setWindowAnimations(animationStyle);
		}
		bv.show();
	}

	/**
	 * 弹出、关闭的动画样式
	 */
	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public void dismissBottomView() {
		if (bv != null) {
			bv.dismiss();
		}
	}

	public View getView() {
		return convertView;
	}
}
