/*
 * Serialises a chat message for a user or a chat room. Through NeedUploadFileMessage,
 * setServerFileUrl can replace the content with an uploaded file's server URL; calling it before
 * toByteArray is what makes the URL the content that is sent. toByteArray writes the destination
 * as text with a one-byte length, then the content id, the type byte, the play time, a two-byte
 * content length and the content.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.NeedUploadFileMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChatReqMsg extends RequestMessage implements NeedUploadFileMessage{

	/**
	 * 是否是聊天室
	 */
	private boolean isRoom;
	/**
	 * 接受者编号
	 */
	private int destUserId;
	/**
	 * 消息的编号
	 */
	private long contentId;
	/**
	 * 消息的类型
	 */
	private byte contentType;
	/**
	 *  如果是视频或者语音（秒） 或者坐标(经度)
	 */
	private int playTime;//如果是视频或者语音（秒） 或者坐标(经度)
	/**
	 * 消息
	 */
	private String content;
	
	
	/**
	 * @param isRoom 是否是聊天室
	 * @param destUserId 接受者编号
	 * @param contentId 消息的编号
	 * @param contentType 消息的类型
	 * @param playTime 如果是视频或者语音（秒） 或者坐标(经度)
	 * @param content 消息
	 */
	public ChatReqMsg(boolean isRoom, int destUserId,
			long contentId, byte contentType, int playTime, String content) {
		super();
		this.isRoom = isRoom;
		this.destUserId = destUserId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.playTime = playTime;
		this.content = content;
	}
	

	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(content);

		String userid = "";
		
		if(isRoom) {
			// Example: a room with destUserId 42 becomes the text chatroom@42, while user 42
			// becomes just 42.
			userid = "chatroom@"+destUserId;
		} else {
			userid = String.valueOf(destUserId);
		}
		
		byte[] useridbt = ByteConvert.stringToByteArray(userid);
		
		// The fixed terms are 1 for the destination length byte, 8 for the content id, 1 for the
		// type, 4 for the play time and 2 for the content length.
		byte[] destuseridbt = new byte[ctbt.length+1+8+1+4+2+useridbt.length];
		
		int rsi = 0;
		
		destuseridbt[rsi] = (byte) useridbt.length;
		rsi += 1;
		
		ByteUtil.copyArray(destuseridbt, rsi, useridbt);
		// This equals 1 plus the destination length, the same position an increment would give,
		// because the length byte sits at index 0.
		rsi = useridbt.length + 1;
		
		ByteUtil.copyArray(destuseridbt, rsi, ByteConvert.longToByteArray(contentId));
		rsi += 8;
		
		
		destuseridbt[rsi] = contentType;
		rsi += 1;
		
		
		ByteUtil.copyArray(destuseridbt, rsi, ByteConvert.intToByteArray(playTime));
		rsi += 4;
		
		// The short cast keeps the low 16 bits of the content's byte count.
		short len = (short) ctbt.length;
		ByteUtil.copyArray(destuseridbt, rsi, ByteConvert.shortToByteArray(len));
		rsi += 2;
		
		ByteUtil.copyArray(destuseridbt, rsi, ctbt);
		
		
		return destuseridbt;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("destUserId:");
		
		sb.append(destUserId);
		
		sb.append("contentId:");
		sb.append(contentId);
		sb.append(" contentType:");
		sb.append(contentType);
		
		sb.append(" content:");
		sb.append(content);
		
		return sb.toString();
	}


	@Override
	public void setServerFileUrl(String fileUrl) {
		this.content = fileUrl;
	}
	
}
