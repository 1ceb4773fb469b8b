/*
 * Byte playback state: 0 stopped, 1 playing.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 播放状态
 * 
 * 
 */
public interface PlayStatus {

	public final byte STATUS_STOP = 0;

	public final byte STATUS_PLAY = 1;

}
