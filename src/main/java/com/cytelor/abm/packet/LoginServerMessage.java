package com.cytelor.abm.packet;

/**
 * 需要处理消息钝化,即Message.getMessage() 返回的是request而不是本Message
 * 实现该接口的协议，在抵达指令分发器之前，都会接收到服务器转发与不转发都会接收到
 */
public interface LoginServerMessage extends TcpShortConnMessage{

}
