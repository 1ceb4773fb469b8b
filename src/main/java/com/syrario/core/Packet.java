package com.syrario.core;

import java.util.Arrays;

public class Packet {
	public int msgIdUserId; // 上行的消息ID中的userId
	public int msgIdRndId; // 上行的消息ID中的随机id
	public byte[] bytes; // 解密后的数据
	public short code;
	public short command; // 命令字
	public int userId; // packet中解析出来的userId

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[msgIdUserId:");
		sb.append(msgIdUserId);
		sb.append(", msgIdRndId:");
		sb.append(msgIdRndId);
		sb.append(", command:");
		sb.append(command);
		sb.append(", bytes:");
		sb.append(bytes == null ? "null" : Arrays.toString(bytes));
		sb.append("]");
		return sb.toString();
	}
}
