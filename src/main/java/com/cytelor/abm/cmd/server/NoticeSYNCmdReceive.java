/*
 * Applies a server sync of announcements, order unread count and membership validity. Each arrives
 * as an optional JSON string and is parsed with Gson. Announcements whose numeric ID is not stored
 * yet are inserted. The other two values become extras on one NOTICE_SYN intent, which is
 * broadcast once at the end, even when every string was empty.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NoticeSYNRspMsg;
import com.cytelor.abm.pojo.Announcement;
import com.cytelor.abm.pojo.Indent;
import com.cytelor.abm.pojo.MemberEffectiveTime;
import com.cytelor.abm.util.Consts;

/**
 * 同步公告、订单未读数和会员有效期，并通知前端
 */
public class NoticeSYNCmdReceive extends CmdServerHelper {

	public NoticeSYNCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		NoticeSYNRspMsg msg = (NoticeSYNRspMsg) message.getMessage();
		String announcement = msg.getAnnouncement();
		String indent = msg.getIndent();
		String effectiveTime = msg.getEffectiveTime();
		NoticeMessageDataProvider nd = new NoticeMessageDataProvider(mContext);
		Intent intent = new Intent(Consts.Action.NOTICE_SYN);
		
		Gson gson = new Gson();
		if(!TextUtils.isEmpty(announcement)){
			Announcement a = gson.fromJson(announcement, Announcement.class);
			if(a!=null){
				for(Announcement.DetailBean bean : a.getDetail()){
					if(nd.isNotExists(Integer.parseInt(bean.getID()))){
						nd.insertNoticeMessage(Integer.parseInt(bean.getID()), bean.getTitle(), bean.getDetail(), Integer.parseInt(bean.getSort()), bean.getCreateTime(), bean.getTitleColor(),0);
						// The stored count is checked after each insert, and once it passes 20,
						// updateNoticemessage is called on the provider.
						if(nd.getNoticemessage().size()>20){
							nd.updateNoticemessage();
						}
					}
				}
			}
		}
		
		if(!TextUtils.isEmpty(indent)){
			
			// Only the first detail entry's unread count is sent, under indent_noread.
			intent.putExtra("indent_noread", gson.fromJson(indent, Indent.class).getDetail().get(0).getNoRead());
		}
		
		if(!TextUtils.isEmpty(effectiveTime)){
			MemberEffectiveTime eTime = gson.fromJson(effectiveTime, MemberEffectiveTime.class);
			intent.putExtra("charge", eTime.getIsCharges());
			intent.putExtra("time", eTime.getChargesEndTime());
		}
		
		mContext.sendBroadcast(intent);// 发消息送到前端提示
	}
}
