/*
 * Login request carrying an account type byte and four strings: account, client id, password and
 * client version, marked through its interfaces as a login-server and default-encrypt message.
 * toByteArray writes a five-byte header first, the type and then all four lengths, and only after
 * it the string bodies in the same order; toString masks the password.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 用户登陆包。
 * 
 *
 */
public class LoginReqMsg extends RequestMessage implements LoginServerMessage, DefaultEncryptMessage{	
	/**账号类型*/
	private byte accountType;

	/**用户账号*/
	private String account;
	
	/**客户端编号*/
	private String clientId;
	
	/**登陆密码*/
	private String password;
	
	/**客户端版本*/
	private String version;

	
	public LoginReqMsg(byte accountType, String account, String clientId, String password,
			String version) {
		super();
		this.accountType = accountType;
		this.account = account;
		this.clientId = clientId;
		this.password = password;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		byte[] accountTemp = ByteConvert.stringToByteArray(this.account);
		byte[] clientIdTemp = ByteConvert.stringToByteArray(this.clientId);
		byte[] passwordTemp = ByteConvert.stringToByteArray(this.password);
		byte[] versionTemp = ByteConvert.stringToByteArray(this.version);
		// 声明保存所有数据的字节数组：账号类型加四个长度字节，后接各字段内容。	
		byte bytes [] = new byte[(1 + 1 + accountTemp.length + 1 + clientIdTemp.length + 
				1 + passwordTemp.length + 1 + versionTemp.length)];        
        int i = 0;        
        // Header order must match body order (account, clientId, password, version): an 8-byte
        // account, 16-byte clientId, 6-byte password and 5-byte version give 5 + 35 = 40 bytes,
        // with bodies starting at offset 5.
        bytes[i ++] = accountType;        
        // Each length takes a single byte, so a string over 255 bytes keeps only the low 8 bits of
        // its length.
        bytes[i ++] = (byte)accountTemp.length;
        bytes[i ++] = (byte)clientIdTemp.length;
        bytes[i ++] = (byte)passwordTemp.length;
        bytes[i ++] = (byte)versionTemp.length;     
        ByteUtil.copyArray(bytes, i, accountTemp);
        i += accountTemp.length;        
        ByteUtil.copyArray(bytes, i, clientIdTemp);
        i += clientIdTemp.length;
        ByteUtil.copyArray(bytes, i, passwordTemp);
        i += passwordTemp.length;        
        // No advance follows the last copy because the array was sized to end exactly here.
        ByteUtil.copyArray(bytes, i, versionTemp);
        return bytes;
	}

	@Override
	public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("accountType:");
        buf.append(this.accountType);
        buf.append("account:");
        buf.append(this.account);
        // The password is masked in this output.
        buf.append("passwd:");
        buf.append("******");
        buf.append("clientId:");
        buf.append(this.clientId);
        buf.append("version:");
        buf.append(this.version);
        return buf.toString();
	}
}
