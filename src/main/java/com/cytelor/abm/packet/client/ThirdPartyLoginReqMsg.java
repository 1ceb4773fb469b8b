/*
 * Builds the third-party login request body from nine constructor values. toByteArray first
 * converts every string with ByteConvert.stringToByteArray and sizes one array from their lengths
 * plus the fixed prefix and flag bytes. It then writes the fields in the header table's order,
 * advancing pos after each one. Most strings carry a one-byte length prefix, but token and avatar
 * carry a two-byte prefix. toString logs most fields but leaves out enterType and sex.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 第三方登录
 *	类型	参数	长度
 *	Byte	EnterType	1
 *	Byte	LoginType	1
 *	Byte	ClientIdLength	1
 *	String	ClientId	ClientIdLength
 *	Byte	VersionLen	1
 *	String	Version	VersionLen
 *	UInt16	TokenLen	2
 *	String	Token	TokenLen
 *	Byte	UserIdLen	1
 *	String	UserId	UserIdLen
 *	Byte	UserNameLen	1
 *	String	UserName	UserNameLen
 *	Byte	SexLen	1
 *	String	Sex	SexLen
 *	UInt16	HeadImgUrlLen	2
 *	String	HeadImgUrl	HeadImgUrlLen
 *	EnterType，
 *	1表示登录到中国区服，
 *	2表示登录到海外区服
 *	
 *	LoginType
 *	取值：[0, 5]
 *	0表示使用设备ID登录
 *	1表示使用微信登录
 *	2表示使用QQ空间登录
 *	3表示使用微博登录
 *	4表示手机登录
 *	5表示iOS版本
 *	ClientId	字符串增加了一个别名LoginType=4时，这个字段填手机号；LoginType=5时，这个字段填写设备ID
 *	Token	字符串
 *	UserId	字符串LoginType=4时，这个字段填空字符串；LoginType=5时，这个字段留空
 *	UserName	字符串LoginType=4时，这个字段填空字符串；LoginType=5时，这个字段留空
 *	Sex	字符串
 *	HeadImgUrl	字符串LoginType=4时，这个字段填空字符串；LoginType=5时，这个字段留空
 */
public class ThirdPartyLoginReqMsg extends RequestMessage implements LoginServerMessage, DefaultEncryptMessage {
	private byte enterType;
	private byte loginType;
	private String clientId;
	private String version;
	private String id;
	private String token;

	private String name;
	private String sex;
	private String avatar;

	/**
	 * Parameters follow the wire order, so callers pass token before id even though the fields are
	 * declared the other way round.
	 */
	public ThirdPartyLoginReqMsg(byte enterType,byte loginType,String clientId,String version,String token,String id,String name,String sex,String avatar){
		this.enterType=enterType;
		this.loginType=loginType;
		this.clientId=clientId;
		this.version=version;
		this.id=id;
		this.token=token;
		this.name=name;
		this.sex=sex;
		this.avatar=avatar;
	}
	
	@Override
	public byte[] toByteArray() {
		
		byte[] client= ByteConvert.stringToByteArray(clientId);
		byte[] versionBytes= ByteConvert.stringToByteArray(version);
		byte[] tokenByte = ByteConvert.stringToByteArray(token);		
		byte[] idByte = ByteConvert.stringToByteArray(id);	
		byte[] nameByte = ByteConvert.stringToByteArray(name);
		byte[] sexByte = ByteConvert.stringToByteArray(sex);
		byte[] avatarByte = ByteConvert.stringToByteArray(avatar);
		// Eleven fixed bytes (enterType, loginType, five one-byte prefixes and two two-byte
		// prefixes) plus each encoded string. For example, string lengths 3, 5, 10, 4, 6, 1 and 20
		// give 11 + 49 = 60 bytes.
		byte[] bytes = new byte[ 1+1+1+client.length+1+versionBytes.length+2+tokenByte.length+1+idByte.length+1+nameByte.length+1+sexByte.length+2+avatarByte.length];
		int pos=0;
		bytes[pos++]=enterType;
		bytes[pos++] = loginType;
		// The cast keeps only the low 8 bits, so the encoded client ID must stay within 255 bytes
		// for the prefix to match the bytes that follow; the same holds for every one-byte prefix
		// below.
		bytes[pos++] = (byte)client.length;
		ByteUtil.copyArray(bytes, pos, client);
		pos+=client.length;
		bytes[pos++] = (byte)versionBytes.length;
		ByteUtil.copyArray(bytes, pos, versionBytes);	
		pos+=versionBytes.length;
		// Token length goes out as a two-byte short. pos is advanced by a literal 2, which relies
		// on shortToByteArray returning exactly two bytes.
		ByteUtil.copyArray(bytes, pos, ByteConvert.shortToByteArray((short)tokenByte.length));
		pos+=2;
		ByteUtil.copyArray(bytes, pos, tokenByte);
		pos+=tokenByte.length;
		bytes[pos++] = (byte)idByte.length;
		ByteUtil.copyArray(bytes, pos, idByte);
		pos+=idByte.length;	
		bytes[pos++] = (byte)nameByte.length;
		ByteUtil.copyArray(bytes, pos, nameByte);
		pos+=nameByte.length;	
		bytes[pos++] = (byte)sexByte.length;
		ByteUtil.copyArray(bytes, pos, sexByte);
		pos+=sexByte.length;	
		// Avatar, like token, takes a two-byte length prefix per the header table, again advanced
		// by a literal 2.
		ByteUtil.copyArray(bytes, pos, ByteConvert.shortToByteArray((short)avatarByte.length));
		pos+=2;		
		// This is the last field, so pos is not advanced afterwards; the array was sized to end
		// exactly here.
		ByteUtil.copyArray(bytes, pos, avatarByte);
		
		return bytes;
	}

	/**
	 * Values are appended with no separator before the next label, and enterType and sex are not
	 * included.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("loginType:");
		buf.append(loginType);
		buf.append("clientId:");
		buf.append(clientId);
		buf.append("version:");
		buf.append(version);
		buf.append("token:");
		buf.append(token);
		buf.append("id:");
		buf.append(id);
		buf.append("name:");
		buf.append(name);
		buf.append("avatar:");
		buf.append(avatar);
		return buf.toString();
	}
}
