/*
 * Holds static, process-wide search state for two lanes, users and masters, and starts queries by
 * broadcasting to the app service. search() begins at start id 0 and nextData() resumes with the
 * stored start id and key. Both go through loadData(), which records the id and key, raises the
 * searching flag and then broadcasts. Results live in two static lists shared by every instance.
 */
package com.cytelor.abm.sync;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 朋友圈 附近的人 列表 查询 */
public final class LoadSearchData {

	/** 用户信息 */
	private static List<UserInfo> userList = new ArrayList<UserInfo>();

	/** 大咖信息 */
	private static List<UserInfo> masterList = new ArrayList<UserInfo>();

	/**
	 * Any type other than USER_CODE selects the master lane in the getters and setters below, so
	 * MASTER_CODE is never compared explicitly.
	 */
	public static final byte USER_CODE = 1;

	public static final byte MASTER_CODE = 2;

	private static long userStartId;

	private static long masterStartId;

	private static boolean userSearching;

	private static boolean masterSearching;

	private static String currentUserKey;

	private static String currentMasterKey;

	private Context mContext;

	public LoadSearchData(Context context) {
		mContext = context;
	}

	/**
	 * Removes duplicates in place using UserInfo equality and hash code, then returns the live
	 * static list. HashSet keeps no order, so the list may come back reordered.
	 */
	public static List<UserInfo> getUserList() {
		Set<UserInfo> set = new HashSet<UserInfo>();
		set.addAll(userList);
		List<UserInfo> tempList = new ArrayList<UserInfo>(set);
		userList.clear();
		userList.addAll(tempList);
		return userList;
	}

	public static void addUserList(List<UserInfo> list) {
		userList.addAll(list);
	}

	public static List<UserInfo> getMasterList() {
		return masterList;
	}

	public static void addMasterList(List<UserInfo> list) {
		masterList.addAll(list);
	}

	public static void clear() {
		userList.clear();
		masterList.clear();
	}

	public static void clear(byte type) {
		if (USER_CODE == type) {
			userList.clear();
		}

		masterList.clear();
	}

	public static long getStartId(byte type) {
		return USER_CODE == type ? userStartId : masterStartId;
	}

	public static void setStartId(byte type, long startId) {
		if (USER_CODE == type) {
			userStartId = startId;
		} else {
			masterStartId = startId;
		}
	}

	public static boolean isSearching(byte type) {
		return USER_CODE == type ? userSearching : masterSearching;
	}

	public static void setSearching(byte type, boolean flag) {
		if (USER_CODE == type) {
			userSearching = flag;
		} else {
			masterSearching = flag;
		}

	}

	public static String getCurrentSearchKey(byte type) {
		return USER_CODE == type ? currentUserKey : currentMasterKey;
	}

	public static void setCurrentSearchKey(byte type, String searchKey) {
		if (USER_CODE == type) {
			currentUserKey = searchKey;
		} else {
			currentMasterKey = searchKey;
		}
	}

	/** 发送查询 */
	public void sendCommand(byte type, long startId, String key,
			byte searchType) {
		// The service is addressed by action only: the command id tells it which query to run, and
		// the byte extras carry the lane and search type as given.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SEARCH_USER_SEND);
		intent.putExtra("start_id", startId);
		intent.putExtra("key", key);
		intent.putExtra("type", type);
		intent.putExtra("search_type", searchType);
		mContext.sendBroadcast(intent);
	}

	public void search(byte type, String key, byte searchType) {
		loadData(type, 0, key, searchType);
	}

	public void nextData(byte type, byte searchType) {
		// Resumes from whatever start id and key were last stored for this lane; before any search
		// these are 0 and null.
		loadData(type, getStartId(type), getCurrentSearchKey(type), searchType);

	}

	public void loadData(byte type, long startid, String key, byte searchType) {
		setStartId(type, startid);
		setCurrentSearchKey(type, key);
		setSearching(type, true);
		sendCommand(type, startid, key, searchType);
	}

}
