package com.cytelor.abm.data.enumeration;

/**
 * 消息上传状态
 * 
 * 
 */
public interface ShareUploadStatuses {
	/**
	 * 消息初始化，默认参数
	 */
	public final byte UNKNOWN = 0;
	/**
	 * 消息正在上传{一般情况下，消息上传都是完成之后再更新状态，中间状态更多的是作为UI控制，或者上传的消息的临时状态，在异常情况下方便更新}
	 */
	public final byte UPLOADING = 1;
	/**
	 * 消息上传成功
	 */
	public final byte UPLOADED = 2;
}
