package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 黑名单拒绝接收响应
 * 
 */
public class BlackListRefuseRspMsg extends ResponseMessage {
	private short srcCmd;
	private int destUserId;
	private long contentId;
	private byte[] data;

	public BlackListRefuseRspMsg() {
		setCommand((short) Consts.CommandReceive.BLACKLIST_REFUSE_RECEIVE);
	}

	/**
	 * 原命令
	 * 
	 * @return
	 */
	public short getSrcCmd() {
		return srcCmd;
	}

	/**
	 * 原命令
	 * 
	 */
	public void setSrcCmd(short srcCmd) {
		this.srcCmd = srcCmd;
	}

	/**
	 * 对端ID
	 * 
	 * @return
	 */
	public int getDestUserId() {
		return destUserId;
	}

	/**
	 * 对端ID
	 * 
	 */
	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	/**
	 * 消息ID
	 * 
	 * @return
	 */
	public long getContentId() {
		return contentId;
	}

	/**
	 * 消息ID
	 * 
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * 原始数据
	 * 
	 * @return
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 原始数据
	 * 
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

}
