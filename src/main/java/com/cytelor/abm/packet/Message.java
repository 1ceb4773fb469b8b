package com.cytelor.abm.packet;

/**
 * 报文定义
 * 
 */
public abstract class Message {
	
	//业务属性部分
	/**	指令，取值于Command */
	private int command;
	
	/** 
	 * 需要携带的参数，该参数一般是用于连接成功后，可以修改或者传递属性<br>
	 * 如传递Mina回话属性<br>
	 * 该属性主要用于会话，不参与多语言传输<br>
	 * */
	private byte[] extras;
	
	/** 
	 * toKen 中的 userId
	 */
	private int toKenUserId;
	
	/** 
	 * 集成消息头 中的 useId
	 */
	private int msgIdUserId;
	
	/** 
	 * 集成消息头中的 rndid
	 */
	private int msgIdRndId;
	
	/**
	 * @return 返回 command
	 */
	public int getCommand() {
		return command;
	}

	/**
	 * @param command 设置 command
	 */
	public void setCommand(int command) {
		this.command = command;
	}

	
	/**
	 * @return 返回 toKenUserId
	 */
	public int getToKenUserId() {
		return toKenUserId;
	}

	/**
	 * @param toKenUserId 设置 toKenUserId
	 */
	public void setToKenUserId(int toKenUserId) {
		this.toKenUserId = toKenUserId;
	}

	
	/**
	 * @return 返回 msgIdUserId
	 */
	public int getMsgIdUserId() {
		return msgIdUserId;
	}

	/**
	 * @param msgIdUserId 设置 msgIdUserId
	 */
	public void setMsgIdUserId(int msgIdUserId) {
		this.msgIdUserId = msgIdUserId;
	}

	/**
	 * @return 返回 msgIdRndId
	 */
	public int getMsgIdRndId() {
		return msgIdRndId;
	}

	/**
	 * @param msgIdRndId 设置 msgIdRndId
	 */
	public void setMsgIdRndId(int msgIdRndId) {
		this.msgIdRndId = msgIdRndId;
	}

	/**
	 * Mina传递属性
	 * @return 返回 extras
	 */
	public byte[] getExtras() {
		return extras;
	}

	/**
	 * @param extras 设置 extras
	 */
	public void setExtras(byte[] extras) {
		this.extras = extras;
	}
	
	/**
	 * 报文钝化
	 * 如果当前对象中有 request的钝化逻辑，则返回request，以便后续消息处理<br>
	 * 默认返回本对象
	 * @return 本对象
	 */
	public <T> T getMessage() {
		// Unchecked cast: the caller's chosen type must match the actual object or a
		// ClassCastException is thrown at the use site.
		return (T) this;
	} 
	
	/**
	 * Produces only the body of the message; command and header ids are kept in fields and are not
	 * written here.
	 */
	public abstract byte[] toByteArray();
}
