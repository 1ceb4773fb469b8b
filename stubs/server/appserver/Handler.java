// Stands in for the app's server: what the server does for one command arriving on one port.
package appserver;

import java.io.IOException;

/**
 * 处理一个请求；回复用 Request.reply，不回复就不调
 */
public interface Handler {
	void handle(Request req) throws IOException;
}
