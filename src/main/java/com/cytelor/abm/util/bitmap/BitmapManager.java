package com.cytelor.abm.util.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.util.Consts;

/**
 * 默认头像、默认图片等占位资源的选取，以及图片 Uri 转文件路径
 */
public class BitmapManager {

	/**
	 * 用户默认头像：客服用客服头像，未设置性别的用未设置头像，其余用普通默认头像
	 */
	public static int getDefaultUserAvatar(Context context, int userId, byte sex) {
		if (userId == Consts.FEEDBACK_ID) {
			return R.drawable.service_avatar;
		}
		if (sex == SexTypes.SelfNoSet.getValue() || sex == SexTypes.UserNoSet.getValue()) {
			return R.drawable.no_setting_user_avatar_bg;
		}
		return R.drawable.xx_default_useravatar;
	}

	/**
	 * 自己的默认头像
	 */
	public static int getPersonalAvatar(Context context) {
		return R.drawable.avatar_default_me;
	}

	/**
	 * 师父的默认头像
	 */
	public static int getMasterAvatar(Context context) {
		return R.drawable.avatar_default_master;
	}

	/**
	 * 房间（群）的默认头像
	 */
	public static int getGroupAvatar(Context context) {
		return R.drawable.room_logo_default_img;
	}

	/**
	 * 默认图片
	 */
	public static int getDefaultPicture(Context context) {
		return R.drawable.default_picture;
	}

	/**
	 * 列表中分享的默认封面，type 2 为视频，其余为图片
	 */
	public static int getDefaultShareAvatar(Context context, byte type) {
		if (type == 2) {
			return R.drawable.default_share_video;
		}
		return R.drawable.default_share_picture;
	}

	/**
	 * 浏览分享时的默认封面，type 2 为视频，其余为图片
	 */
	public static int getDefaultBrowseShareAvatar(Context context, byte type) {
		if (type == 2) {
			return R.drawable.default_browse_share_video;
		}
		return R.drawable.default_browse_share_picture;
	}

	/**
	 * 按名字取 drawable 资源 id，找不到时为 0
	 */
	public static int getResource(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 由图片 Uri 得到本地文件路径：file 直接取路径，content 从媒体库查 DATA 列
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
