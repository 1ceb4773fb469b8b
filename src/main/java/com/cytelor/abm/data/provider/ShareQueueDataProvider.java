/*
 * Stores shares waiting to be uploaded in the sharequeue table, one row per queued item with its
 * content, size, progress and state. addShareQueue writes a ShareQueue as a new row and returns
 * its id. list, find and newCount read the queue back, the modify methods update upload state,
 * status, progress, cover and content as an upload moves on, and delete removes a row. Rows are
 * mapped by parseEntity from the columns the queries select, so a new column has to be added to
 * the insert, both select lists and parseEntity together. Each method opens its own database
 * through DatabaseHelper.getDB, closes it in finally and logs failures instead of throwing.
 */
package com.cytelor.abm.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.data.BaseProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储需要上传到后台的队列
 */
public final class ShareQueueDataProvider extends BaseProvider {

	private Context mContext;
	public static final String TABLE_NAME = "sharequeue";
	// 自动增长ID
	public static final String ID = "_id";
	// 标签
	public static final String TAG = "tag";
	// 描述
	public static final String DESCRIPTION = "description";
	// 类型
	public static final String TYPE = "type";
	// 封面
	public static final String COVER_URL = "cover_url";
	// 内容
	public static final String CONTENT = "content";
	// 内容宽度
	public static final String WIDTH = "width";
	// 内容高度
	public static final String HEIGHT = "height";
	// 播放时长
	public static final String PLAY_TIME = "play_time";
	// 当前进度
	public static final String PROGRESS = "progress";
	// 总大小
	public static final String TOTAL_SIZE = "total_size";
	// 上传状态 1、排队中 2、完成上传
	public static final String UPLOADS_TATUS = "upload_status";
	// 状态 1、正常的 2、停止
	public static final String STATUS = "status";
	// 最近更新时间
	public static final String LAST_UPLOAD_TIME = "last_upload_time";
	// 创建时间
	public static final String CREATE_TIME = "create_time";
	// 推送类型
	public static final String PUSH_TYPE = "push_type";
	// 推送行业
	public static final String PUSH_INDUSTRY = "push_industry";
	// 分享分类
	public static final String SHARE_CLASSIFY = "share_classify";
	// 行业分类
	public static final String INDUSTRY_CLASSIFY = "industry_classify";
	// 分享的发布者
	public static final String UID = "uid";
	//关键ID
	public static final String CONCAT = "concat";

	// 排队中
	public static final byte UPLOADS_STATUS_WAIT = 1;
	// 上传完成
	public static final byte UPLOADS_STATUS_OK = 2;
	
	// =========== Status values
	
	public static final byte STATUS_NORMAL = 1;
	/**
	 * The status column takes STATUS_NORMAL or STATUS_STOP and is separate from upload_status,
	 * which takes the UPLOADS_STATUS values; modifyStatus and modifyUploadStatus each change only
	 * their own column.
	 */
	public static final byte STATUS_STOP = 2;

	public ShareQueueDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * Reads columns by the constant names, so the select lists in list and find must include every
	 * one of these columns or the mapping breaks.
	 */
	private ShareQueue parseEntity(Cursor c) {
		ShareQueue item = new ShareQueue();
		item.setQueueId(getInt(c, ID));
		item.setTag(getString(c, TAG));
		item.setDescription(getString(c, DESCRIPTION));
		item.setType(getByte(c, TYPE));
		item.setCoverUrl(getString(c, COVER_URL));
		item.setContent(getString(c, CONTENT));
		item.setWidth(getInt(c, WIDTH));
		item.setHeight(getInt(c, HEIGHT));
		item.setPlayTime(getInt(c, PLAY_TIME));
		item.setProgress(getInt(c, PROGRESS));
		item.setTotalSize(getInt(c, TOTAL_SIZE));
		item.setUploadStatus(getByte(c, UPLOADS_TATUS));
		item.setStatus(getByte(c, STATUS));
		item.setLastUploadTime(getLong(c, LAST_UPLOAD_TIME));
		item.setCreateTime(getLong(c, CREATE_TIME));
		item.setPushType(getByte(c,PUSH_TYPE));
		item.setPushIndustry(getByte(c,PUSH_INDUSTRY));
		item.setShareClassify(getInt(c,SHARE_CLASSIFY));
		item.setIndustryClassify(getInt(c,INDUSTRY_CLASSIFY));
		item.setBindUid(getInt(c, UID));
		item.setConcatProductId(getString(c, CONCAT));
		return item;
	}

