// Stands in for ShareSDK's SinaWeibo platform (新浪微博): its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
