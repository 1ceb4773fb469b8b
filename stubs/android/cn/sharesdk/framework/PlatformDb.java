// Stands in for ShareSDK's PlatformDb: the one local account of a platform, filled when the platform is authorised.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platformName;
	private String userId;
	private String userName;
	private String userIcon;
	private String token;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	/** 授权：本地账号的 id、昵称、头像、token 都由平台名得出 */
	void authorize() {
		userId = "local_" + platformName.toLowerCase();
		userName = platformName + "用户";
		userIcon = "http://127.0.0.1/" + platformName.toLowerCase() + ".png";
		token = "token_" + platformName.toLowerCase();
	}

	void removeAccount() {
		userId = null;
		userName = null;
		userIcon = null;
		token = null;
	}

	boolean isValid() {
		return userId != null;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}

	/** 本地账号没有性别 */
	public String getUserGender() {
		return null;
	}
}
