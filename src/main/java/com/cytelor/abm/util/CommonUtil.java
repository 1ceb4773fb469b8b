/*
 * Static helpers that check ids, names, phone numbers and email addresses, mask contact details,
 * format timestamps and durations, derive an age from a birthday string, choose a display name,
 * classify a login account, count pages and expand a braced domain index in a URL. Each negated
 * check such as isNotRoomId inverts its positive counterpart. maskMobile and maskEmail only alter
 * input that passes isMobile or isEmail. The time helpers use the default time zone through
 * Calendar, Date and SimpleDateFormat, and build a new formatter on every call.
 */
package com.cytelor.abm.util;

import android.annotation.SuppressLint;

import com.cytelor.abm.enumeration.AccountTypes;
import com.cytelor.abm.pojo.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * App所需要用到的一些正则匹配
 */

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class CommonUtil {
	public static boolean isCallId(long callId) {
		return callId != 0;
	}

	public static boolean isNotCallId(long callId) {
		return !isCallId(callId);
	}

	public static boolean isRoomId(int roomId) {
		return roomId != 0;
	}

	public static boolean isNotRoomId(int roomId) {
		return !isRoomId(roomId);
	}

	public static boolean isUserId(int userId) {
		// User ids below 10000 are rejected, so 0 and negative values also fail.
		return userId >= 10000;
	}

	public static boolean isNotUserId(int userId) {
		return !isUserId(userId);
	}

	public static boolean isNickname(String nickname) {
		if (StringUtils.isEmpty(nickname) || StringUtils.isBlank(nickname))
			return false;
		// The length comes from StringUtils.strLen and must lie strictly between 2 and 15, so 3 to
		// 14 passes.
		int nameLength = StringUtils.strLen(nickname);
		return (nameLength < 15 && nameLength > 2) ? true : false;
	}

	public static boolean isBindName(String bindname) {
		if (StringUtils.isEmpty(bindname) || StringUtils.isBlank(bindname))
			return false;
		int nameLength = StringUtils.strLen(bindname);
		// Same rule as isNickname, but the upper bound allows up to 99.
		return (nameLength < 100 && nameLength > 2) ? true : false;
	}

	public static boolean isNotNickname(String nickname) {
		return !isNickname(nickname);
	}

	public static boolean isShareVideoname(String videoname) {
		if (StringUtils.isEmpty(videoname) || StringUtils.isBlank(videoname))
			return false;
		int nameLength = StringUtils.strLen(videoname);
		// Accepts lengths from 3 to 512.
		return (nameLength < 513 && nameLength > 2) ? true : false;
	}

	public static boolean isNotShareVideoname(String videoname) {
		return !isShareVideoname(videoname);
	}

	public static boolean isGroupId(int groupId) {
		return groupId > 0;
	}

	public static boolean isNotGroupId(int groupId) {
		return !isGroupId(groupId);
	}

	public static boolean isMessageId(int messageId) {
		return messageId != 0;
	}

	public static boolean isNotMessageId(int messageId) {
		return !isMessageId(messageId);
	}

	public static boolean isMobile(String mobile) {
		// Requires exactly eleven digits with a leading 1. The length test short-circuits, so the
		// pattern is only compiled for 11-character input.
		return (mobile != null && mobile.length() == 11 && Pattern.compile(
				"^1[\\d]{10}$").matcher(mobile).matches()) ? true : false;
	}

	// 手机号码 ^1[\\d]{10}$

	public static String maskMobile(String mobile) {
		// Keeps the first three and last four digits, so 13812345678 becomes 138****5678. Anything
		// that fails isMobile, including null, is returned unchanged.
		if (isMobile(mobile))
			return mobile.substring(0, 3) + "****" + mobile.substring(7);
		else
			return mobile;
	}

	public static boolean isEmail(String email) {
		if (StringUtils.isEmpty(email)) {
			return false;
			/*
			 * 邮箱的正则表达式 ^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$
			 */
		} else {
			return Pattern
					.compile(
							"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
					.matcher(email).matches();
		}

	}

	public static String maskEmail(String email) {
		if (isEmail(email)) {
			int mIndex = email.indexOf("@");
			int mark = 2;
			if (mIndex < 2) {
				mark = mIndex;
			}
			return email.substring(0, mark) + "***"
					+ email.substring(mIndex);
		} else {
			return email;
		}

	}

	public static long genSecondId() {
		return System.currentTimeMillis();

	}


	@SuppressWarnings({ "deprecation", "unused" })
	public static String getTimeFormat(long time) {

		Date timeDate = new Date();
		Date chatDate = new Date(time);

		// Midnight today, built with the deprecated year/month/day Date constructor. Earlier times
		// also show month and day, while times today or later show only HH:mm.
		Date currentDate = new Date(timeDate.getYear(), timeDate.getMonth(),
				timeDate.getDate());
		SimpleDateFormat dateFormat;
		if (chatDate.before(currentDate))
			dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		else
			dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(chatDate);
	}
	@SuppressWarnings({ "deprecation", "unused" })
	public static String getPartTimeFormat(long time) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		// Splits a millisecond duration into days, hours, minutes and seconds, so 3723000 ms gives
		// 01:02:03. A day or more shows only the day count, so 90000000 ms gives 1天.
		long   day=time/(24*60*60*1000);
		long   hour=(time/(60*60*1000)-day*24);
		long   min=((time/(60*1000))-day*24*60-hour*60);
		long   s=(time/1000-day*24*60*60-hour*60*60-min*60);
        StringBuffer   sb=new   StringBuffer();
        if(day>0){
            sb.append(day);
            sb.append("天");
            return   sb.toString();
        }
        sb.append(String.format("%02d", hour));
        sb.append(":");
        sb.append(String.format("%02d",min));
        sb.append(":");
        sb.append(String.format("%02d", s));
        return   sb.toString();
	}
	@SuppressWarnings({ "deprecation", "unused" })
	public static String getTimeFormatContainToday(long time) {
		Date chatDate = new Date(time);
		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		return dateFormat.format(chatDate);
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	public static String calculateDuration(long startTime, long endTime) {

		// Uses the same split as getPartTimeFormat but reports only the largest nonzero unit, so
		// 7200000 ms gives 2小时前. Integer division truncates toward zero, so a difference under one
		// second, or a negative one, falls through to 现在.
		long time = endTime-startTime;
		long   day=time/(24*60*60*1000);
		long   hour=(time/(60*60*1000)-day*24);
		long   min=((time/(60*1000))-day*24*60-hour*60);
		long   s=(time/1000-day*24*60*60-hour*60*60-min*60);
        StringBuffer   sb=new   StringBuffer();
        if(day>0){
            sb.append(day);
            sb.append("天前");
            return   sb.toString();
        }else if(hour>0){
        	sb.append(hour);
            sb.append("小时前");
            return   sb.toString();
        }else if(min>0){
        	sb.append(min);
        	sb.append("分前");
        	return   sb.toString();
        }
        else if(s>0){
        	sb.append(s);
        	sb.append("秒前");
        	return   sb.toString();
        }else{
        	sb.append("现在");

        	return   sb.toString();
        }
        
	}
	@SuppressWarnings({ "deprecation", "unused" })
	public static String formatTimeToDay(long time) {
		Calendar calendar = Calendar.getInstance();
		// Resets the calendar to midnight today. The yesterday and next-day bounds are fixed
		// 24-hour offsets from that point.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayTime = calendar.getTimeInMillis();
		long yesterdayTime = todayTime - 24 * 3600 * 1000;
		long nextdayTime = todayTime + 24 * 3600 * 1000;
		if (time >= todayTime && time < nextdayTime) {
			return "今天";
		} else if (time >= yesterdayTime && time < todayTime) {
			return "昨天";
		}
		// Outside today and yesterday, the day is printed first, followed by the month number and
		// 月.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd M月");
		return dateFormat.format(new Date(time));
	}

	public static long getZeroAM(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		// Keeps the date of the given time and zeroes the time of day, which gives that day's
		// midnight.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 根据生日获取年龄
	 * @param birthdaystr
	 * @return
	 */
	public static String getAge(String birthdaystr) {
		if (StringUtils.isEmpty(birthdaystr)) {
			return "";
		}

		// Expects year, month and day separated by dashes. Any other number of parts yields an
		// empty string. A non-numeric part makes Integer.valueOf throw NumberFormatException,
		// which is not caught here.
		String[] birthdays = birthdaystr.split("-");
		if (birthdays.length != 3) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		int yearBirth = Integer.valueOf(birthdays[0]);
		int monthBirth = Integer.valueOf(birthdays[1]);
		int dayOfMonthBirth = Integer.valueOf(birthdays[2]);
		// The age counts full years since birth; a birth year in the future gives "0".
		int age = yearNow - yearBirth;
		if (age < 0) {
			return "0";
		}
        // Subtracts one year when this year's birthday has not yet come: either the birth month is
        // after the current month, or the month matches and the day is later. The age > 0 guard
        // keeps a same-year birth at 0.
        if(monthBirth>monthNow){
            if(age>0){
                age -=1;
            }
        }else if(monthBirth==monthNow&&dayOfMonthBirth>dayOfMonthNow){
             if(age>0){
                     age -=1;
             }
        }

		return String.valueOf(age);
	}

	public static String displayName(UserInfo userInfo) {
		String remark = userInfo.getRemark();
		String nickName = userInfo.getName();
		int userId = userInfo.getUserId();
		String name = "";
		// A non-empty remark wins over the nickname, which wins over the numeric user id, so the
		// result is never empty.
		if (remark != null && remark.length() > 0) {
			name = remark;
		} else if (nickName != null && nickName.length() > 0) {
			name = nickName;
		} else {
			name = String.valueOf(userId);
		}
		return name;
	}

	public static String displayName(String nickname, int userid) {
		String name = "";
		if (nickname != null && nickname.length() > 0) {
			name = nickname;
		} else {
			name = String.valueOf(userid);
		}
		return name;
	}

	public static String displayName(String nickname, String remark) {
		// Uses the same remark-then-nickname order as the UserInfo overload, but with no id to
		// fall back on it can return an empty string.
		if (remark != null && remark.length() > 0) {
			return remark;
		}
		if (nickname != null && nickname.length() > 0) {
			return nickname;
		}
		return "";
	}

	public static String displayGiftUnitName(String name) {
		if (name == null || name.length() <= 0) {
			return "件";
		}
		return name;
	}


	/**
	 * 账号类型（Id/手机/邮箱/未知）
	 *
	 * @param account
	 * @return
	 */
	public static AccountTypes judgeAccountType(String account) {
		// The checks run in order. Any '@' is enough for Email, with no further validation.
		// Otherwise an 11-digit number starting with 1 is Mobile and five or more digits is Id, so
		// a 12-digit number counts as Id. A null account throws on the contains call.
		if (account.contains("@")) {
			// 1、电子邮箱
			return AccountTypes.Email;
		} else {
			// 2、手机号码
			if (Pattern.compile("^1[0-9]{10}$").matcher(account).matches()) {
				return AccountTypes.Mobile;
			} else {
				// 3、Id
				if (Pattern.compile("^[0-9]{5,}$").matcher(account).matches()) {
					return AccountTypes.Id;
				} else {
					// 4、未知账号
					return AccountTypes.Unknown;
				}
			}
		}
	}
	//获取分页页数
	public static int getDataPages(int size,int rows) {
		int datapage = 1;
		// Ceiling division with a minimum of 1: size 25 with rows 10 gives 3, and size 0 still
		// gives 1. rows must be nonzero whenever size exceeds it, or the modulo throws.
		if (size > rows) {
            if (size % rows == 0) { // 整除
                datapage = size / rows;
            } else {
                datapage = size / rows + 1;
            }
        }
		return datapage;
	}

	public static String domainJoin(JSONArray domain,String url) {
		if(null == url || null == domain || domain.length() == 0){
			return url;
		}
		// Replaces a leading {n} with entry n of domain, so with domain [a, b], {1}/x.png becomes
		// b/x.png. The index >= 2 test needs at least one character between the braces. A
		// non-numeric or out-of-range index, or any exception from parsing or getString, leaves
		// url unchanged.
		if (url.startsWith("{")) {
			int index = url.indexOf("}");
			if(index != -1 && index >= 2){
				try{
					int num = Integer.parseInt(url.substring(1, index));
					if(num >= 0 && num < domain.length()){
						url = domain.getString(num) + url.substring(index + 1);
					}
				} catch (Exception e) { }
			}
		}
		return url;
	}

}
