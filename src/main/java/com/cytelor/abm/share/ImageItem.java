/*
 * Serializable record of one image's id, thumbnail path and full path.
 */
package com.cytelor.abm.share;

import java.io.Serializable;

/**
 * 内容摘要：照片存储
 */

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -2337457530187208773L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;

}
