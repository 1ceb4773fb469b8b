/*
 * Lists stored notices in a ListView. initCommon reads them from NoticeMessageDataProvider once
 * and hands them to AnnouncementAdapter. The back image finishes the activity. updateStuats lets
 * other code holding this activity change a notice's stored status through the same provider.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytelor.abm.R;
import com.cytelor.abm.adapter.AnnouncementAdapter;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.pojo.NoticeMessage;

import java.util.List;

/**
 *系统信息
 *
 */
public class AnnouncementActivity extends Activity {
	
	private AnnouncementAdapter adapter;
	private ListView lv_announcement;
	private NoticeMessageDataProvider provider;
	private ImageView rtset_www;
	
	private List<NoticeMessage> noticemessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is inflated with this theme.
		setTheme(R.style.theme_1);
		setContentView(R.layout.activity_announcement);
		findView();
		initCommon();
	}
	
	private void findView() {
		
		lv_announcement = (ListView) findViewById(R.id.lv_announcement);
		rtset_www = (ImageView) findViewById(R.id.rtset_www);
		rtset_www.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
			
	}
	
	private void initCommon() {
		provider = new NoticeMessageDataProvider(this);
		// Loaded only here; the shown list is not reloaded after updateStuats.
		noticemessage = provider.getNoticemessage();
		
		adapter = new AnnouncementAdapter(this);
		adapter.setData(noticemessage);
		lv_announcement.setAdapter(adapter);

	}
	//修改noticemessage的状态
	public void updateStuats(int noticeId){
		// Needs provider, which initCommon creates during onCreate.
		provider.updateNoticemessageStuats(noticeId);
	}
}
