package com.cytelor.abm.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.service.BottomMenus;

/**
 * 空白页：论坛等尚未开放的栏目，只有标题和底部菜单。
 */
public class BlankXxActivity extends BaseMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.xx_blank);
		menu = BottomMenus.Blank;
		TextView blankTitle = (TextView) findViewById(R.id.blanktitle);
		blankTitle.setText(R.string.xx_forum);
		super.onCreate(savedInstanceState);
	}
}
