/*
 * Sends a chat message built from intent extras and picks the path by the type extra. Types 2, 3
 * and 18 go through MessageCenter.sendFile with the chat command; every other type goes through
 * send with command code 101. Each path leaves a status in request_status, which netStatus checks
 * at the end.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.packet.client.ChatReqMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

/**
 * 发消息请求 commond 101
 * 
 */
public class ChatCmdSend extends CmdClientHelper {
	public ChatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// get param
		String content = intent.getStringExtra("content");
		boolean msgtype = intent.getBooleanExtra("msgtype", false);
		int user_id = intent.getIntExtra("user_id", 0);
		int play_time = intent.getIntExtra("play_time", 0);
		byte select_type = intent.getByteExtra("type", (byte) 0);
		long select_id = intent.getLongExtra("id", 0);
		
		// send
		ChatReqMsg sendMsg = new ChatReqMsg(msgtype, user_id, select_id, select_type, play_time, content);
		// -1 stays when sendFile throws, so the exception still reaches netError as a failure.
		int request_status = -1;
		// Type 2 sends content itself as the file path, with select_id as sendFile's third
		// argument.
		if (select_type == 2) {
			sendMsg.setCommand(Consts.CommandSend.CHAT_SEND);
			try {
				request_status = MessageCenter.instance().sendFile(sendMsg, content, select_id);
			} catch (Exception ex) {
				LogUtil.e("ChatCmdSend 1:" + ex.getMessage());
			}
		} else if (select_type == 3) {
			// Type 3 first resolves content to a record path through FileManager2.
			String str_url = FileManager2.getRecordPath(content);
			sendMsg.setCommand(Consts.CommandSend.CHAT_SEND);
			try {
				request_status = MessageCenter.instance().sendFile(sendMsg, str_url, select_id);
			} catch (Exception ex) {
				LogUtil.e("ChatCmdSend 2:" + ex.getMessage());
			}
		}else if(select_type == 18){
			sendMsg.setCommand(Consts.CommandSend.CHAT_SEND);
			try {
				// Type 18 maps content to a cached video file and sends that file's absolute path.
				request_status = MessageCenter.instance().sendFile(sendMsg, FileManager2.getCacheVedioFile(content).getAbsolutePath(), select_id);
			} catch (Exception ex) {
				LogUtil.e("ChatCmdSend 2:" + ex.getMessage());
			}
		}
		else {
			request_status = super.send(101, sendMsg);
			LogUtil.v(101 + " sendMsg: " + sendMsg.toString());
		}
		netStatus(request_status);
	}
	/**
	 * Status 0 counts as success. Any other value, including -1 left by a failed sendFile, goes to
	 * ShareOperate.netError with empty strings.
	 */
	private void netStatus(int request_status){
		if (request_status != 0) {
			ShareOperate.netError(mContext, request_status, "", "");
		}
	}
}
