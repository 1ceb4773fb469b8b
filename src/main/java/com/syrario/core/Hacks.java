/*
 * Tells specific handset models apart by the prefix of Build.MODEL or Build.DEVICE, and turns each
 * match into a device-specific behaviour flag. The SCH-W899 check drives the flip, in-call audio
 * and stream-type answers. For that model, flip state comes from a sysfs switch file, while every
 * other device counts as open.
 */
package com.syrario.core;

import android.os.Build;

import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;

public final class Hacks {
	private Hacks() {
	}
	public static String dumpDeviceInformation() {
		// Builds three lines (device, model and SDK level), with no newline after the SDK value.
		StringBuilder sb=new StringBuilder(" ==== Phone information dump ====\n");
		sb.append("DEVICE=").append(Build.DEVICE).append("\n");
		sb.append("MODEL=").append(Build.MODEL).append("\n");
		sb.append("SDK=").append(Build.VERSION.SDK);
		return sb.toString();
	}
	/**
	 * Indicate whether hack mode setting is in call audio.
	 * 
	 * @return <code>true</code> if the device need special setting for in call audio route
	 *         <code>false</code> no.
	 */
	public static boolean needModeInCallAudioHack() {
		return isW700() || isSCH_W899();
	}

	/**
	 * Flip mobile
	 */
	public static boolean isFlipMobile() {
		return isSCH_W899();
	}

	public static boolean isCorpWithReturnData() {
		return isME722();
	}
	
	public static boolean isFlipMobileOpened(){
		// Only SCH-W899 reads the switch file; every other device is reported open.
		return  isSCH_W899() ? isSCH_W899_FlipMobileOpened() : true;
	}
	public static boolean isSCH_W899_FlipMobileOpened() {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream("/sys/devices/virtual/switch/flip/state");
			// Only the first byte is read: a leading "1" means closed (false), and any other value
			// means open.
			byte[] showContent = new byte[1];
			fin.read(showContent);
			String result = new String(showContent);
			if(StringUtils.isNotEmpty(result)){
				return result.substring(0,1).equalsIgnoreCase("1") ? false : true;
			}
		} catch (Exception e) {
			LogUtil.e("isSCH_W899_FlipMobileOpened " + e.getMessage());
		}finally{
			if(null != fin){
				try {
					fin.close();
				} catch (IOException e) {
					LogUtil.e("isSCH_W899_FlipMobileOpened " + e.getMessage());
				}
			}
		}
		// Reached when the file can't be opened or read; the error is logged and the flip counts
		// as open.
		return true;
	}
	
   /**
    * W899-手机还是平板使用的声音格式。
    * 3 为 STREAM_MUSIC，0 为 STREAM_VOICE_CALL。
    */
   public static int getStreamType(){
	   return isSCH_W899() ? 3 : 0;
   }
	/**
	 * W700机型判断
	 */
	public static final boolean isW700() {
		// Prefix match on either field, so longer names that begin with the model also count.
		return Build.MODEL.startsWith("W700") || Build.DEVICE.startsWith("W700");
	}
	/**
	 * SCH-W899机型判断
	 */
	public static final boolean isSCH_W899() {
		return Build.MODEL.startsWith("SCH-W899") || Build.DEVICE.startsWith("SCH-W899");
	}
	/**
	 * GT-N7000机型判断
	 */
	public static final boolean isGT_N7000() {
		return Build.MODEL.startsWith("GT-N7000") || Build.DEVICE.startsWith("GT-N7000");
	}
	/**
	 * ME722机型判断
	 */
	public static final boolean isME722() {
		return Build.MODEL.startsWith("ME722") || Build.DEVICE.startsWith("ME722");
	}
}
