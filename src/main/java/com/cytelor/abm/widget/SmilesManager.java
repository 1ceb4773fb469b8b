/*
 * Turns slash-prefixed emoticon tokens in text into inline drawable images. One shared instance
 * maps each token of the type-1 table to a drawable id found by a generated resource name. Both
 * scanning methods visit every "/", try keys of two, three and four characters there, and attach
 * an ImageSpan for the first key in the map. setCurrenttype separately fills parallel token and
 * drawable arrays, which the page methods split into pages.
 */
package com.cytelor.abm.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cytelor.abm.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SmilesManager {

	/**
	 * Length of the shortest key, the slash plus one character; shorter text cannot hold a token.
	 */
	private final int SMILE_MIN_LEN = 2;
	private final String SMILE_TOKEN = "/";
	

	private String[] smiles = { "/微笑", "/撇嘴", "/色", "/发呆", "/得意", "/流泪",
			"/害羞", "/闭嘴", "/睡", "/大哭", "/尴尬", "/发怒", "/调皮", "/呲牙", "/惊讶",
			"/难过", "/酷", "/冷汗", "/抓狂", "/吐", "/偷笑", "/可爱", "/白眼", "/傲慢",
			"/饥饿", "/困", "/惊恐", "/流汗", "/憨笑", "/大兵", "/奋斗", "/咒骂", "/疑问",
			"/嘘", "/晕", "/折磨", "/衰", "/骷髅", "/敲打", "/再见", "/擦汗", "/抠鼻",
			"/鼓掌", "/糗大了", "/坏笑", "/左哼哼", "/右哼哼", "/哈欠", "/鄙视", "/委屈",
			"/快哭了", "/阴险", "/亲亲", "/吓", "/可怜", "/菜刀", "/西瓜", "/啤酒",
			"/篮球", "/乒乓", "/咖啡", "/饭", "/猪头", "/玫瑰", "/凋谢", "/嘴唇", "/爱心",
			"/心碎", "/蛋糕", "/闪电", "/炸弹", "/刀", "/足球", "/瓢虫", "/便便", "/月亮",
			"/太阳", "/礼物", "/拥抱", "/强", "/弱", "/握手", "/胜利", "/抱拳", "/勾引",
			"/拳头", "/差劲", "/爱你", "/NO", "/OK", "/爱情", "/飞吻", "/跳跳", "/发抖",
			"/怄火", "/转圈", "/磕头", "/回头", "/跳绳", "/投降", "/激动", "/乱舞", "/献吻",
			"/左太极", "/右太极" };
	
	/**
	 * Keys are face types; only type 1 is put here, so get returns null for any other type.
	 */
	private Map<Integer, String[]> face = new HashMap<Integer, String[]>();

	/**
	 * Null until setCurrenttype runs; entry i of currentRes is the drawable for token i of
	 * currentFace.
	 */
	private String[] currentFace;
	private int[]  currentRes;
	/**
	 * Maps a token to its drawable id; getIdentifier gives 0 when no drawable of that name exists.
	 */
	private Map<String, Integer> faceMap;
	public final static int PAGE_SIZE = 32;
	private Context mContext;
	
	
	private SmilesManager(Context mContext) {
		super();
		this.mContext = mContext;
		face.put(1, smiles);
		
		faceMap = new HashMap<String, Integer>();
		initFaceMap();
	}
	
	private void initFaceMap() {
		final int size = face.size();
		for (int type = 1; type <= size; type++) {
			final int length = face.get(type).length;
			for (int i = 0; i < length; i++) {
				// Index is one-based and zero-padded below 10: index 0 gives "s01", index 9 gives
				// "s10", index 99 gives "s100".
				String defName = "s"+ (((i+1) < 10) ? "0" : "" ) + String.valueOf(i+1);
				int resId = mContext.getResources().getIdentifier(defName,
						"drawable", mContext.getPackageName());
				faceMap.put(face.get(type)[i], resId);
			}
		}
	}
	
	/**
	 * Type must be a key of face, which holds only 1; names use the "b" prefix, so token 0 maps to
	 * "b01".
	 */
	public void setCurrenttype(int type) {
		final String preFix = getPreFix(type);
		currentFace = face.get(type);
		int size = currentFace.length;
		currentRes = new int[size];
		for( int i = 0; i < size; i ++ ){
			String defName = preFix + ((i+1) < 10 ? "0" : "") + String.valueOf(i+1);
			currentRes[i] = mContext.getResources().getIdentifier(defName, "drawable", mContext.getPackageName());
		}
		
	}

	private String getPreFix(int type) {
		String preFix = "";
		switch (type) {
		case 1:
			preFix = "b";
			break;
		default:
			break;
		}
		return preFix;
	}

	public static SmilesManager smilesManager;

	/**
	 * The first caller's Context is kept; Context arguments on later calls are ignored.
	 */
	public static SmilesManager getInstance(Context context) {
		if (smilesManager == null) {
			smilesManager = new SmilesManager(context);
		}
		return smilesManager;
	}

	public int[] getCurrentResources() {
		return currentRes;
	}

	public String[] getCurrentFace() {
		return currentFace;
	}

	public int getFacePage(int type) {
		int amount = face.get(type).length;
		return getFaceTypePage(amount);
	}

	public int getFaceTypePage(int amount) {
		// Ceiling division: 40 tokens give 40/32 = 1, plus 1 for the remainder 8, so 2 pages; 64
		// give exactly 2.
		int page = (amount / PAGE_SIZE);
		if ((amount % PAGE_SIZE != 0)) {
			page++;
		}
		return page;
	}

	public void formatSmilesSpan(Spannable mSpan, int start, int end) {
		// start and end only gate this length check; the scan covers the whole text.
		if(end - start < SMILE_MIN_LEN){
			return;
		}else{
			String str = mSpan.toString();
			int smileStart = str.indexOf(SMILE_TOKEN);
			while(smileStart != -1){
				String smileKey1 = getSmileText(str, smileStart,2);
				String smileKey2 = getSmileText(str, smileStart,3);
				String smileKey3 = getSmileText(str, smileStart,4);
				// A null two-character key means the "/" is the last character, so nothing can
				// follow and the scan stops.
				if(StringUtils.isEmpty(smileKey1)){
					return;
				}
				
				// Shorter keys are tried first and win; after a match the search resumes past the
				// key, otherwise one character on.
				if(formatSmileSpan(mSpan, smileKey1, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 2);
				}else if(StringUtils.isNotEmpty(smileKey2) && formatSmileSpan(mSpan, smileKey2, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 3);
				}else if(StringUtils.isNotEmpty(smileKey3) && formatSmileSpan(mSpan, smileKey3, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 4);
				}else{
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 1);
				}
			}
			
		}
	}

	/**
	 * 替换表情标识
	 */
	private boolean formatSmileSpan(Spannable mSpan, String smileKey, int smileStart) {

		// A known key returns true even when its id is 0 and no span is set, so the caller still
		// skips it.
		if(faceMap.containsKey(smileKey)){
			int resId = faceMap.get(smileKey);
			if(resId != 0)
				mSpan.setSpan(new ImageSpan(mContext, resId, ImageSpan.ALIGN_BASELINE), smileStart, smileStart + smileKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return true;
		}else{
			return false;
		}	
	}
	
	public SpannableString formatSmilesSpannableString(SpannableString spannableString ) {
		if(spannableString.length() < SMILE_MIN_LEN){
			return spannableString;
		}else{
			String str = spannableString.toString();
			int smileStart = str.indexOf(SMILE_TOKEN);
			while(smileStart != -1){
				String smileKey1 = getSmileText(str, smileStart,2);
				String smileKey2 = getSmileText(str, smileStart,3);
				String smileKey3 = getSmileText(str, smileStart,4);
				if(StringUtils.isEmpty(smileKey1)){
					return spannableString;
				}
				
				// Same shortest-first matching as formatSmilesSpan; spans go onto the passed
				// string, which is returned.
				if(formatSmileSpanText(spannableString, smileKey1, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 2);
				}else if(StringUtils.isNotEmpty(smileKey2) && formatSmileSpanText(spannableString, smileKey2, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 3);
				}else if(StringUtils.isNotEmpty(smileKey3) && formatSmileSpanText(spannableString, smileKey3, smileStart)){
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 4);
				}else{
					smileStart = str.indexOf(SMILE_TOKEN, smileStart + 1);
				}
			}
			return spannableString;
		}
	}
	
	private boolean formatSmileSpanText(SpannableString spannableString, String smileKey, int smileStart) {

		if(faceMap.containsKey(smileKey)){
			int resId = faceMap.get(smileKey);
			if(resId != 0)
				spannableString.setSpan(new ImageSpan(mContext, resId, ImageSpan.ALIGN_BASELINE), smileStart, smileStart + smileKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return true;
		}else{
			return false;
		}	
	}

	/**
	 * 获取表情标识
	 */
	private String getSmileText(String str, int smileStart, int subStrlen) {

		// In a five-character string, a "/" at index 3 with length 4 needs end 7, past 5, so null
		// is returned.
		if(smileStart + subStrlen > str.length()){
			return null;
		}else{
			return str.substring(smileStart, smileStart + subStrlen);
		}
		
	}

}
