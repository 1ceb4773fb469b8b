/*
 * Byte codes for a shared item's media kind: PHOTO 1, VIDEO 2.
 */
package com.cytelor.abm.data.enumeration;

/*
朋友圈，文件类型，图片，影音等
 */
public interface ShareType {
	public final byte PHOTO = 1;

	public final byte VIDEO = 2;
}
