/*
 * Page of sutra records, tagged with its receive command when built, holding a start ID and the
 * list as plain fields that setters fill and getters return unchanged.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 经典列表响应
 * 
 */
public class SutraListRspMsg extends ResponseMessage {
	private long startId;
	private List<SutraInfo> sutraList;

	public SutraListRspMsg() {
		setCommand((short) Consts.CommandReceive.SUTRA_LIST_RECEIVE);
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
	 * 列表
	 * 
	 * @return
	 */
	public List<SutraInfo> getSutraList() {
		return sutraList;
	}

	/**
	 * 列表
	 * 
	 */
	public void setSutraList(List<SutraInfo> sutraList) {
		// Keeps the given list by reference, and the field stays null until this runs.
		this.sutraList = sutraList;
	}
}
