/*
 * Resume-upload request holding retry index, first upload time, file id, file count and a list of
 * per-file entries. toByteArray writes the four header values into a 512-byte heap buffer. For
 * each list entry it then adds the type, size, extension length and extension bytes, and trims the
 * result to what was written.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.BrokenpointFile;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Object：断点续传
 */
public class BrokenpointUploadReqMsg extends RequestMessage {

	/*
	 * 	1	INT_BE	重试索引：每次重试+1  
	 * 	2	LONG_BE	最初上传时间：用于防止ID重复
	 *　3　 LONG_BE　　File_ID
	 *　4　 INT_BE　　File_Num
	 *　5　USER DEFINE　　File_List
	 */
	
	/**重试索引：每次重试+1*/
	private int retryIndex;
	/**最初上传时间：用于防止ID重复*/
	private long firstTime;
	/**File_ID*/
	private long fileId;
	/**File_Num*/
	private int fileNum;
	/**File_List*/
	private List<BrokenpointFile> fileList;
	
	public int getRetryIndex() {
		return retryIndex;
	}
	public void setRetryIndex(int retryIndex) {
		this.retryIndex = retryIndex;
	}
	public long getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}
	public long getFileId() {
		return fileId;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	public int getFileNum() {
		return fileNum;
	}
	public void setFileNum(int fileNum) {
		this.fileNum = fileNum;
	}
	public List<BrokenpointFile> getFileList() {
		// getFileList never returns null, even after setFileList(null), because a missing list is
		// replaced with an empty one.
		if (fileList == null) {
			fileList = new ArrayList<BrokenpointFile>();
		}
		return fileList;
	}
	public void setFileList(List<BrokenpointFile> fileList) {
		this.fileList = fileList;
	}
	
	@Override
	public byte[] toByteArray() {
		List<BrokenpointFile> fileList = getFileList();
		// Fixed capacity: writing past 512 bytes makes put throw BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(512);
		buffer.put(ByteConvert.intToByteArray(getRetryIndex()));
		buffer.put(ByteConvert.longToByteArray(getFirstTime()));
		buffer.put(ByteConvert.longToByteArray(getFileId()));
		// fileNum is written as it was set; it is not taken from the list's size.
		buffer.put(ByteConvert.intToByteArray(getFileNum()));
		for (BrokenpointFile file : fileList) {
			byte[] extArr = ByteConvert.stringToByteArray(file.getFileExt());
			buffer.put(file.getFileType());
			buffer.put(ByteConvert.intToByteArray(file.getFileSize()));
			buffer.put((byte)extArr.length);
			buffer.put(extArr);
		}
		((Buffer) buffer).flip();
		byte[] rtArrays = new byte[buffer.limit()];
		ByteUtil.copyArray(rtArrays, 0, buffer.array(),0,buffer.limit());
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("retryIndex:");
		sb.append(getRetryIndex());
		sb.append(" firstTime:");
		sb.append(getFirstTime());
		sb.append(" fileId:");
		sb.append(getFileId());
		sb.append(" fileNum:");
		sb.append(getFileNum());
		sb.append(" fileList:");
		sb.append(getFileList());
		return sb.toString();
	}
	
}