	/**
	 * 将需要上传的队列加入上传队列中
	 * 
	 * @return 新记录的ID，失败时为0
	 */
	public int addShareQueue(ShareQueue item) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Every column except _id is set, leaving SQLite to assign _id and report it back from
			// insert.
			ContentValues cv = new ContentValues();
			cv.put(TAG, item.getTag());
			cv.put(DESCRIPTION, item.getDescription());
			cv.put(TYPE, item.getType());
			cv.put(COVER_URL, item.getCoverUrl());
			cv.put(CONTENT, item.getContent());
			cv.put(PLAY_TIME, item.getPlayTime());
			cv.put(PROGRESS, item.getProgress());
			cv.put(TOTAL_SIZE, item.getTotalSize());
			cv.put(UPLOADS_TATUS, item.getUploadStatus());
			cv.put(STATUS, item.getStatus());
			cv.put(LAST_UPLOAD_TIME, item.getLastUploadTime());
			cv.put(CREATE_TIME, item.getCreateTime());
			cv.put(WIDTH, item.getWidth());
			cv.put(HEIGHT, item.getHeight());
			cv.put(PUSH_TYPE, item.getPushType());
			cv.put(PUSH_INDUSTRY, item.getPushIndustry());
			cv.put(SHARE_CLASSIFY, item.getShareClassify());
			cv.put(INDUSTRY_CLASSIFY, item.getIndustryClassify());
			cv.put(UID, item.getBindUid());
			cv.put(CONCAT, item.getConcatProductId());
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
			// throwing; the cast keeps that -1, so callers can get -1 here as well as the 0
			// returned after an exception.
			long result = db.insert(TABLE_NAME, null, cv);
			return (int) result;
		} catch (Exception e) {
			LogUtil.e("add share queue " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		// Reached only when an exception was caught above.
		return 0;
	}
	
	
	/**
	 * 获取待分享列表
	 */
	public List<ShareQueue> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareQueue> list = new ArrayList<ShareQueue>();
		Cursor c = null;
		try {
			// Oldest rows first by _id; finished and stopped rows are included, so callers must
			// check upload_status and status themselves.
			String sql = "select a._id,a.tag,a.description,a.type,a.cover_url,a.content,a.width,a.height,a.play_time,a.progress,a.total_size,a.upload_status,a.status,a.last_upload_time,a.create_time,a.push_type,a.push_industry,a.share_classify,a.industry_classify,a.uid,a.concat from sharequeue a order by a._id asc";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(parseEntity(c));
			}
			
		} catch (Exception e) {
			LogUtil.e("share queue list "+ e.getMessage());
			// Null on failure, while an empty queue gives an empty list.
			return null;
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return list;
	}
	
	
	
	/**
	 * 队列总数
	 */
	public int newCount(){
		// Stays 0 if the query throws, so a result of 0 does not tell an empty queue from a failed
		// count.
		int count = 0;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		try {
			StringBuilder sql = new StringBuilder();
			// Counts every row, whatever its upload_status or status.
			sql.append("select count(*) from ");
			sql.append("sharequeue");
			c = db.rawQuery(sql.toString(), null);
			if (c.moveToNext()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.e("msg newCount " + e.getMessage());
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return count;
	}
	
	
	/**
	 * 查找一个指定的
	 */
	public ShareQueue find(long queueId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor c = null;
		try {
			String sql = "select a._id,a.tag,a.description,a.type,a.cover_url,a.content,a.width,a.height,a.play_time,a.progress,a.total_size,a.upload_status,a.status,a.last_upload_time,a.create_time,a.push_type,a.push_industry,a.share_classify,a.industry_classify,a.uid,a.concat from sharequeue a where a._id=?";
			// At most the first matching row is mapped; null comes back when no row has this _id
			// or the query fails, and finally still closes the cursor and database after
			// parseEntity has built the result.
			c = db.rawQuery(sql, new String[] {String.valueOf(queueId)});
			if (c.moveToNext()) {
				return parseEntity(c);
			}
		} catch (Exception e) {
			LogUtil.e("share queue find "+ e.getMessage());
		} finally {
			if (null != c)
				c.close();
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	

	/**
	 * Returns the number of rows removed with this _id, or 0 when none matched or the delete
	 * threw.
	 */
	public int delete(long id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, ID + "=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			LogUtil.e("share queue delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/**
	 * 修改分享的状态
	 */
	public void  modifyStatus(long id, byte status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Binding through Object[] passes status and id as numbers; only status changes,
			// leaving upload_status, progress, cover and content as they were.
			db.execSQL("update " + TABLE_NAME + " set " + STATUS + "=? where _id=?", new Object[] {status, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify status "+ e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 修改分享的上传状态、封面和内容
	 */
	public void  modifyUploadStatus(long id, String url, String thumbnail, byte status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Values bind in placeholder order: status to upload_status, url to cover_url,
			// thumbnail to content and id to _id.
			db.execSQL("update " + TABLE_NAME + " set " + UPLOADS_TATUS + "=?," + COVER_URL + "=?," + CONTENT + "=?" + " where _id=?", new Object[] {status, url, thumbnail, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify upload_status "+ e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 修改分享的上传状态
	 */
	public void  modifyUploadStatus(long id, byte status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Changes only upload_status, keeping the stored cover and content.
			db.execSQL("update " + TABLE_NAME + " set " + UPLOADS_TATUS + "=? where _id=?", new Object[] {status, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify upload_status "+ e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 修改上传进度
	 */
	public void  modifyProgress(long id, int size) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Replaces progress rather than adding to it, so sizes 4096 and then 8192 leave 8192,
			// and stamps last_upload_time with the current time in milliseconds on each call.
			db.execSQL("update " + TABLE_NAME + " set " + PROGRESS + "=?," + LAST_UPLOAD_TIME + "=? where _id=?", new Object[] {size, System.currentTimeMillis(), id });
		} catch (Exception e) {
			LogUtil.e("share queue progres "+ e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
