package com.cytelor.abm.data.enumeration;

/**
 * 推送消息状态
 * 
 * 
 */
public interface ShareStatuses {
	/**
	 * 数据初始状态，默认状态后续概率较小，根据实际情况修改
	 */
	public final byte UNKNOWN = 0;
	/**
	 * 推送状态，默认状态后续概率较小，根据实际情况修改，发布成功，在推送队列中，等待广播推送
	 */
	public final byte QUEUE = 1;
	/**
	 * 停止推送状态{此时可以在后台隐藏或者取消朋友圈的推送消息}
	 */
	public final byte STOP = 2;
	/**
	 * 已经成功发布的状态
	 */
	public final byte PUB_SUCCESS = 7;
}
