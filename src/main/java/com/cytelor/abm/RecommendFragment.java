/*
 * Shows a WebView whose page is picked by a row of tab buttons, each loading a mobile-site section
 * on Consts.site_Domain, most of them per user. onActivityCreated wires the views and starts on
 * the news tab. onClick restyles the tapped tab through setBtnBack and loads its URL. A touch
 * listener turns wide horizontal swipes into toSlide calls, which click the neighbouring tab.
 * currBtn is the shared state that every path reads and updates.
 */
package com.cytelor.abm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.smtt.sdk.WebView;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.UIHelper;
import com.cytelor.util.JSInterface;

import java.util.ArrayList;

public class RecommendFragment extends Fragment implements View.OnClickListener {

	/**
	 * All seven tabs handle clicks, but only the first five go into buttons, so swipes move only
	 * among news, talk, tech, video and exh.
	 */
	private Button btnNews, btnTalk, btnTech, btnVideo, btnExh, btnBlog, btnForum;
	private String uid;
	public WebView vv;
	private Button currBtn;
	private ArrayList<Button> buttons;
	
	// 手指触摸的起止坐标
	float x1=0; 
    float x2=0; 
    float y1=0; 
    float y2=0; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recommend, container, false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// uid must be set before the first getBtUrl call below, because that call reads it.
		uid = Config.BindId.getBindId(getActivity());
		vv = (WebView)getView().findViewById(R.id.rec_webview);
		vv.addJavascriptInterface(new JSInterface(getActivity()), "touch");
		vv.loadUrl(getBtUrl("http://m."+ Consts.site_Domain + "/app/news/t0/"));
		UIHelper.initWebView(vv);
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		vv.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		btnNews = (Button)getView().findViewById(R.id.recNews);
		btnNews.setOnClickListener(this);
		btnTalk = (Button)getView().findViewById(R.id.recTalk);
		btnTalk.setOnClickListener(this);
		btnTech = (Button)getView().findViewById(R.id.recTech);
		btnTech.setOnClickListener(this);
		btnVideo = (Button)getView().findViewById(R.id.recVideo);
		btnVideo.setOnClickListener(this);
		btnExh = (Button)getView().findViewById(R.id.recExh);
		btnExh.setOnClickListener(this);
		btnBlog = (Button)getView().findViewById(R.id.recBlog);
		btnBlog.setOnClickListener(this);
		btnForum = (Button)getView().findViewById(R.id.recForum);
		btnForum.setOnClickListener(this);
		buttons = new ArrayList<Button>();
		buttons.add(btnNews);
		buttons.add(btnTalk);
		buttons.add(btnTech);
		buttons.add(btnVideo);
		buttons.add(btnExh);
		// setBtnBack dereferences currBtn, so it must be non-null before any click or swipe; news
		// matches the page loaded above.
		currBtn = btnNews;
		setGestureListener();
	}
	
	/**
	 * With an empty uid it gives url + "list.html"; with uid "42" it gives url + "list_u42.html".
	 */
	private String getBtUrl(String url){
		String urlr;
		if(StringUtils.isEmpty(uid))
			urlr = url+"list.html";
		else
			urlr = url+"list" + "_u" + uid + ".html";
		return urlr;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.recNews :
			// Each case reloads only when the tapped tab differs from currBtn, so tapping the
			// active tab does nothing.
			if(currBtn!=btnNews){
				setBtnBack(btnNews);
				vv.loadUrl(getBtUrl("http://m."+ Consts.site_Domain + "/app/news/t0/"));
			}
			break;
		case R.id.recTalk :
			
			if(currBtn!=btnTalk){
				setBtnBack(btnTalk);
				String recTalkUrl = "http://m."+ Consts.site_Domain + "/app/interview/t0/";
				// For these three site values the talk tab loads a fixed page without the uid; any
				// other site gets the per-user list from getBtUrl.
				if (Consts.site.equals("zyzhan")) {
					recTalkUrl = "http://m."+ Consts.site_Domain + "/app/news/t16/news.html";
				} else if (Consts.site.equals("ybzhan")) {
					recTalkUrl = "http://m."+ Consts.site_Domain + "/app/news/t13/news.html";
				} else if (Consts.site.equals("afzhan")) {
					recTalkUrl = "http://m."+ Consts.site_Domain + "/app/news/t3266/news.html";
				} else {
					recTalkUrl = getBtUrl(recTalkUrl);
				}
				vv.loadUrl(recTalkUrl);
			}
			break;
		case R.id.recTech :
			if(currBtn!=btnTech){
				setBtnBack(btnTech);
				vv.loadUrl(getBtUrl("http://m."+ Consts.site_Domain + "/app/technology/t0/"));
			}
			break;
		case R.id.recVideo :
			if(currBtn!=btnVideo){
				setBtnBack(btnVideo);
				vv.loadUrl(getBtUrl("http://m."+ Consts.site_Domain + "/app/video/t0/"));
			}
			break;
		case R.id.recExh :
			if(currBtn!=btnExh){
				setBtnBack(btnExh);
				vv.loadUrl(getBtUrl("http://m."+ Consts.site_Domain + "/app/exhibition/t0/"));
			}
			break;
		case R.id.recBlog :
		     if (currBtn != btnBlog) {
			    setBtnBack(btnBlog);
			    vv.loadUrl("http://m."+ Consts.site_Domain + "/app/friend/photograph.html");
		    }
		    break;
		case R.id.recForum :	
			if (currBtn != btnForum) {
			    setBtnBack(btnForum);
			    vv.loadUrl("http://m."+ Consts.site_Domain + "/app/club/bbs.html");
		    }
		    break;
		default :
			break;
		}
	}
	
	/**
	 * currBtn is reassigned last because the two calls above still have to restyle the previous
	 * tab.
	 */
	private void setBtnBack(Button now){
		now.setBackgroundResource(R.drawable.title_btn_is);
		currBtn.setBackgroundResource(R.drawable.title_btn_no);
		now.setTextColor(getResources().getColor(R.color.xx_base_color)); 
		currBtn.setTextColor(getResources().getColor(R.color.login_txt));
		currBtn = now;
	}
	
	/**
	 * 跳转到相邻栏目
	 * @param direction  方向 0上一页  非0下一页
	 */
	public void toSlide(int direction){
			
		// The cast requires a RecommendActivity host; on the news tab a true touchArea() result
		// blocks the swipe.
		boolean isFoucs = ((RecommendActivity)getActivity()).touchArea();
		
		if(currBtn == btnNews && isFoucs)
			return;

		// From blog or forum indexOf is -1, so a backward swipe returns below and a forward one
		// selects buttons.get(0), the news tab.
		int indexOf = buttons.indexOf(currBtn);
		Button flagbutton;
		if(direction==0){
			if(indexOf<=0){
				return;
			}
			flagbutton = buttons.get(indexOf-1);
		}else{
			if(indexOf == buttons.size()-1){
				return;
			}
			flagbutton = buttons.get(indexOf+1);
		}
		// Goes through onClick, so the tab is restyled and its page loaded as for a tap.
		flagbutton.performClick();
	}
	
	/**
	 * 设置横向滑动监听
	 */
	private void setGestureListener(){

		vv.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// On the news tab every touch event asks the page to run its isFocus() script.
				if(currBtn == btnNews)
					vv.loadUrl("javascript:isFocus()");
				
				//当手指按下的时候
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            x1 = event.getX();
		            y1 = event.getY();
		        }
		        //当手指离开的时候
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            x2 = event.getX();
		            y2 = event.getY();
		            // Vertical travel must be nonzero and under 200 px, horizontal over 200 px:
		            // down at x 500, up at x 250 gives 250, so toSlide(1) moves to the next tab.
		            if(Math.abs(y1-y2) < 200 && Math.abs(y1-y2)!=0){
		            	
		            	if (x1 - x2 > 200) {
		            		toSlide(1);
		                }
		            	if (x2 - x1 > 200) {
		            		toSlide(0);
		            	}
		            }
		        }
				// Returning false leaves the event to the WebView, so its scrolling and taps still
				// work.
				return false;
			}
		});
	
	}
}
