/*
 * Keeps static state for paging through friend recommendations and broadcasts recommendation
 * queries to the app service. Unlike the two-lane search state, it has one start id and one key.
 * The key packs the area and classification ids as text, so nextData() can rebuild the last query.
 * Result lists are static and shared by every instance.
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

/**
 * 人脉 好友推荐
 */
public final class RecomendFriendData {

	/** 用户信息 */
	private static List<UserInfo> userList = new ArrayList<UserInfo>();

	/** 大咖信息 */
	private static List<UserInfo> masterList = new ArrayList<UserInfo>();

	public static final byte USER_CODE = 1;

	public static final byte MASTER_CODE = 2;

	private static int startId;

	private static boolean searching;

	private static String currentKey;

	private Context mContext;

	public RecomendFriendData(Context context) {
		mContext = context;
	}

	/**
	 * Deduplicates in place through a HashSet, so the order may change, and returns the live list
	 * rather than a copy.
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

	public static int getStartId() {
		return startId;
	}

	public static void setStartId(int mstartId) {
		startId = mstartId;
	}

	public static boolean isSearching() {
		return searching;
	}

	public static void setSearching(boolean flag) {
	}

	public static String getCurrentSearchKey() {
		return currentKey;
	}

	public static void setCurrentSearchKey(String searchKey) {
		currentKey = searchKey;
	}

	/** 发送查询 */
	public void sendCommand(int startId, int areaID, int classifyID) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.RECOMENT_FRIEND_SEND);
		intent.putExtra("start_id", startId);
		intent.putExtra("area", areaID);
		intent.putExtra("classification", classifyID);
		mContext.sendBroadcast(intent);
	}

	public void search(int areaID, int classifyID) {
		loadData(0, areaID, classifyID);
	}

	public void nextData() {
		// Precondition: search() or loadData() must have run first, because the key is null until
		// then and split would throw.
		String datas[] = getCurrentSearchKey().split(",");
		loadData(getStartId(), Integer.parseInt(datas[0]),
				Integer.parseInt(datas[1]));

	}

	public void loadData(int startid, int areaID, int classifyID) {
		setStartId(startid);
		// Stored as "area,classification". For example, area 3 and classification 7 give "3,7",
		// and nextData() splits this on the comma and parses it back to 3 and 7.
		setCurrentSearchKey(areaID + "," + classifyID);
		setSearching(true);
		sendCommand(startid, areaID, classifyID);
	}

}
