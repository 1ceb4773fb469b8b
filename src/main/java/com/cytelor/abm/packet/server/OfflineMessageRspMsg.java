/*
 * Holds the server's reply carrying offline messages, tagged with the offline-message receive
 * command in its constructor. A decoder fills the start ID and the list through the setters, and
 * readers get them back unchanged; nothing is checked or defaulted.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.OfflineMessageList;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 离线消息列表响应
 * 
 */
public class OfflineMessageRspMsg extends ResponseMessage {

	private long startId;
	private List<OfflineMessageList> offlineMessageLists;

	public OfflineMessageRspMsg() {
		// If the constant is wider than a short, the cast keeps only its low 16 bits.
		setCommand((short) Consts.CommandReceive.OFFLINE_MESSAGE_RECEIVE);
	}

	/**
	 * 起始ID
	 * 
	 * @return
	 */
	public long getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 * @param startId
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 消息列表
	 * 
	 * @return
	 */
	public List<OfflineMessageList> getOfflineMessageLists() {
		return offlineMessageLists;
	}

	/**
	 * 消息列表
	 * 
	 */
	public void setOfflineMessageLists(
			List<OfflineMessageList> offlineMessageLists) {
		this.offlineMessageLists = offlineMessageLists;
	}

}
