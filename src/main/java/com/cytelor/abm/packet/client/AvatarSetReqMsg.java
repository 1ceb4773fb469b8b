/*
 * Avatar request carrying a type byte and a path, encoded as type, path length and path bytes.
 * setServerFileUrl overwrites the path, so a server-side path set through the upload contract is
 * what gets encoded.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.NeedUploadFileMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：设置头像
 */
public class AvatarSetReqMsg extends RequestMessage implements NeedUploadFileMessage{

	/*
	 * 1	byte	类型（0客服端，1供应商）
	 * 2	byte	Avatar_Path长度
	 * 3      Char	Avatar_Path头像路径
	 */
	
	/**类型（0客服端，1供应商）*/
	private byte type;
	/**头像路径*/
    private String avatarPath;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
	
	@Override
	public byte[] toByteArray() {
		// The array is two bytes longer than the encoded path, one for type and one for length: a
		// 10-byte path puts type at 0, 10 at 1 and the path at 2 to 11.
		byte[] avatarPathTemp = ByteConvert.stringToByteArray(avatarPath);
		byte[] rtArrays = new byte[avatarPathTemp.length + 2];
		
		int index  = 0;
		rtArrays[index] = type;
		index += 1;
		rtArrays[index] = (byte)avatarPathTemp.length;
		index += 1;
		ByteUtil.copyArray(rtArrays, index, avatarPathTemp);
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type:");
		sb.append(type);
		sb.append("avatarPath:");
		sb.append(avatarPath);
		return sb.toString();
	}
	
	@Override
	public void setServerFileUrl(String filePath) {
		this.avatarPath = filePath;
	}
}
