// Stands in for SlidingMenu's SlidingMenu: a plain ViewGroup whose first child is the menu; toggle shows or hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		View menu = getChildAt(0);
		menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
