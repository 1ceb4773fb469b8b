/*
 * Page of share records returned for the realize list, tagged with its receive command in the
 * constructor. The start ID and the list are plain fields filled by setters, and the list stays
 * null until it is set.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 隐形头目列表
 * 
 */
public class RealizeListRspMsg extends ResponseMessage {
	private long startId;
	private List<ShareInfo> realizeList;

	public RealizeListRspMsg() {
		setCommand((short) Consts.CommandReceive.REALIZE_LIST_RECEIVE);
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
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 分享列表
	 * 
	 * @return
	 */
	public List<ShareInfo> getRealizeList() {
		return realizeList;
	}

	/**
	 * 分享列表
	 * 
	 */
	public void setRealizeList(List<ShareInfo> realizeList) {
		// Holds the given list by reference.
		this.realizeList = realizeList;
	}

}
