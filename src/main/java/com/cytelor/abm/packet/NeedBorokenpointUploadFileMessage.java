package com.cytelor.abm.packet;

import java.util.List;

/**
 * 该接口用于抽象 断点续传 消息，主要作用是抽象了设置服务器返回的断点续传ID
 *实现该接口，与 NeedUploadFileMessage 无冲突
 */
public interface NeedBorokenpointUploadFileMessage {
	/**
	 * Receives one server path per uploaded file, in upload order.
	 */
	void setServerFileUrl(List<String> filePath);
}
