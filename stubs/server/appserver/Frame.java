// Stands in for the app's server: one decoded frame of the wire format (stubs/README.md), its payload in clear.
package appserver;

/**
 * 一帧：加密类型、消息ID两段、命令字、令牌（用户ID和令牌码）、明文负载
 */
public record Frame(byte type, int msgIdUserId, int msgIdRndId, int command, int userId, short code, byte[] payload) {
}
