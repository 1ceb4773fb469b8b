/*
 * Receives upload progress changes, with a flag set once the upload is finished.
 */
package com.cytelor.abm.file;

public abstract interface UploadProgressObserver {
	
	public void updateUploadProgress(int cmd, long chatId, boolean uploadOver);

}
