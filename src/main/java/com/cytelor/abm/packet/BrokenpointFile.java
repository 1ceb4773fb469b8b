package com.cytelor.abm.packet;

/**
 * 断点续传中的一个文件：类型、大小、扩展名（如 ".jpg"）
 */
public class BrokenpointFile {

	/**文件类型*/
	private byte fileType;
	/**文件大小*/
	private int fileSize;
	/**扩展名*/
	private String fileExt;

	public byte getFileType() {
		return fileType;
	}
	public void setFileType(byte fileType) {
		this.fileType = fileType;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileExt() {
		return fileExt;
	}
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	@Override
	public String toString() {
		return "fileType:" + fileType + " fileSize:" + fileSize + " fileExt:" + fileExt;
	}
}
