/*
 * Opens and builds two SQLite databases: a per-user one named after the current user id and a
 * shared public one. onCreate picks the schema by database name. It either creates the full set of
 * user tables or loads the public one from a bundled SQL asset. onUpgrade brings older user
 * databases up to schema version 10 step by step. getDB and getPublicDB each cache one writable
 * connection behind an open counter; every get must be matched by closeDb or closePublicDB, and a
 * connection closes only when its counter returns to zero.
 */
package com.cytelor.abm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.PtyApplication;
import com.cytelor.abm.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * sqlite帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static int                    dbOpenCount        = 0;                                            // SQLiteDatabase对象对应的数据库的开关计数，启动为1，关闭为0，减为零时自动释放掉SQLiteDatabase对象
    /**
     * Open counter for publicDb, kept apart from dbOpenCount so the two connections close
     * independently.
     */
    private static int                    publicDbOpenCount  = 0;
    private static SQLiteDatabase db                 = null;                                      // 数据库类对象，做数据库的操作
    /**
     * Cached connection to the public database, null while it is closed.
     */
    private static SQLiteDatabase publicDb           = null;

    /**
     * Version 10 is the current schema version. When an existing file carries a lower one,
     * SQLiteOpenHelper calls onUpgrade on open, and a new file goes to onCreate.
     */
    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 10);
    }

    /**
     * getDatabaseName returns the name given to the constructor. A helper built with
     * getPublicDbName() only loads the area data, and every other name gets the per-user tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (getDatabaseName().equals(getPublicDbName())) {
            createPublicTb(db);
        } else {
            createUserTb(db);
        }
    }

    /**
     * Creates every per-user table and index in one pass for a new database. Older databases reach
     * the same schema only through onUpgrade, so a table or column added here needs a matching
     * step there and a higher version number in the constructor.
     */
    public void createUserTb(SQLiteDatabase db) {
        String sql = "create table channelroom(_id integer primary key autoincrement,"
                     + "room_id integer, flag integer)";
        db.execSQL(sql);

        // Unique indexes like this one reject a second row with the same key, here the same
        // room_id and flag pair, so a plain insert of an existing pair fails with a constraint
        // error.
        sql = "create unique index ix_channelroom on channelroom(room_id, flag)";
        db.execSQL(sql);

        sql = "create table roommember(_id integer primary key autoincrement,"
              + "room_id integer, user_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_roommember on roommember(room_id, user_id)";
        db.execSQL(sql);

        sql = "create table roomhistory(_id integer primary key autoincrement,"
              + "room_id integer)";
        db.execSQL(sql);

        // roomhistory keeps at most one row per room_id.
        sql = "create unique index ix_roomhistory_room_id on roomhistory(room_id)";
        db.execSQL(sql);

        // room_id is unique, so each room has at most one info row, and version starts at 0 when
        // an insert leaves it out.
        sql = "create table roominfo(_id integer primary key autoincrement,"
              + "room_id integer,"
              + "version integer default 0,"
              + "category_id integer,"
              + "in_num integer,"
              + "max_num integer,"
              + "act_status integer,"
              + "actor_id integer,"
              + "master_id text,"
              + "room_name text,"
              + "liveurl text,"
              + "avatar text,"
              + "description text,"
              + "time integer,"
              + "last_update_time integer)";

        db.execSQL(sql);

        sql = "create unique index ix_roominfo_room_id on roominfo(room_id)";
        db.execSQL(sql);
        
        // New databases get is_contact here; databases older than version 8 get it from the ALTER
        // in onUpgrade.
        sql = "create table groupchatinfo(_id integer primary key autoincrement,"
                + "room_id integer,"
                + "is_contact integer,"
                + "in_num integer,"
                + "max_num integer,"
                + "act_status integer,"
                + "master_id text,"
                + "room_name text,"
                + "avatar text,"
                + "description text,"
                + "time integer,"
                + "last_update_time integer,"
                + "owner_id text)";
        
       
			db.execSQL(sql);
			
			sql = "create unique index ix_groupchat_room_id on groupchatinfo(room_id)";
       
			db.execSQL(sql);
    

        sql = "create table sharelist(_id integer primary key autoincrement,"
              + "share_id integer, flag integer)";
        db.execSQL(sql);

        // flag comes first in this index, so it also serves lookups filtered by flag alone.
        sql = "create unique index ix_sharelist_flag on sharelist(flag,share_id)";
        db.execSQL(sql);

        sql = "create table realizelist(_id integer primary key autoincrement,"
              + "share_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_realizelist_share_id on realizelist(share_id)";
        db.execSQL(sql);

        sql = "create table sutralist(_id integer primary key autoincrement,"
              + "sutra_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_sutralist_sutra_id on sutralist(sutra_id)";
        db.execSQL(sql);

        sql = "create table sutrainfo(_id integer primary key autoincrement,"
              + "sutra_id  integer,"
              + "name text,"
              + "master text,"
              + "lection text,"
              + "description text,"
              + "big_img_url  text,"
              + "small_img_url  text,"
              + "audio_url  text,"
              + "num integer)";
        db.execSQL(sql);

        sql = "create unique index ix_sutrainfo_sutra_id on sutrainfo(sutra_id)";
        db.execSQL(sql);
        
        // uid is text and unique, giving at most one bindinfo row per bound uid.
        sql = "create table bindinfo(_id integer primary key autoincrement,"
                + "uid text,"
                + "status integer,"
                + "username text,"
                + "nickname text,"
                + "company text,"
                + "salephone  text,"
                + "servicephone  text)";
        db.execSQL(sql);

        sql = "create unique index ix_bindinfo_bind_id on bindinfo(uid)";
        db.execSQL(sql);

        sql = "create table share(_id integer primary key autoincrement,"
              + "user_id integer,"
              + "share_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_share on share(user_id, share_id)";
        db.execSQL(sql);

        sql = "create table sharegift(_id integer primary key autoincrement,"
              + "share_id integer,"
              + "user_id integer,"
              + "gift_id integer,"
              + "gift_num integer,"
              + "gift_name text,"
              + "gift_unit text,"
              + "gift_thumb_url text)";
        db.execSQL(sql);

        // There is one sharegift row per user per share, since share_id and user_id form a unique
        // pair.
        sql = "create unique index ix_sharegift on sharegift(share_id, user_id)";
        db.execSQL(sql);

        // push_industry, is_show and unreason reach older databases through the version 9 step.
        sql = "create table shareinfo(_id integer primary key autoincrement,"
              + "share_id  integer,"
              + "share_user_id integer,"
              + "name text,"
              + "avatar text,"
              + "type integer,"
              + "time integer,"
              + "width  integer,"
              + "height  integer,"
              + "play_time  integer,"
              + "score  integer,"
              + "score_times integer,"
              + "my_score integer,"
              + "view_count integer,"
              + "comment_count integer,"
              + "tag text,"
              + "description text,"
              + "cover_url  text,"
              + "content text,"
              + "flag integer,"
              + "push_industry integer,"
              + "is_show integer,"
              + "unreason text)";
        db.execSQL(sql);

        sql = "create unique index ix_shareinfo_share_id on shareinfo(share_id)";
        db.execSQL(sql);
        
        sql="create table  sharecomment(_id integer primary key autoincrement,"
        		+"comment_id  integer,"
        		+"share_id  integer,"
        		+"user_id integer,"
        		+"comment_content  text,"
        		+"is_reply  integer ,"
        		+"comment_time integer"
        		+")";
        db.execSQL(sql);
        sql="create unique index ix_sharecomment_id on sharecomment(comment_id)";
        db.execSQL(sql);

        // sharequeue has no unique index, so repeated entries are allowed and only _id tells them
        // apart. For older databases, push_type comes from the version 6 step, and push_industry
        // through concat come from the version 9 step.
        sql = "create table  sharequeue(_id integer primary key autoincrement,"
              + "tag text,"
              + "description text,"
              + "type integer,"
              + "cover_url text,"
              + "content text,"
              + "width  integer,"
              + "height  integer,"
              + "play_time  integer,"
              + "progress integer,"
              + "total_size integer,"
              + "upload_status integer,"
              + "status integer,"
              + "last_upload_time integer,"
              + "create_time integer,"
              + "push_type integer,"
              + "push_industry integer,"
              + "share_classify integer,"
              + "industry_classify integer,"
              + "uid integer,"
              + "concat text"
              + ")";
        db.execSQL(sql);

        sql = "create table channelsingle(_id integer primary key autoincrement,"
              + "user_id integer, flag integer)";
        db.execSQL(sql);

        sql = "create unique index ix_channelsingle on channelsingle(user_id, flag)";
        db.execSQL(sql);

        sql = "create table star(_id integer primary key autoincrement,"
              + "user_id integer, flag integer)";
        db.execSQL(sql);

        sql = "create unique index ix_star on star(user_id, flag)";
        db.execSQL(sql);

        sql = "create table nearybs(_id integer primary key autoincrement,"
              + "user_id integer, bump integer)";
        db.execSQL(sql);

        sql = "create unique index ix_nearybs_user_id on nearybs(user_id)";
        db.execSQL(sql);

        // blacklist, fans and friends are single-column lists, and their unique indexes keep each
        // user_id to one row per table.
        sql = "create table blacklist(_id integer primary key autoincrement,"
              + "user_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_blacklist_user_id on blacklist(user_id)";
        db.execSQL(sql);

        sql = "create table fans(_id integer primary key autoincrement,"
              + "user_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_fans_user_id on fans(user_id)";
        db.execSQL(sql);

        sql = "create table friends(_id integer primary key autoincrement,"
              + "user_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_friends_user_id on friends(user_id)";
        db.execSQL(sql);

        // remark is the newest column; older databases get it from the version 10 step.
        sql = "create table userinfo(_id integer primary key autoincrement,"	
              + "user_id integer,"//用户id
              + "rank integer,"//用户等级
              + "coin integer,"//用户星币数量
              + "friends integer,"//用户好友数量
              + "fans integer,"//用户粉丝数量
              + "relation integer,"//用户关系
              + "user_type integer,"//用户类型
              + "sex integer,"//用户性别
              + "category_id integer,"//类别ID
              + "version integer default 0,"
              + "last_login_time integer,"//最后登录时间（时间戳）
              + "distance integer default 0,"//距离
              + "mobile text,"//手机号
              + "name text,"
              + "spell text,"//名称拼音
              + "fspell text,"//名称拼首字母
              + "birthday text," //用户生日
              + "avatar text,"
              + "signature text,"
              + "status text,"
              + "school text,"
              + "favorite text,"
              + "job text,"
              + "haunt text,"
              + "photo text,"
              + "room_id integer,"
              + "room_name text,"
              + "room_avatar text,"
              + "room_description text,"
              + "exp integer,"
              + "intro text,"
              + "email text,"
              + "weibo text,"
              + "last_update_time integer,"
              + "mobile_verified integer,"
              + "email_verified integer,"
              + "photo_id text,"
              + "inviter_id integer,"
              + "remark text"
              + ")";
        db.execSQL(sql);

        sql = "create unique index ix_userinfo_user_id on userinfo(user_id)";
        db.execSQL(sql);

        // spell and fspell get plain, non-unique indexes, since several users may share the same
        // spelling.
        sql = "create index ix_userinfo_spell on userinfo(spell)";
        db.execSQL(sql);

        sql = "create index ix_userinfo_fspell on userinfo(fspell)";
        db.execSQL(sql);

        // msg_id has only a plain index below, so the table itself does not stop two rows with the
        // same msg_id.
        sql = "create table messages(_id integer primary key autoincrement,"
              + "msg_id integer,"//消息ID
              + "user_id integer,"//用户id
              + "msg_type integer,"//消息类别
              + "msg_category integer,"//消息子分类
              + "content text,"//消息内容
              + "new_count integer,"//消息未读数
              + "create_time integer,"//创建时间
              + "msg_status integer"//消息状态
              + ")";
        db.execSQL(sql);

        sql = "create index ix_messages_create_time on messages(create_time)";
        db.execSQL(sql);

        sql = "create index ix_messages_msg_id on messages(msg_id)";
        db.execSQL(sql);

        // The two indexes below serve lookups by chat_id and by the (db_id, chatlog_id) pair.
        // chat_ask_status comes from the version 9 step for older databases.
        sql = "create table chatlogs(_id integer primary key autoincrement,"
              + "chat_id integer,"
              + "chat_type integer,"
              + "chat_style integer,"
              + "user_id integer,"
              + "chat_action integer,"
              + "chat_category integer,"
              + "play_time integer,"
              + "play_status integer default 0,"
              + "friend_status integer default 0,"
              + "content text,"
              + "create_time integer,"
              + "status integer,"
              + "db_id integer,"
              + "chatlog_id integer,"
              + "chat_ask_status integer default 0"
              + ")";
        db.execSQL(sql);

        sql = "create index ix_chatlogs_chat_id on chatlogs(chat_id)";
        db.execSQL(sql);

        sql = "create index ix_chatlogs_db_id_chatlog_id on chatlogs(db_id, chatlog_id)";
        db.execSQL(sql);

        sql = "create table giftinfo(_id integer primary key autoincrement,"
              + "gift_id integer,"
              + "category_id integer,"
              + "gift_type integer,"
              + "gift_price integer,"
              + "rebate_condition integer,"
              + "rebate_pirce integer,"
              + "rebate_expiry_time integer,"
              + "is_rebated integer,"
              + "gift_name text,"//礼物名称
              + "gift_url text,"//礼物Url
              + "gift_unit text,"//单位
              + "gift_load_time integer,"
              + "gift_thumb_url text"//缩略url
              + ")";
        db.execSQL(sql);

        // gift_id is unique, so each gift has one catalogue row, while usergifts below keys on the
        // (user_id, gift_id) pair instead.
        sql = "create unique index ix_giftinfo_gift_id on giftinfo(gift_id)";
        db.execSQL(sql);

        sql = "create table usergifts(_id integer primary key autoincrement,"
              + "user_id integer,"
              + "gift_id integer,"
              + "gift_num integer,"
              + "total_amount integer,"
              + "gift_name text,"//礼物名称
              + "gift_unit text,"//单位
              + "gift_thumb_url text"//缩略url
              + ")";
        db.execSQL(sql);

        sql = "create unique index ix_usergifts on usergifts(user_id,gift_id)";
        db.execSQL(sql);

        sql = "create table heatgifts(_id integer primary key autoincrement,"
              + "gift_id integer)";
        db.execSQL(sql);

        sql = "create unique index ix_heatgifts_gift_id on heatgifts(gift_id)";
        db.execSQL(sql);

        sql = "create table mygifts(_id integer primary key autoincrement,"
              + "gift_id integer,"
              + "gift_num integer)";
        db.execSQL(sql);

        sql = "create unique index ix_mygifts_gift_id on mygifts(gift_id)";
        db.execSQL(sql);
        
        // giftstatus has no index at all, so duplicate gift rows are kept side by side.
        sql = "create table giftstatus(_id integer primary key autoincrement,"
        		+ "gift_id integer,"
        		+ "user_id integer,"
        		+ "gift_num integer,"//礼物数量
        		+ "gift_totalprice integer,"
        		+ "gift_inprice integer,"
        		+ "gift_name text,"//礼物名称
        		+ "gift_unit text,"//单位
        		+ "gift_thumb_url text,"
        		+ "gift_url text,"
        		+ "gift_type integer,"//礼物类型
        		+ "gift_src integer,"//礼物来源
        		+ "time integer,"
        		+ "status integer"//接收状态
        		+ ")";
        db.execSQL(sql);

        // _id is an integer primary key without autoincrement, so callers can store each setting
        // under an _id of their choosing; if it is left empty, SQLite still assigns one.
        sql = "create table settings(_id integer primary key,"
              + "value text)";
        db.execSQL(sql);

        sql = "create table giftsmenu(_id integer primary key autoincrement,"
              + "category_id integer,"
              + "name text,"
              + "url text,"
              + "latestime integer"
              + ")";
        db.execSQL(sql);

        sql = "create unique index ix_giftsmenu_category_id on giftsmenu(category_id)";
        db.execSQL(sql);

        // The UNIQUE constraint on url keeps one history row per address.
        sql = "create table urlhistory(_id integer primary key autoincrement,"
              + "url text UNIQUE,"
              + "browsetime integer,"
              + "urltitle text)";
        db.execSQL(sql);
        
        // groupcontacts is created both here and in the version 8 step, so both definitions must
        // stay identical.
        sql = "create table groupcontacts(_id integer primary key autoincrement,"
              + "group_id integer,"
              + "user_id integer,"
              + "iscontact integer default 0"
              + ")";
        db.execSQL(sql);
        sql = "create unique index ix_groupmembers_group_id_user_id on groupcontacts(group_id, user_id)";
        db.execSQL(sql);
        
        // noticemessage is created both here and in the version 9 step, so keep the two in sync.
        sql="create table noticemessage(_id integer primary key autoincrement,"
        		+"notice_id integer,"
        		+"title text,"
        		+"detail text,"
        		+"sort integer,"
        		+"createtime text,"
        		+"color text,"
        		+"readed integer)";
        db.execSQL(sql);
    }

    /**
     * The public database gets none of the user tables; its contents come only from the area.sql
     * asset.
     */
    public void createPublicTb(SQLiteDatabase db) {
        insertProvince(db);
    }

    
    /**
     * 地域表插入数据
     * 
     * @param db
     */
    public void insertProvince(SQLiteDatabase db) {
    	String sqlFile = "area.sql";
    	executeAssetsSQL(db, sqlFile);
	}

    
    
    /**
     * Runs a SQL script from the app assets one statement at a time. Lines are appended to a
     * buffer until a line whose trimmed text ends with ';', then the buffer is executed and
     * cleared. Lines are joined with no separator, so 'insert into t values' followed by '(1);'
     * runs as 'insert into t values(1);', and a split in the middle of a word would glue the
     * halves together. Text after the last semicolon is never executed.
     */
    private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
        BufferedReader reader = null;
        try {
        	Context mContext = PtyApplication.getContext();
            // The asset is decoded as UTF-16, which honours a byte-order mark if present and
            // otherwise assumes big-endian, so the file must be saved that way.
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(schemaName),"UTF-16"));
            // 按分号结尾拼接并执行每条语句
            String mLine = "";
            String buffer ="";
            while ((mLine = reader.readLine()) != null) {
            	buffer+=mLine;
            	if(mLine.trim().endsWith(";")){
            	  db.execSQL(buffer.toString());
            	  buffer="";
            	}
            }
        } catch (Exception e) {
        	// On any failure the error is printed and the database passed in is closed. Statements
        	// that ran before the failure are not undone by this method.
        	System.out.println(e.toString());
        	if(db!=null){
        		db.close();
        	}
        } finally {
            
            // The reader is closed on every path, and an error while closing it is ignored.
            if (reader != null ){
                try {
                    reader.close();
                } catch (IOException e) {
                
                }
            }    
        }
    }
    
    

    /**
     * Steps are cumulative, one block per target version: opening a version 6 database skips the
     * first block and runs the blocks for 7, 8, 9 and 10 in that order. All steps share one try,
     * so a failing statement ends the upgrade early and is only logged. SQLiteOpenHelper still
     * stamps the file with the new version, so the skipped steps are not retried.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                if (oldVersion < 6) {
                    String sql = "ALTER TABLE sharequeue ADD COLUMN push_type integer default 0;";
                    db.execSQL(sql);
                }
                
                if (oldVersion < 7) {
                    String sql = "create table sutralist(_id integer primary key autoincrement,"
                            + "sutra_id integer)";
                      db.execSQL(sql);

                      sql = "create unique index ix_sutralist_sutra_id on sutralist(sutra_id)";
                      db.execSQL(sql);

                      sql = "create table sutrainfo(_id integer primary key autoincrement,"
                            + "sutra_id  integer,"
                            + "name text,"
                            + "master text,"
                            + "lection text,"
                            + "description text,"
                            + "big_img_url  text,"
                            + "small_img_url  text,"
                            + "audio_url  text,"
                            + "num integer)";
                      db.execSQL(sql);

                      sql = "create unique index ix_sutrainfo_sutra_id on sutrainfo(sutra_id)";
                      db.execSQL(sql);
                }
                
                if (oldVersion < 8) {
                    String sql = "create table groupcontacts(_id integer primary key autoincrement,"
                            + "group_id integer,"
                            + "user_id integer,"
                            + "iscontact integer default 0"
                            + ")";
                      db.execSQL(sql);
                      
                      sql = "create unique index ix_groupmembers_group_id_user_id on groupcontacts(group_id, user_id)";
                      db.execSQL(sql);
                      
                      // groupchatinfo must already exist for this ALTER, and SQLite rejects it if
                      // the column is already present.
                      sql = "ALTER TABLE groupchatinfo ADD COLUMN is_contact integer default 0;";
                      db.execSQL(sql);
                }
                
                if (oldVersion < 9) {
                	String sql="create table noticemessage(_id integer primary key autoincrement,"
                    		+"notice_id integer,"
                    		+"title text,"
                    		+"detail text,"
                    		+"sort integer,"
                    		+"createtime text,"
                    		+"color text,"
                    		+"readed integer)";
                	db.execSQL(sql);

                    // push_industry gets 0 in existing rows from its default, while the columns
                    // below that have no default read as NULL there.
                    sql = "ALTER TABLE sharequeue ADD COLUMN push_industry integer default 0;";
                    db.execSQL(sql);
                    sql = "ALTER TABLE sharequeue ADD COLUMN share_classify integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE sharequeue ADD COLUMN industry_classify integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE sharequeue ADD COLUMN uid integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE sharequeue ADD COLUMN concat text";
                    db.execSQL(sql);
                    
                    sql = "ALTER TABLE shareinfo ADD COLUMN push_industry integer default 0";
                    db.execSQL(sql);
                    sql = "ALTER TABLE shareinfo ADD COLUMN unreason text";
                    db.execSQL(sql);
                    // Existing shareinfo rows read is_show as -1 after this step.
                    sql = "ALTER TABLE shareinfo ADD COLUMN is_show integer  default -1";
                    db.execSQL(sql);
                    
                    sql="ALTER TABLE chatlogs ADD COLUMN chat_ask_status integer default 0";
                    db.execSQL(sql);
                }
                
              if(oldVersion<10){
            	  String sql="ALTER TABLE userinfo ADD COLUMN remark text";
                  db.execSQL(sql);
              }
            } catch (Exception ex) {
                LogUtil.e("upgrad db:" + ex.getMessage());
            }
        }
    }

    /**
     * 打开数据库，如果已经打开，引用计数加1. 一定要和closeDb()方法成对使用.
     * 
     * @param context :Context对象
     * @return SQLiteDatabase对象
     */

    public static synchronized SQLiteDatabase getDB(Context context) {
        // The counter is bumped first and then reset to 1 whenever a new connection is opened, so
        // a count left behind by clear() is dropped: after clear() with a count of 3, the next
        // call sets it to 1.
        ++dbOpenCount;
        if (db == null) {
            dbOpenCount = 1;
            // The name comes from the current user id at open time, and the cached connection
            // stays on that user's file until it is closed or cleared. The first
            // getWritableDatabase call is where onCreate or onUpgrade runs.
            db = getDatabaseHelper(context, getDbName()).getWritableDatabase();
        }
        return db;
    }

    /**
     * 打开的是公共数据库，如果已经打开，引用计数加1. 一定要和closePublicDB()方法成对使用.
     * 
     * @param context :Context对象
     * @return SQLiteDatabase对象
     */
    public static synchronized SQLiteDatabase getPublicDB(Context context) {
        // Same counting as getDB, applied to the public connection.
        ++publicDbOpenCount;
        if (publicDb == null) {
            publicDbOpenCount = 1;
            publicDb = getDatabaseHelper(context, getPublicDbName()).getWritableDatabase();
        }
        return publicDb;
    }

    /**
     * 返回指定数据库的SQLiteOpenHelper.
     * 
     * @param context :上下文环境对象
     * @param dbName :数据库名
     * @return SQLiteOpenHelper对象
     */
    private static DatabaseHelper getDatabaseHelper(Context context, String dbName) {
        // A fresh helper is built for each open, and only the connection it returns is cached.
        return new DatabaseHelper(context, dbName);
    }

    /**
     * 
     * db使用完毕，关闭.
     * 
     * @param db : 数据库对象
     */
    public static synchronized void closeDb(SQLiteDatabase db) {
        // Two getDB calls followed by two closeDb calls go from 2 to 1, keeping the connection,
        // then from 1 to 0, closing it and clearing the cache. The count is clamped at 0, and the
        // handle passed in is what gets closed, so callers must pass the one getDB returned.
        --dbOpenCount;
        if (dbOpenCount <= 0) {
            dbOpenCount = 0;
            if (db != null) {
                db.close();
                DatabaseHelper.db = null;
            }
        }
    }

    /**
     * 
     * db使用完毕，关闭.
     * 
     * @param db : 数据库对象
     */
    public static synchronized void closePublicDB(SQLiteDatabase db) {
        // Mirrors closeDb for the public connection and its counter.
        --publicDbOpenCount;
        if (publicDbOpenCount <= 0) {
            publicDbOpenCount = 0;
            if (db != null) {
                db.close();
                publicDb = null;
            }
        }
    }

    public static String getDbName() {
        // Each user id gets its own database file, so reaching a new user's file needs the cached
        // connection closed or cleared first.
        return "syrario_" + PacketDigest.instance().getUserId();
    }

    public static String getPublicDbName() {
        // onCreate compares against this name to decide that a database is the public one.
        return "syrario";
    }
	/**
	 * Closes the per-user connection at once, whatever the open count, without touching
	 * dbOpenCount or the public connection. Other holders of the old handle can no longer use it.
	 */
	public static void clear(){
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
