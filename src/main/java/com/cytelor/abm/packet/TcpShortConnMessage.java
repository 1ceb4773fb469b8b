package com.cytelor.abm.packet;

/**
 * TCP短连接消息
 * 对于这类消息，每次消息来了，都开启一个连接，然后储存这个请求，当回复时，连接后获取之前保存的请求，以便后面处理
 */
public interface TcpShortConnMessage {

}
