/*
 * Switches call audio between loudspeaker and earpiece. When Hacks.needModeInCallAudioHack() is
 * true, it does this by changing the AudioManager mode, not by toggling the speakerphone flag.
 * When that check is false, the speaker/receiver methods and isSpeakerphoneOn do nothing or report
 * off. changeMobileAudio is the separate direct path that sets the speakerphone flag.
 */
package com.cytelor.abm.call;

import android.media.AudioManager;

import com.syrario.core.Hacks;

/**
 * 扬声器状态管理
 */
public final class SpeakerphoneManager {
	
	public static final int DEFUALT_SPEAKERPHONE_OFF = 0;
	
	public static final int DEFUALT_SPEAKERPHONE_ON = 1;

	public static void callToSpeakerphone(final AudioManager audioManager ) {
		callToSpeakerHelper(audioManager, true);
	}
	
	public static void callToReceiver(final AudioManager audioManager) {
		callToSpeakerHelper(audioManager, false);
	}
	
	private synchronized static void callToSpeakerHelper(final AudioManager audioManager, boolean isSpeakerphoneOn) {
		// With no hack needed this is a no-op; MODE_NORMAL stands for speaker and MODE_IN_CALL for
		// the earpiece.
		if (Hacks.needModeInCallAudioHack()) {
			if (isSpeakerphoneOn) {
				changeMobileAudioMode(audioManager, AudioManager.MODE_NORMAL);
			} else {
				changeMobileAudioMode(audioManager, AudioManager.MODE_IN_CALL);
			}
		}
	}
	
	public static boolean isSpeakerphoneOn(final AudioManager audioManager) {
		// Reads the speaker state back from the mode set above, so it is false whenever the hack
		// check is false.
		return Hacks.needModeInCallAudioHack() && audioManager.getMode() == AudioManager.MODE_NORMAL;
	}
	
	private static void changeMobileAudioMode(final AudioManager audioManager, int mode) {
		if (audioManager != null) {
			audioManager.setMode(mode);
		}
	}
	
	public static void changeMobileAudio(final AudioManager audioManager, boolean isSpeakPhoneOn) {
		if (audioManager != null) {
			audioManager.setSpeakerphoneOn(isSpeakPhoneOn);
		}
	}
	
	/**
	 * app退出时恢复声音模式
	 *@param audioManager
	 */
	public static void restoreSpeakerphone(final AudioManager audioManager) {
		// audioManager must not be null here: getMode is called before the null check inside
		// changeMobileAudioMode.
		if (audioManager.getMode() != AudioManager.MODE_NORMAL) 
			changeMobileAudioMode(audioManager, AudioManager.MODE_NORMAL);
	}
	
	/**
	 * 以手机为准
	 *@return
	 */
	public static int defaultSpeakerphoneOn() {
		// Matches the default to the mode scheme: speaker off (0) on devices that need the hack,
		// on (1) otherwise.
		return Hacks.needModeInCallAudioHack() ? DEFUALT_SPEAKERPHONE_OFF : DEFUALT_SPEAKERPHONE_ON;
	}
}
