// Stands in for the app's server: the app version record it holds for the version check (12 -> 13).
package appserver;

/**
 * 服务器持有的最新版本：版本号（与客户端版本名×100 比较）、版本名、是否强制升级、安装地址、更新说明
 */
public record Version(int code, String name, boolean mustUpdate, String installUrl, String description) {
}
