/*
 * Wraps Android SharedPreferences as a typed key-value store. Generic static readers and a
 * variadic save work on any named preference file, and each nested class fixes its own file name
 * and key names and routes every access through those generic methods. Some nested classes pass
 * their strings through encode and decode, which DES-encrypt with the shared KEY and hex-encode,
 * before saving and after reading. Sync keeps one file per user id and pairs each data kind with a
 * latest-time stamp and a start id. Its refresh methods compare that stamp with the clock and, on
 * expiry, reset both to 0, so the matching is...Refresh check reports a pending reload until the
 * caller stamps a new time. Every reader returns 0, false or "" for an absent key, so a value that
 * was never set and a saved zero look the same.
 */
package com.cytelor.abm.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.codec.DES;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.CompareUtil;
import com.cytelor.abm.util.StringUtils;

import java.util.Map;

/**
 * Holds only static members. The nested classes call the outer readers and writers with an
 * explicit Config. prefix because several of them declare their own save or read methods, and
 * those would otherwise shadow the outer ones of the same name.
 */
public final class Config {

    // 密钥
    private static final byte[] KEY = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * name selects the preference file and data is the key inside it. Android creates the private
     * file on first use. The method returns 0 when the key is absent, and SharedPreferences throws
     * ClassCastException if the key holds a value of another type.
     */
    public static int readInt(Context context, String name, String data) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getInt(data, 0);
    }

    /**
     * Returns false when the key is absent. As with the other readers, a key stored with a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static boolean readBoolean(Context context, String name, String data) {

        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getBoolean(data, false);


    }

    /**
     * Returns 0.0f when the key is absent. Only values saved as a boxed Float through save can be
     * read here.
     */
    public static float readFloat(Context context, String name, String data) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getFloat(data, 0);
    }

    /**
     * Returns 0 when the key is absent. The value must have been stored as a Long, so callers of
     * save need to pass long-typed values, such as 0L rather than 0, for keys that are later read
     * here.
     */
    public static long readLong(Context context, String name, String data) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getLong(data, 0);
    }

    /**
     * Returns the empty string for an absent key, so callers cannot tell an unset value from a
     * stored empty string.
     */
    public static String readString(Context context, String name, String data) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getString(data, "");
    }

    /**
     * Returns every entry of the named file as a map keyed by preference name, with each value
     * boxed in the type it was stored with.
     */
    public static Map<String, ?> getAll(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getAll();
    }


    /**
     * Reads values as alternating key and value pairs. For example, ("a", 1, "b", "x") writes int
     * a=1 and string b="x". A null array, an empty array or an odd count writes nothing at all.
     * All pairs go through one editor and one commit, so they are written together.
     */
    public static void save(Context context, String name, Object... values) {
        if (values == null || values.length == 0 || values.length % 2 != 0) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Each pass consumes two elements: ++i moves to the value, then the loop increment moves
        // to the next key. This stays inside bounds only because the count was checked to be even.
        for (int i = 0; i < values.length; i++) {
            // Keys go through toString, so a non-string key such as a number becomes its text. A
            // null key throws NullPointerException here.
            String key = values[i].toString();
            // A null value makes the getClass call below throw NullPointerException, which aborts
            // the whole save before commit.
            Object obj = values[++i];

            // Matches the exact runtime class, not instanceof. Autoboxing turns an int argument
            // into Integer and a long into Long, which decides the stored type. A value of any
            // other class, such as Short, Byte, Double or an array, matches no branch and is
            // dropped without error.
            if (obj.getClass().equals(Integer.class)) {
                editor.putInt(key, (Integer) obj);
            } else if (obj.getClass().equals(String.class)) {
                editor.putString(key, obj.toString());
            } else if (obj.getClass().equals(Long.class)) {
                editor.putLong(key, (Long) obj);
            } else if (obj.getClass().equals(Boolean.class)) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj.getClass().equals(Float.class)) {
                editor.putFloat(key, (Float) obj);
            }
        }
        // commit writes synchronously on the calling thread. Its boolean success result is
        // ignored, so a failed write goes unnoticed by callers.
        editor.commit();
    }

    /**
     * 共享信息的状态
     */
    public static void saveShareInfoStutas(Context context, String name, Object... values) {
        if (values == null || values.length == 0 || values.length % 2 != 0) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.commit();
    }


    /**
     * Returns "" for null or empty input. Otherwise the text's bytes in the platform default
     * charset are encrypted by DES with KEY, and the ciphertext is returned as a hex string
     * through ByteConvert. The output is what decode expects.
     */
    public static String encode(String data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        } else {
            DES des = new DES();
            byte[] keyByte = KEY;
            byte[] dataByte = des.encrypt(keyByte, data.getBytes());
            return ByteConvert.byteArrayToHexString(dataByte);
        }
    }

    /**
     * Reverses encode by converting the hex text to bytes, decrypting them with KEY, and building
     * a String in the platform default charset. Empty input returns "", so an absent preference
     * read through readString decodes to "".
     */
    public static String decode(String data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        } else {
            byte[] dataByte = ByteConvert.hexStringToByteArray(data);
            // Returns "" instead of passing null to decrypt when the hex conversion yields no
            // bytes.
            if (dataByte == null) {
                return "";
            } else {
                DES des = new DES();
                byte[] keyByte = KEY;

                byte[] decryKeyByte = des.decrypt(keyByte, dataByte);

                return new String(decryKeyByte);
            }
        }
    }

    /**
     * Groups app-wide settings in the single file dg_config. The private helpers fix that file
     * name, so every getter and setter here only supplies a key.
     */
    public static class Global {

        /**
         * One file name shared by every Global key. Changing it leaves values already saved under
         * the old file unread.
         */
        private static String PREF_NAME = "dg_config";

        private static final String NEW_UPDATE_VERSION = "newUpdateVersion";
        private static final String CHECK_VERSION = "checkVersion";
        private static final String FORCE_UPDATE_VERSION = "forceUpdate";
        private static final String FORCE_UPDATE_URL = "forceUpdateUrl";
        private static final String FORCE_UPDATE_DESCRIPTION = "forceUpdateDescription";

        private static final String CREATE_SHORTCUT = "createShortcut";

        private static final String MAX_CONTACT_ID = "maxContactId";

        private static final String CHAT_BELL = "chat_bell";
        private static final String CHAT_BELL_NAME = "chat_bell_name";
        private static final String CALL_BELL = "call_bell";
        private static final String CALL_BELL_NAME = "call_bell_name";

        private static final String MESSAGE_REMIND = "messageRemind";
        private static final String CALL_REMIND = "callRemind";

        private static final String CHOICE_SEX = "choice_sex";
        private static final String CHOICE_TIME = "choice_time";

        private static final String CURRENT_LAT = "current_lat";
        private static final String CURRENT_LON = "current_lon";

        private static final String NEW_REALIZE_REMIND = "new_realize_remind";

        private static final String FRIEND_ADD_NUM = "friend_add_num";

        private static final String FRIEND_ADD_TIME = "friend_add_time";

        // 版本引导
        private static final String GUIDE = "guide";

        private static final String OTHER_ISFIRSTIN = "other_isfirstin";
        private static final String HOMEPAGE_ISFIRSTIN = "homepage_isfirstin_116";

        // 公告
        private static final String NOTICE_SHOWED = "notice_showed";

        /**
         * Shadows Config.save inside Global, so any unqualified save call in this class lands
         * here. It forwards the key and value pairs unchanged with the file name added.
         */
        private static void save(Context context, Object... values) {
            Config.save(context, PREF_NAME, values);
        }

        private static String readString(Context context, String field) {
            return Config.readString(context, PREF_NAME, field);
        }

        private static long readLong(Context context, String field) {
            return Config.readLong(context, PREF_NAME, field);
        }

        private static int readInt(Context context, String field) {
            return Config.readInt(context, PREF_NAME, field);
        }

        private static boolean readBoolean(Context context, String field) {
            return Config.readBoolean(context, PREF_NAME, field);
        }

        /**
         * Narrowing to byte keeps only the low 8 bits. A stored 300 reads back as 44, so only
         * values from -128 to 127 round-trip through the int setter.
         */
        public static byte getNewRealizeRemind(Context context) {
            return (byte) readInt(context, NEW_REALIZE_REMIND);
        }

        public static void setNewRealizeRemind(Context context, int value) {
            save(context, NEW_REALIZE_REMIND, value);
        }

        /**
         * Builds a per-user key inside the shared file by appending the id. User 42 uses
         * "friend_add_num42", so every user's counter lives side by side in dg_config.
         */
        public static int getFriendAddNum(Context context, int userId) {
            return readInt(context, FRIEND_ADD_NUM + userId);
        }

        /**
         * Stores the count under the same per-user key that getFriendAddNum reads, so the two must
         * be given the same userId.
         */
        public static void setFriendAddNum(Context context, int userId, int num) {
            save(context, FRIEND_ADD_NUM + userId, num);
        }

        /**
         * Uses the same per-user key scheme with the friend_add_time prefix. The value is read as
         * a long, which the setter keeps by taking a long parameter.
         */
        public static long getFriendAddLastestTime(Context context, int userId) {
            return readLong(context, FRIEND_ADD_TIME + userId);
        }

        public static void setFriendAddLastestTime(Context context, int userId, long time) {
            save(context, FRIEND_ADD_TIME + userId, time);
        }

        /**
         * Passes the stored update version to CompareUtil.compareVersion together with the context
         * and returns its answer. When nothing was stored, the empty-string default is what gets
         * compared.
         */
        public static boolean getNewVersion(Context context) {
            String value = getNewUpdateVersion(context);
            return CompareUtil.compareVersion(context, value);
        }

        public static String getNewUpdateVersion(Context context) {
            return readString(context, NEW_UPDATE_VERSION);
        }

        /**
         * The stored string is what getNewVersion and getNewUpdateVersion read back later.
         */
        public static void modifyNewUpadateVersion(Context context, String version) {
            save(context, NEW_UPDATE_VERSION, version);
        }

        /**
         * Returns 0 until modifyLastestCheckVersionTime has stored a time, so a caller measuring
         * elapsed time from it sees a very large gap on first use.
         */
        public static long getLastestCheckVersionTime(Context context) {
            return readLong(context, CHECK_VERSION);
        }

        public static void modifyLastestCheckVersionTime(Context context, long time) {
            save(context, CHECK_VERSION, time);
        }

        /**
         * Same comparison as getNewVersion, but against the forced-update version stored under
         * forceUpdate.
         */
        public static boolean getMustUpadate(Context context) {
            String value = getForceUpadateVersion(context);
            return CompareUtil.compareVersion(context, value);
        }

        public static String getForceUpadateVersion(Context context) {
            return readString(context, FORCE_UPDATE_VERSION);
        }

        public static void modifyForceUpadateVersion(Context context, String version) {
            save(context, FORCE_UPDATE_VERSION, version);
        }

        /**
         * Returns "" until modifyForceUpadateUrl stores a value. The URL and the description are
         * separate keys written by separate commits.
         */
        public static String getForceUpadateUrl(Context context) {
            return readString(context, FORCE_UPDATE_URL);
        }

        public static void modifyForceUpadateUrl(Context context, String url) {
            save(context, FORCE_UPDATE_URL, url);
        }

        public static String getForceUpadateDescription(Context context) {
            return readString(context, FORCE_UPDATE_DESCRIPTION);
        }

        public static void modifyForceUpadateDescription(Context context, String description) {
            save(context, FORCE_UPDATE_DESCRIPTION, description);
        }

        /**
         * Reads false until setCreateShortCut runs. Nothing in Global writes false back, so once
         * set the flag stays set.
         */
        public static boolean getShortCut(Context context) {
            return readBoolean(context, CREATE_SHORTCUT);
        }

        public static void setCreateShortCut(Context context) {
            save(context, CREATE_SHORTCUT, true);
        }

        /**
         * Returns 0 until a value is saved. The setter takes a long, so the value is stored as a
         * Long and this read works.
         */
        public static long getMaxContactId(Context context) {
            return readLong(context, MAX_CONTACT_ID);
        }

        public static void setMaxContactId(Context context, long maxContactId) {
            save(context, MAX_CONTACT_ID, maxContactId);
        }

        /**
         * Ring path and ring name are separate keys with separate setters, so a caller changing
         * the bell must update both to keep them consistent. The same holds for the chat bell.
         */
        public static String getCallBellPath(Context context) {
            return readString(context, CALL_BELL);
        }

        public static void setCallBell(Context context, String ringUrl) {
            save(context, CALL_BELL, ringUrl);
        }

        public static String getCallBellName(Context context) {
            return readString(context, CALL_BELL_NAME);
        }

        public static void setCallBellName(Context context, String name) {
            save(context, CALL_BELL_NAME, name);
        }

        public static String getChatBellName(Context context) {
            return readString(context, CHAT_BELL_NAME);
        }

        public static void setChatBellName(Context context, String name) {
            save(context, CHAT_BELL_NAME, name);
        }

        public static String getChatBellPath(Context context) {
            return readString(context, CHAT_BELL);
        }

        public static void setChatBell(Context context, String ringUrl) {
            save(context, CHAT_BELL, ringUrl);
        }

        /**
         * Stored as int and narrowed to byte on read, with the same low-8-bit wrap as
         * getNewRealizeRemind.
         */
        public static byte getMessageRemind(Context context) {
            return (byte) readInt(context, MESSAGE_REMIND);
        }

        public static void modifyMessageRemind(Context context, int msgRemindFlag) {
            save(context, MESSAGE_REMIND, msgRemindFlag);
        }

        public static byte getCallRemind(Context context) {
            return (byte) readInt(context, CALL_REMIND);
        }

        /**
         * The byte is widened to int before saving because Config.save stores Integer but silently
         * skips a boxed Byte. The matching getter narrows it back.
         */
        public static void modifyCallRemind(Context context, byte numRemindFlag) {
            save(context, CALL_REMIND, (int) numRemindFlag);
        }

        // 选择性别
        public static int getChoiceSex(Context context) {
            // Returns 0 when no choice was ever saved.
            return readInt(context, CHOICE_SEX);
        }

        public static void setChoiceSex(Context context, int sex) {
            save(context, CHOICE_SEX, sex);
        }

        public static int getChoiceTime(Context context) {
            return readInt(context, CHOICE_TIME);
        }

        public static void setChoiceTime(Context context, int time) {
            save(context, CHOICE_TIME, time);
        }

        /**
         * Returns true only if the stored sex equals sex and the stored time multiplied by
         * 60*60*1000 equals the long argument. A stored 2 matches 7200000. With nothing saved,
         * both reads are 0, so a query of sex 0 and time 0 counts as the current choice.
         */
        public static boolean isCurrentChoice(Context context, byte sex, long minute) {
            if (getChoiceSex(context) == (int) sex && getChoiceTime(context) * 60 * 60 * 1000 == minute)
                return true;
            return false;
        }

        /**
         * Exact negation of isCurrentChoice, with the same zero-default behaviour.
         */
        public static boolean isNotCurrentChoice(Context context, byte sex, long minute) {
            return !isCurrentChoice(context, sex, minute);
        }

        /**
         * Coordinates are kept as strings, not floats, so the caller must parse them and they come
         * back exactly as given.
         */
        public static void setCurrentLat(Context context, String cLat) {
            save(context, CURRENT_LAT, cLat);
        }

        public static String getCurrentLat(Context context) {
            return readString(context, CURRENT_LAT);
        }

        public static void setCurrentLon(Context context, String cLon) {
            save(context, CURRENT_LON, cLon);
        }

        public static String getCurrentLon(Context context) {
            return readString(context, CURRENT_LON);
        }

        /**
         * Reads and marks in one step. It returns true once when the app version differs from the
         * last stored one and saves the new version at the same time, so later calls return false
         * until the version changes again. On a first install, the empty default differs from any
         * version, so the first call returns true.
         */
        public static boolean isShowGuide(Context context) {
            String reading = readString(context, GUIDE);
            String newVersion = AndroidUtil.getVersion(context);

            // Replacing a null version with the text "null" keeps the equals call and the save
            // working, and stops the guide from showing on every call when no version is
            // available.
            if (newVersion == null) {
                newVersion = "null";
            }

            if (!reading.equals(newVersion)) {
                save(context, GUIDE, newVersion);
                return true;
            }
            return false;
        }

        /**
         * One-way flag: nothing in Global resets it to false, so getOtherFirstIn stays true after
         * the first call.
         */
        public static void setOtherFirstIn(Context context) {
            save(context, OTHER_ISFIRSTIN, true);
        }

        public static boolean getOtherFirstIn(Context context) {
            return readBoolean(context, OTHER_ISFIRSTIN);
        }


        /**
         * One-way flag like setOtherFirstIn, stored under its own key.
         */
        public static void setHomePageFirstIn(Context context) {
            save(context, HOMEPAGE_ISFIRSTIN, true);
        }

        public static boolean getHomePageFirstIn(Context context) {
            return readBoolean(context, HOMEPAGE_ISFIRSTIN);
        }

        // 记录公告信息显示状态
        public static void setNoticeShowed(Context context) {
            // Once written, the flag stays true. isNoticeShowed returns false only when the flag
            // was never saved.
            save(context, NOTICE_SHOWED, true);
        }

        public static boolean isNoticeShowed(Context context) {
            return readBoolean(context, NOTICE_SHOWED);
        }
    }

    /**
     * Uses a file of its own with a single long under "time". getTime returns 0 until saveTime
     * runs, and a saved time overwrites the previous one.
     */
    public static class Recomment {

        private static String PREF_NAME = "recomment";

        private static String TIME = "time";

        /**
         * The long parameter autoboxes to Long, which Config.save stores with putLong, so getTime
         * can read it.
         */
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Same single-time layout as Recomment, kept in the separate file "member" so the two stamps
     * never collide.
     */
    public static class RoomMember {

        private static String PREF_NAME = "member";

        private static String TIME = "time";

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Single-time layout in the file "bindinfolist". It is separate from the bindinfo stamp in
     * Sync, which lives in the per-user sync file.
     */
    public static class BindInfoList {

        private static String PREF_NAME = "bindinfolist";

        private static String TIME = "time";

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Single-time layout in the file "blacklist", shared by all users because the file name
     * carries no user id.
     */
    public static class BlackList {

        private static String PREF_NAME = "blacklist";

        private static String TIME = "time";

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Single-time layout in the file "realize", independent of the realize keys in Sync.
     */
    public static class Realize {

        private static String PREF_NAME = "realize";

        private static String TIME = "time";

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Keeps one time per user type in the file "friend". The key is "time" followed by the type's
     * numeric value, so a value of 2 uses "time2".
     */
    public static class Friend {

        private static String PREF_NAME = "friend";

        private static String TIME = "time";

        /**
         * The int cast fixes the suffix as a decimal number in the key, and getTime must build the
         * same key to read the value back.
         */
        public static void saveTime(Context context, UserTypes userType, long time) {
            Config.save(context, PREF_NAME, TIME + (int) userType.getValue(), time);
        }

        public static long getTime(Context context, UserTypes userType) {
            return Config.readLong(context, PREF_NAME, TIME + (int) userType.getValue());
        }

    }

    /**
     * Single-time layout in the file "anchor".
     */
    public static class Anchor {

        private static String PREF_NAME = "anchor";

        private static String TIME = "time";

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Stores one boolean under the key "msg" in the file "noticemsg".
     */
    public static class NoticeMsg {
        private static String PREF_NAME = "noticemsg";

        private static String BINDID = "msg";

        /**
         * A null Boolean would reach obj.getClass in Config.save and throw NullPointerException,
         * so callers must pass a real value.
         */
        public static void saveNoticeMsg(Context context, Boolean data) {
            Config.save(context, PREF_NAME, BINDID, data);
        }

        /**
         * Returns false, boxed, when nothing was saved.
         */
        public static Boolean getNoticeMsg(Context context) {
            return Config.readBoolean(context, PREF_NAME, BINDID);
        }
    }

    /**
     * Stores a bind id string and an int power flag together in the file "bindid".
     */
    public static class BindId {

        private static String PREF_NAME = "bindid";

        private static String BINDID = "id";
        private static String Power9 = "power9";

        /**
         * Always writes 0 as the power flag, which overwrites any flag saved before alongside the
         * id.
         */
        public static void saveBindId(Context context, String data) {
            saveBindId(context, data, 0);
        }

        /**
         * Writes both keys in one commit, so the id and the flag are always replaced together.
         */
        public static void saveBindId(Context context, String data, int isHasNinePower) {
            Config.save(context, PREF_NAME, BINDID, data, Power9, isHasNinePower);
        }

        public static String getBindId(Context context) {
            return Config.readString(context, PREF_NAME, BINDID);
        }

        /**
         * Returns 0 when nothing was saved, the same as the default written by the one-argument
         * saveBindId.
         */
        public static int getPower9(Context context) {
            return Config.readInt(context, PREF_NAME, Power9);
        }
    }

    /**
     * Keeps a data string and a time stamp in the file "portal". They are written by separate
     * calls, so the caller keeps them in step.
     */
    public static class Portal {

        private static String PREF_NAME = "portal";

        private static String DATA = "data";

        private static String TIME = "time";

        /**
         * Overwrites the stored data without touching the time key. Callers that rely on getTime
         * for freshness must also call saveTime.
         */
        public static void saveData(Context context, String data) {
            Config.save(context, PREF_NAME, DATA, data);
        }

        public static String getData(Context context) {
            return Config.readString(context, PREF_NAME, DATA);
        }

        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }

    }

    /**
     * Keeps two strings in the file "register2", each encrypted with encode before storing.
     */
    public static class Register2 {

        private static String PREF_NAME = "register2";

        private static String UNIT_NAME = "unitName";

        private static String BIRTH = "birth";

        /**
         * Shadows Config.save within this class, which is why the write uses the Config. prefix.
         * Both encoded values are written in one commit.
         */
        public static void save(Context context, String unitName, String birth) {
            String encodeUnitName = encode(unitName);
            String encodeBirth = encode(birth);
            Config.save(context, PREF_NAME, UNIT_NAME, encodeUnitName, BIRTH, encodeBirth);
        }

        /**
         * An absent key reads as "", which decode turns back into "", so the caller gets "" rather
         * than an error.
         */
        public static String getUnitName(Context context) {
            String encodeUnitName = Config.readString(context, PREF_NAME, UNIT_NAME);
            String unitName = decode(encodeUnitName);
            return unitName;
        }

        public static String getBirth(Context context) {
            String encodeBirth = Config.readString(context, PREF_NAME, BIRTH);
            String birth = decode(encodeBirth);
            return birth;
        }

    }

    /**
     * Keeps three encrypted strings in the file "register1".
     */
    public static class Register {

        private static String PREF_NAME = "register1";

        private static String REGISTER_EMAIL = "registerEmail";

        private static String REGISTER_PASSWORD = "registerPassword";

        private static String AGAIN_PASSWORD = "againPassword";

        /**
         * All three values are encoded separately and written in a single commit, so a later read
         * never sees a mix of old and new entries.
         */
        public static void save(Context context, String registerEmail, String registerPassword, String agianPassword) {
            String encodeEmail = encode(registerEmail);
            String encodePassword = encode(registerPassword);
            String encodeAgianPassword = encode(agianPassword);
            Config.save(context, PREF_NAME, REGISTER_EMAIL, encodeEmail, REGISTER_PASSWORD, encodePassword, AGAIN_PASSWORD, encodeAgianPassword);
        }

        /**
         * Decodes the stored hex text with the shared KEY. The result is "" when nothing was
         * saved.
         */
        public static String getRegisterEmail(Context context) {
            String encodeEmail = Config.readString(context, PREF_NAME, REGISTER_EMAIL);
            String registerEmail = decode(encodeEmail);
            return registerEmail;
        }

        public static String getRegisterPassword(Context context) {
            String encodePassword = Config.readString(context, PREF_NAME, REGISTER_PASSWORD);
            String registerPassword = decode(encodePassword);
            return registerPassword;
        }

        public static String getAgainPassword(Context context) {
            String encodeAgianPassword = Config.readString(context, PREF_NAME, AGAIN_PASSWORD);
            String againPassword = decode(encodeAgianPassword);
            return againPassword;
        }
    }

    /**
     * Groups login session values in the file "Auth", written together by save and read back one
     * key at a time.
     */
    public static class Auth {

        private static String PREF_NAME = "Auth";

        private static String USERID = "userId";

        private static String TokenCode = "code";

        private static String DesKey = "key";

        private static String CLIENTID = "clientId";

        /**
         * Passes four key and value pairs in one Config.save call. Each value is written only if
         * its runtime class is one of the five boxed types that Config.save handles.
         */
        public static void save(Context context, int userId, short tokenCode, byte[] desKeyByte, String clientId) {

            Config.save(context, PREF_NAME, USERID, userId, TokenCode, tokenCode, DesKey, desKeyByte, CLIENTID, clientId);
        }

        /**
         * Returns 0 when no user id has been stored.
         */
        public static int getUserId(Context context) {
            return Config.readInt(context, PREF_NAME, USERID);
        }

        public static String getTokenCode(Context context) {
            return Config.readString(context, PREF_NAME, TokenCode);
        }

        /**
         * Reads the "key" entry as a string. An absent entry gives "".
         */
        public static String getDesKey(Context context) {
            return Config.readString(context, PREF_NAME, DesKey);
        }

        public static String getClientId(Context context) {
            return Config.readString(context, PREF_NAME, CLIENTID);
        }

    }

    /**
     * Keeps the fields of a third-party login in the file "ThirdLogin". Type is stored as an int
     * and the other fields as strings.
     */
    public static class ThirdLogin {
        private static String PREF_NAME = "ThirdLogin";
        private static String TYPE = "ctype";
        private static String TokenCode = "ctokenCode";
        private static String CUserId = "cuserid";
        private static String NAME = "name";
        private static String SEX = "sex";
        private static String AVATAR_URL = "cicon";

        /**
         * The byte type is widened to int because Config.save does not store a boxed Byte. All six
         * pairs are written in one commit.
         */
        public static void save(Context context, byte type, String ctokenCode, String cuserid, String name, String sex, String cicon) {

            Config.save(context, PREF_NAME, TYPE, (int) type, TokenCode, ctokenCode, CUserId, cuserid, NAME, name, SEX, sex, AVATAR_URL, cicon);
            getType(context);
        }

        /**
         * Returns 0 when nothing was saved, so a stored type of 0 cannot be told apart from no
         * login.
         */
        public static int getType(Context context) {
            return Config.readInt(context, PREF_NAME, TYPE);
        }

        public static String getTokenCode(Context context) {
            return Config.readString(context, PREF_NAME, TokenCode);
        }

        public static String getCUserId(Context context) {
            return Config.readString(context, PREF_NAME, CUserId);
        }


        public static String getName(Context context) {
            return Config.readString(context, PREF_NAME, NAME);
        }

        public static String getSex(Context context) {
            return Config.readString(context, PREF_NAME, SEX);
        }


        public static String getAvatar(Context context) {
            return Config.readString(context, PREF_NAME, AVATAR_URL);
        }
    }

    /**
     * Keeps an account and a password in the file "login", both passed through encode before
     * storing.
     */
    public static class Login {

        private static String PREF_NAME = "login";

        private static String ACCOUNT = "account";

        private static String PASSWORD = "password";

        /**
         * Both values are encoded and written in one commit. A null or empty argument is stored as
         * "".
         */
        public static void save(Context context, String account, String password) {
            String encodeAccount = encode(account);
            String encodePassword = encode(password);
            Config.save(context, PREF_NAME, ACCOUNT, encodeAccount, PASSWORD, encodePassword);
        }

        /**
         * Decodes the stored text. The result is "" when nothing was saved or the stored text
         * cannot be turned into bytes.
         */
        public static String getAccount(Context context) {
            String encodeAccount = Config.readString(context, PREF_NAME, ACCOUNT);
            String account = decode(encodeAccount);
            return account;
        }

        public static String getPassword(Context context) {
            String encodePassword = Config.readString(context, PREF_NAME, PASSWORD);
            String password = decode(encodePassword);
            return password;
        }
    }

    /**
     * Tracks sync progress per data kind. Each kind has a latest-time stamp and a start id, both
     * stored in a file whose name is PREF_NAME followed by PacketDigest.instance().getUserId().
     */
    public static class Sync {

        /**
         * The user id is appended to this prefix each time a file is opened. For user 42 the file
         * is "sync_42", so a change of user switches to a different set of stamps.
         */
        private static String PREF_NAME = "sync_";

        /**
         * Per-channel keys add the channel type byte as decimal text. Channel 3 uses "crlt3", and
         * a negative byte such as -1 gives "crlt-1".
         */
        private static String CHANNEL_ROOM_LATEST_TIME = "crlt";// 房间

        private static String CHANNEL_ROOM_START_ID = "crsi";

        private static String CHANNEL_STAR_LATEST_TIME = "cslt";// 明星

        private static String CHANNEL_STAR_START_ID = "cssi";

        private static String CONTACT_START_ID = "csi";// 联系人

        private static String CHANNEL_ANCHOR_LATEST_TIME = "calt";// 主播

        private static String CHANNEL_ANCHOR_START_ID = "casi";

        private static String LOCATION_LATEST_TIME = "llt";

        private static String LOCATION_START_ID = "lsi";

        private static String FRIEND_LATEST_TIME = "flt";// 关注

        private static String FRIEND_STAR_ID = "fsi";

        private static String FANS_LATEST_TIME = "fanslt";

        private static String FANS_STAR_ID = "fansid";

        private static String BLACK_LATEST_TIME = "blt";

        private static String BLACK_STAR_ID = "bsi";

        private static String BINDINFO_LATEST_TIME = "bilt";

        private static String GIFT_MENU_TIME = "gmt";

        private static String SHARE_LATEST_TIME = "slt";

        private static String SHARE_START_ID = "ssi";

        private static String REALIZE_LATEST_TIME = "Rlt";

        private static String REALIZE_START_ID = "Rsi";

        private static String SUTRA_LATEST_TIME = "slt";

        private static String SUTRA_START_ID = "ssi";


        /**
         * Stamped by saveContactLatestTime and read by updataSyncContact. No init method resets
         * it.
         */
        private static String SAVE_CONTACT_LATEST_TIME = "save_contact_latest_time";


        /**
         * Returns true and resets the channel when more than 5*60*1000 = 300000 ms have passed
         * since the stamp. An absent stamp reads 0, so the first call always refreshes. After the
         * reset, isRoomRefresh is true and getRoomStart is 0 until saveRoomLatestTime stamps the
         * time again.
         */
        public static boolean refreshRoomData(Context context, byte channelType) {
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_LATEST_TIME + channelType);
            // Compares wall-clock milliseconds, so moving the device clock backwards makes the
            // difference negative and delays the next refresh.
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initRoomConfig(context, channelType);
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * 功课获取
         */
        public static boolean refreshSutraData(Context context) {
            // Same check-and-reset pattern as refreshRoomData, with a 300000 ms window and no
            // channel suffix. A reset zeroes both the sutra time and the sutra start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initSutraConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * Same pattern per channel for the star keys. A refresh zeroes both the star time and the
         * star start id for that channel.
         */
        public static boolean refreshStarData(Context context, byte channelType) {
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_LATEST_TIME + channelType);
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initStarConfig(context, channelType);
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * Same pattern per channel for the anchor keys. The 300000 ms window restarts only when
         * saveAnchorLatestTime writes a new stamp.
         */
        public static boolean refreshAnchorData(Context context, byte channelType) {
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + channelType);
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initAnchorConfig(context, channelType);
                isRefresh = true;
            }
            return isRefresh;
        }


        /**
         * Uses a longer window of 12*60*60*1000 = 43200000 ms. Expiry zeroes the location time and
         * the location start id.
         */
        public static boolean refreshLocationData(Context context) {
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 12 * 60 * 60 * 1000) {
                initLocationConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        //上传联系人信息间隔
        public static boolean updataSyncContact(Context context) {
            // Returns true once the time since saveContactLatestTime exceeds the fixed millisecond
            // threshold. Unlike the refresh methods it resets nothing, so it keeps returning true
            // until saveContactLatestTime is called.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SAVE_CONTACT_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 889032704L) {
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * Same pattern keyed by user type. A refresh zeroes the friend time and start id for that
         * type only.
         */
        public static boolean refreshFriendData(Context context, byte userType) {
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_LATEST_TIME + userType);
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initFriendConfig(context, userType);
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * 分享信息
         */
        public static boolean refreshShareData(Context context, byte channelType) {
            // Uses a short window of 30*1000 = 30000 ms per channel. Expiry calls
            // initShareInfoConfig to zero that channel's time and start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_LATEST_TIME + channelType);
            if (System.currentTimeMillis() - latestTime > 30 * 1000) {
                initShareInfoConfig(context, channelType);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshRealizeData(Context context) {
            // Same 30000 ms window without a channel suffix. Expiry zeroes the realize time and
            // start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 30 * 1000) {
                initRealizeInfoConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshFansData(Context context) {
            // 300000 ms window. Expiry zeroes the fans time and start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 5 * 60 * 1000) {
                initFansConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshBlackData(Context context) {
            // 3*60*1000 = 180000 ms window. Expiry zeroes the black time and start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 3 * 60 * 1000) {
                initBlackConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshBindInfoData(Context context) {
            // 5*1000 = 5000 ms window. Expiry zeroes only the bindinfo time, because that kind has
            // no start id.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BINDINFO_LATEST_TIME);
            if (System.currentTimeMillis() - latestTime > 5 * 1000) {
                initBindInfoConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        // 加载礼物菜单
        public static boolean refreshGiftMenuData(Context context) {
            // The window is 24*60*60*1000 = 86400000 ms, which fits in an int before the
            // comparison widens it. Nothing is reset here, so the result stays true until
            // saveGiftMenuLatestTime stamps a time.
            boolean isRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(), GIFT_MENU_TIME);
            if (System.currentTimeMillis() - latestTime > 24 * 60 * 60 * 1000) {
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * Zeroes the channel's time and start id in one commit. The 0L literals box to Long. A
         * plain 0 would be stored as Integer, and readLong would then throw ClassCastException on
         * that key.
         */
        public static void initRoomConfig(Context context, byte channelType) {
            Config
                    .save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                            CHANNEL_ROOM_LATEST_TIME + channelType, 0L, CHANNEL_ROOM_START_ID
                                    + channelType, 0L);
        }

        /**
         * Same as initRoomConfig but for the star keys of the channel.
         */
        public static void initStarConfig(Context context, byte channelType) {
            Config
                    .save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                            CHANNEL_STAR_LATEST_TIME + channelType, 0L, CHANNEL_STAR_START_ID
                                    + channelType, 0L);
        }

        /**
         * Same as initRoomConfig but for the anchor keys of the channel.
         */
        public static void initAnchorConfig(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + channelType, 0L, CHANNEL_ANCHOR_START_ID
                            + channelType, 0L);
        }

        /**
         * Zeroes the share time and start id of the channel, again with long literals so they
         * remain readable by readLong.
         */
        public static void initShareInfoConfig(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), SHARE_LATEST_TIME + channelType, 0L,
                    SHARE_START_ID + channelType, 0L);
        }

        /**
         * Zeroes both realize keys in one commit.
         */
        public static void initRealizeInfoConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), REALIZE_LATEST_TIME, 0L,
                    REALIZE_START_ID, 0L);
        }

        /**
         * Zeroes both location keys in one commit.
         */
        public static void initLocationConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), LOCATION_LATEST_TIME, 0L,
                    LOCATION_START_ID, 0L);
        }

        /**
         * Zeroes both sutra keys in one commit.
         */
        public static void initSutraConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), SUTRA_LATEST_TIME, 0L,
                    SUTRA_START_ID, 0L);
        }

        /**
         * The byte parameter is appended to the friend keys, so only that type's entries are
         * zeroed.
         */
        public static void initFriendConfig(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), FRIEND_LATEST_TIME + channelType, 0L,
                    FRIEND_STAR_ID + channelType, 0L);
        }

        /**
         * Zeroes both fans keys in one commit.
         */
        public static void initFansConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), FANS_LATEST_TIME, 0L, FANS_STAR_ID,
                    0L);
        }

        /**
         * Zeroes both black keys in one commit.
         */
        public static void initBlackConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), BLACK_LATEST_TIME, 0L, BLACK_STAR_ID,
                    0L);
        }

        /**
         * Writes only the time key, so getters that depend on a start id are untouched.
         */
        public static void initBindInfoConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BINDINFO_LATEST_TIME, 0L);
        }

        /**
         * True when the stamp is 0, which happens when it was never saved or after refreshRoomData
         * or initRoomConfig reset it. A later saveRoomLatestTime turns it false.
         */
        public static boolean isRoomRefresh(Context context, byte channelType) {
            boolean isAnchorRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_LATEST_TIME + channelType);
            if (latestTime == 0) {
                isAnchorRefresh = true;
            }
            return isAnchorRefresh;
        }

        /**
         * Same zero-stamp test for the anchor keys of a channel.
         */
        public static boolean isAnchorRefresh(Context context, byte channelType) {
            boolean isAnchorRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + channelType);
            if (latestTime == 0) {
                isAnchorRefresh = true;
            }
            return isAnchorRefresh;
        }

        /**
         * Same zero-stamp test for the share keys of a channel.
         */
        public static boolean isShareListRefresh(Context context, byte channelType) {
            boolean isAnchorRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_LATEST_TIME + channelType);
            if (latestTime == 0) {
                isAnchorRefresh = true;
            }
            return isAnchorRefresh;
        }

        /**
         * Same zero-stamp test for the realize stamp.
         */
        public static boolean isRealizeListRefresh(Context context) {
            boolean isAnchorRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_LATEST_TIME);
            if (latestTime == 0) {
                isAnchorRefresh = true;
            }
            return isAnchorRefresh;
        }

        /**
         * Same zero-stamp test for the sutra stamp.
         */
        public static boolean isSutraListRefresh(Context context) {
            boolean flag = false;
            long latest = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_LATEST_TIME);
            if (latest == 0) {
                flag = true;
            }
            return flag;
        }

        /**
         * Same zero-stamp test for the star keys of a channel.
         */
        public static boolean isStarRefresh(Context context, byte channelType) {
            boolean isAnchorRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_LATEST_TIME + channelType);
            if (latestTime == 0) {
                isAnchorRefresh = true;
            }
            return isAnchorRefresh;
        }

        /**
         * Same zero-stamp test for the location stamp.
         */
        public static boolean isLocationRefresh(Context context) {
            boolean isLocationRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_LATEST_TIME);
            if (latestTime == 0) {
                isLocationRefresh = true;
            }
            return isLocationRefresh;
        }

        /**
         * Same zero-stamp test for the friend stamp of one user type.
         */
        public static boolean isFriendRefresh(Context context, byte userType) {
            boolean isFriendRrfresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_LATEST_TIME + userType);
            if (latestTime == 0) {
                isFriendRrfresh = true;
            }
            return isFriendRrfresh;
        }

        /**
         * Same zero-stamp test for the fans stamp.
         */
        public static boolean isFansRefresh(Context context) {
            boolean isFansRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_LATEST_TIME);
            if (latestTime == 0) {
                isFansRefresh = true;
            }
            return isFansRefresh;
        }

        /**
         * Same zero-stamp test for the black stamp.
         */
        public static boolean isBlackRefresh(Context context) {
            boolean isBlackRefresh = false;
            long latestTime = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_LATEST_TIME);
            if (latestTime == 0) {
                isBlackRefresh = true;
            }
            return isBlackRefresh;
        }

        /**
         * Saves the paging start id for the channel as a long. The init methods put it back to 0
         * on reset.
         */
        public static void saveRoomStart(Context context, byte channelType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_START_ID + channelType, startid);
        }

        /**
         * Per-channel start id for anchors, read back by getAnchorStart with the same channel
         * byte.
         */
        public static void saveAnchorStart(Context context, byte channelType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_ANCHOR_START_ID
                    + channelType, startid);
        }

        /**
         * Per-channel start id for shares, read back by getShareStart.
         */
        public static void saveShareStart(Context context, byte channelType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), SHARE_START_ID
                    + channelType, startid);
        }

        /**
         * Single start id for realize, zeroed by initRealizeInfoConfig.
         */
        public static void saveRealizeStart(Context context, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), REALIZE_START_ID,
                    startid);
        }

        /**
         * Single start id for sutra, zeroed by initSutraConfig.
         */
        public static void saveSutraStart(Context context, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), SUTRA_START_ID,
                    startid);
        }

        /**
         * Per-channel start id for stars, read back by getStarStart.
         */
        public static void saveStarStart(Context context, byte channelType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_STAR_START_ID
                    + channelType, startid);
        }

        /**
         * Single start id for location, zeroed by initLocationConfig.
         */
        public static void saveLocationStart(Context context, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_START_ID, startid);
        }

        /**
         * Per-user-type start id for friends, zeroed by initFriendConfig for that type.
         */
        public static void saveFriendStart(Context context, byte userType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_STAR_ID + userType, startid);
        }

        /**
         * Writes the contact start id for the user type, which getContactStart reads. It does not
         * touch the contact latest time checked by updataSyncContact.
         */
        public static void saveContactLatestTimeStart(Context context, byte userType, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CONTACT_START_ID + userType, startid);
        }

        /**
         * Single start id for fans, zeroed by initFansConfig.
         */
        public static void saveFansStart(Context context, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_STAR_ID, startid);
        }

        /**
         * Single start id for the black list, zeroed by initBlackConfig.
         */
        public static void saveBlackStart(Context context, long startid) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_STAR_ID, startid);
        }


        /**
         * Returns 0 for a never-synced channel or right after a reset, which is the same value the
         * init methods write.
         */
        public static long getRoomStart(Context context, byte channelType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_START_ID + channelType);
        }

        /**
         * Returns 0 when nothing was saved or after a sutra reset.
         */
        public static long getSutraStart(Context context) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_START_ID);
        }

        /**
         * Returns 0 when nothing was saved for that channel or after an anchor reset.
         */
        public static long getAnchorStart(Context context, byte channelType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_START_ID + channelType);
        }

        /**
         * Returns 0 when nothing was saved for that channel or after a share reset.
         */
        public static long getShareStart(Context context, byte channelType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_START_ID + channelType);
        }

        /**
         * Returns 0 when nothing was saved or after a realize reset.
         */
        public static long getRealizeStart(Context context) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_START_ID);
        }

        /**
         * Returns 0 when nothing was saved for that channel or after a star reset.
         */
        public static long getStarStart(Context context, byte channelType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_START_ID + channelType);
        }

        /**
         * Returns 0 when nothing was saved or after a location reset.
         */
        public static long getLocationStart(Context context) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_START_ID);
        }

        /**
         * Returns 0 when nothing was saved for that type or after a friend reset.
         */
        public static long getFriendStart(Context context, byte userType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_STAR_ID + userType);
        }

        /**
         * Returns 0 until saveContactLatestTimeStart stores a value for that type.
         */
        public static long getContactStart(Context context, byte userType) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CONTACT_START_ID + userType);
        }

        /**
         * Returns 0 when nothing was saved or after a fans reset.
         */
        public static long getFansStart(Context context) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_STAR_ID);
        }

        /**
         * Returns 0 when nothing was saved or after a black reset.
         */
        public static long getBlackStart(Context context) {
            return Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_STAR_ID);
        }

        /**
         * Stamps the current time for the channel. This turns isRoomRefresh false and restarts the
         * 300000 ms window that refreshRoomData measures.
         */
        public static void saveRoomLatestTime(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_LATEST_TIME + channelType, System.currentTimeMillis());
        }

        /**
         * Stamps the star time for the channel and restarts the refreshStarData window.
         */
        public static void saveStarLatestTime(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_LATEST_TIME + channelType, System.currentTimeMillis());
        }

        /**
         * Stamps the anchor time for the channel and restarts the refreshAnchorData window.
         */
        public static void saveAnchorLatestTime(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + channelType, System.currentTimeMillis());
        }

        /**
         * Stamps the location time and restarts the 12-hour window in refreshLocationData.
         */
        public static void saveLocationLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the time that updataSyncContact compares against, so it returns false until the
         * threshold passes again.
         */
        public static void saveContactLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SAVE_CONTACT_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the share time for the channel and restarts the 30000 ms window.
         */
        public static void saveShareLatestTime(Context context, byte channelType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_LATEST_TIME + channelType, System.currentTimeMillis());
        }

        /**
         * Stamps the realize time and restarts the 30000 ms window in refreshRealizeData.
         */
        public static void saveRealizeLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the sutra time and restarts the refreshSutraData window.
         */
        public static void saveSutraLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the friend time for the user type and restarts the refreshFriendData window for
         * that type.
         */
        public static void saveFriendLatestTime(Context context, byte userType) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_LATEST_TIME + userType, System.currentTimeMillis());
        }

        /**
         * Stamps the fans time and restarts the refreshFansData window.
         */
        public static void saveFansLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the black time and restarts the 180000 ms window.
         */
        public static void saveBlackLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the bindinfo time and restarts the 5000 ms window.
         */
        public static void saveBindInfoTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BINDINFO_LATEST_TIME, System.currentTimeMillis());
        }

        /**
         * Stamps the gift menu time, the only way refreshGiftMenuData turns false again.
         */
        public static void saveGiftMenuLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    GIFT_MENU_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Keeps one unverified mobile number per user, each in its own file named "bind_mobile"
     * followed by the user id.
     */
    public static class BindMobile {

        private static String PREF_NAME = "bind_mobile";

        private static String NOT_VERIFIED_MOBILE = "not_verified_mobile";

        /**
         * Returns "" when that user has no saved number.
         */
        public static String getNotVerifiedMobile(Context context, int userId) {
            return Config.readString(context, PREF_NAME + userId, NOT_VERIFIED_MOBILE);
        }

        public static void setNotVerifiedMobile(Context context, int userId, String mobile) {
            Config.save(context, PREF_NAME + userId, NOT_VERIFIED_MOBILE, mobile);
        }
    }

    /**
     * Keeps a per-user chat editing state, whether in input or record mode plus draft text, in a
     * file named "u_" followed by the user id.
     */
    public static class EditStatus {

        private static String PREF_NAME = "u_";

        /**
         * The mode codes start at 1 so that 0, the reader's value for an absent key, can mean
         * "never set".
         */
        private static final int INPUT = 1;

        private static final int RECORD = 2;

        private static String FIELD_INPUT_STATUS = "input_status";

        private static String FIELD_INPUT_CONTENT = "input_content";

        /**
         * Maps the absent value 0 to INPUT, so a user with no saved state starts in input mode.
         */
        private static int read(Context context, int userId) {
            int status = Config.readInt(context, PREF_NAME + userId, FIELD_INPUT_STATUS);
            if (status == 0) {
                status = INPUT;
            }

            return status;
        }

        /**
         * Writes the mode as an Integer into the user's own file.
         */
        private static void save(Context context, int userId, int chatStatus) {
            Config.save(context, PREF_NAME + userId, FIELD_INPUT_STATUS, chatStatus);
        }

        /**
         * True for INPUT and for a never-saved state. Any other stored value, such as RECORD,
         * gives false.
         */
        public static boolean isInput(Context context, int userId) {
            return read(context, userId) == INPUT;
        }

        public static void input(Context context, int userId) {
            save(context, userId, INPUT);
        }

        public static void record(Context context, int userId) {
            save(context, userId, RECORD);
        }

        /**
         * Content shares the user's file with the mode but uses its own key and commit. A null
         * content throws in Config.save.
         */
        public static void saveContent(Context context, int userId, String content) {
            Config.save(context, PREF_NAME + userId, FIELD_INPUT_CONTENT, content);
        }

        public static String getContent(Context context, int userId) {
            // Returns "" when no draft was saved for that user.
            String content = Config.readString(context, PREF_NAME + userId, FIELD_INPUT_CONTENT);
            return content;
        }
    }

}
