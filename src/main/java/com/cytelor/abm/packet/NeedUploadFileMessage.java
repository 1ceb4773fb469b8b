/*
 * Contract for a message to receive the server path of an uploaded file.
 */
package com.cytelor.abm.packet;

/**
 * 实现该接口时，需要实现上传功能
 *实现该接口的协议在登录后，线程去请求UploadServer,获取到返回值后，保存返回的的路径，再去发送这条协议
 */
public interface NeedUploadFileMessage {
	void setServerFileUrl(String filePath);
}
