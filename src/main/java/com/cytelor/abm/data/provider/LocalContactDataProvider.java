/*
 * Pages through the device's contacts with a ContentResolver, newest _id first, and turns each
 * contact's phone numbers into maps appended to a list the caller supplies. list queries one page
 * of contacts, calls loadPhones for each one, and returns a Result holding the advanced offset and
 * whether loading has finished; the caller passes that offset back as contactCount for the next
 * page. getMaxContactId reports the largest contact _id, and list's startContactId limits a query
 * to contacts with a larger _id. Errors are logged and swallowed.
 */
package com.cytelor.abm.data.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.cytelor.abm.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 本地联系人 */
public final class LocalContactDataProvider {
	/**
	 * Keys of each map that loadPhones adds to the caller's list.
	 */
	public static final String CONTACT_ID = "contact_id";
	public static final String CONTACT_NAME = "contact_name";
	public static final String CONTACT_AVATAR = "contact_avatar";
	public static final String CONTACT_PHONE_NUMBER = "contact_phone_number";

	private ContentResolver contentResolver;

	public LocalContactDataProvider(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * 获取最后一条联系人id
	 * 
	 * @return
	 */
	public long getMaxContactId() {
		// Finds the largest contact _id by sorting in descending order with a one-row limit placed
		// in the sort clause; returns 0 when there are no contacts or the query fails.
		Cursor c = null;
		String[] PROJECTION = new String[] { ContactsContract.Contacts._ID };
		long contactId = 0;
		try {
			c = contentResolver.query(Contacts.CONTENT_URI, PROJECTION, null,
					null, ContactsContract.Contacts._ID + " desc limit 1");
			while (c.moveToNext()) {
				contactId = c.getLong(c
						.getColumnIndex(ContactsContract.Contacts._ID));
			}
		} catch (Exception e) {
			LogUtil.e("getMaxContactId " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return contactId;
	}

	/**
	 * 获取联系人
	 * 
	 * @param nodubContactList
	 *            值类型
	 * @param contactCount
	 *            偏移量
	 * @param rowNum
	 *            获取数量
	 * @return
	 */
	public Result list(List<Map<String, String>> nodubContactList,
			int contactCount, int rowNum) {
		return list(nodubContactList, contactCount, rowNum, 0);

	}

	/**
	 * 
	 * 获取联系人
	 * 
	 * @param nodubContactList
	 * @param contactCount
	 * @param rowNum
	 * @param startContactId
	 *            联系人id,selection
	 * @return
	 */
	public Result list(List<Map<String, String>> nodubContactList,
			int contactCount, int rowNum, long startContactId) {
		// Captured before contactCount is advanced, so it records whether this call loads the
		// first page.
		boolean loadFirst = contactCount == 0;
		Result result = new Result();
		// List size before this call, so only entries added now count toward rowNum.
		int osize = nodubContactList.size();
		Cursor c = null;
		String[] PROJECTION = new String[] { Contacts.DISPLAY_NAME,
				Contacts.PHOTO_ID, Contacts._ID };
		String selection = null;
		String[] selectionArgs = null;
		if (startContactId > 0) {
			selection = Contacts._ID + "> ?";
			selectionArgs = new String[] { String.valueOf(startContactId) };
		}
		try {
			c = contentResolver.query(Contacts.CONTENT_URI, PROJECTION,
					selection, selectionArgs, ContactsContract.Contacts._ID
							+ " desc limit " + String.valueOf(rowNum)
							+ " offset " + String.valueOf(contactCount));
			while (c.moveToNext()) {
				// Counts every contact read, including ones with no phone number, so the returned
				// offset tracks contacts rather than list entries.
				++contactCount;
				String name = c.getString(c
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = c.getString(c
						.getColumnIndex(ContactsContract.Contacts._ID));
				loadPhones(contactId, name, nodubContactList);
				// Stops early once this call has added at least rowNum entries; one contact can
				// add several, so the count can pass rowNum: with rowNum 20, 19 entries added,
				// then a contact with 3 numbers, the call ends at 22.
				if (rowNum <= nodubContactList.size() - osize) {
					break;
				}
			}
			result.setContactCount(contactCount);
			boolean loadOver = true;
			// No rows means loading is finished; a first page is unfinished only if it filled
			// rowNum entries or read rowNum contacts, and any later page with rows is always
			// unfinished.
			if (c.getCount() == 0) {// 未获取数据
				loadOver = true;
			} else if (loadFirst) {
				// With rowNum 20, a first page that returns 12 contacts yielding 15 numbers meets
				// neither test, so loading is over. getCount counts every row the query returned,
				// including rows skipped by the early break.
				if (nodubContactList.size() >= rowNum || c.getCount() >= rowNum) {
					loadOver = false;// 未加载完成
				}
			} else {
				loadOver = false;
			}
			result.setLoadOver(loadOver);

		} catch (Exception e) {
			LogUtil.e("local contact list " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	private void loadPhones(String contactId, String contactName,
			List<Map<String, String>> nodubContactList) {

		String[] PHONES_PROJECTION = new String[] { Phone.NUMBER };
		Cursor phoneCursor = null;

		try {
			phoneCursor = contentResolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, Phone.CONTACT_ID + " = " + contactId,
					null, null);
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.NUMBER));
				if (phoneNumber == null || phoneNumber.length() == 0) {
					continue;
				}
				Map<String, String> nodubContactMap = new HashMap<String, String>();
				Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
						Long.parseLong(contactId));
				nodubContactMap.put(CONTACT_ID, contactId);
				nodubContactMap.put(CONTACT_NAME, contactName);
				nodubContactMap.put(CONTACT_PHONE_NUMBER, phoneNumber);
				nodubContactMap.put(CONTACT_AVATAR, uri.toString());
				nodubContactList.add(nodubContactMap);
			}
		} catch (Exception e) {
			LogUtil.e("local contact loadPhones " + e.getMessage());
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}

	}

	/**
	 * Inner class, so each instance belongs to a provider instance; list fills it with the next
	 * offset and the load-over flag.
	 */
	public class Result {
		private boolean isLoadOver;
		private int contactCount;

		public boolean isLoadOver() {
			return isLoadOver;
		}

		public void setLoadOver(boolean isLoadOver) {
			this.isLoadOver = isLoadOver;
		}

		public int getContactCount() {
			return contactCount;
		}

		public void setContactCount(int contactCount) {
			this.contactCount = contactCount;
		}
	}

}
