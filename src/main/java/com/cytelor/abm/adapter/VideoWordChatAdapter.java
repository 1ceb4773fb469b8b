/*
 * Renders a video room's chat, one message per row, showing the sender name followed by the
 * content. Messages whose user id equals the id given to setActId show actorName with a host
 * marker in white; all others show the sender's own name in the login_txt color. Until setActId is
 * called actId is 0, so any message whose user id is 0 is shown as the host's. The list is held by
 * reference from the constructor.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.pojo.RoomChat;
import com.cytelor.abm.widget.SmilesManager;

import java.util.List;

public class VideoWordChatAdapter extends BaseAdapter {

	int userId;
	
	String username;
	
	private int actId;
	
	private String actorName;
	
	private RoomChat roomChat;
	
	private LayoutInflater mInflater;   

	private ViewHolder viewHolder = null;
	
	private List<RoomChat> data;
	
	private SmilesManager smilesManager;
	
	private Context context;

	public static class ViewHolder {
		
		TextView videoWordChatName=null;
		
		TextView videoWordChatContent=null;
	}

   public VideoWordChatAdapter(Context context,List<RoomChat> list ) {
        
		// Later changes to this list appear once the adapter is told to refresh.
		data=list;
		mInflater = LayoutInflater.from(context);
		smilesManager =SmilesManager.getInstance(context);
		this.context = context;
   }
	
   public void setActorName(String name) {
		actorName = name;
	}
   
   public void setActId(int id) {
 		actId = id;
 	}
   
   @Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public RoomChat getItem(int position) {
		// Position 0 yields null rather than the first message; other positions read the list
		// directly.
		return (position ==0) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// roomChat must be set first, because showName and showContent read this field rather than
		// taking the message as an argument.
		roomChat = data.get(position);
		View _view = getViewHolder(convertView);
		userId = roomChat.getUserId();
        username = roomChat.getName();
        // This comparison uses the id from setActId, and the host label uses actorName rather than
        // the message's own name.
        if (userId == actId) {
        	showAnchorName();
		}else {
			showName();
		}
         
		showContent();
		return _view;
	}
	
	/**
	 * 获取视图，视图搜索较为耗时，先取出能够复用的所有组件
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_wordchat_item, null);
			viewHolder = new ViewHolder();
			viewHolder.videoWordChatName = (TextView) convertView.findViewById(R.id.videoWordChatName);
			viewHolder.videoWordChatContent = (TextView) convertView.findViewById(R.id.videoWordChatContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * 显示用户名称
	 */
	private void showName() {
		viewHolder.videoWordChatName.setText(roomChat.getName()+": ");
		// Both name branches set a text color, so a recycled row that showed the host in white
		// does not keep that color.
		viewHolder.videoWordChatName.setTextColor(context.getResources().getColor(R.color.login_txt));
	}
	
	/**
	 * 显示主持人用户名称
	 */
	private void  showAnchorName() {
		viewHolder.videoWordChatName.setText(actorName+"(主持人): ");
		viewHolder.videoWordChatName.setTextColor(Color.WHITE);
	}
	
	/**
	 * 显示评论内容
	 */
	private void showContent() {
		SpannableString spannableString = new SpannableString(roomChat.getContent());
		// The content is wrapped in a SpannableString so the smiley manager's formatter can return
		// it as styled text for the view.
		viewHolder.videoWordChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
	}
}
