// Stands in for ShareSDK's WechatClientNotExistException: the error a WeChat action reports when no WeChat client is installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
