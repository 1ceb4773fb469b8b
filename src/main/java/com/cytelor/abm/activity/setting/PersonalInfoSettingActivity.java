package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrario.core.Hacks;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像设置：拍照或选本地图片，裁剪成 640x640 后上传（命令 501）。
 * 我的照片：拍照或选本地图片，经 PictureHandleActivity 处理后上传（命令 522）；点一张照片可删除（命令 524）。
 */
public class PersonalInfoSettingActivity extends SettingBaseActivity implements ModifyInfoResult {

	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private static final int GET_CROP_IMAGE = 3;
	private static final int GET_PHOTO_CAMERA = 4;
	private static final int GET_PHOTO_FILE = 5;
	private static final int GET_PHOTO_HANDLED = 6;

	private ImageView imgDefaultAvatar;
	private LinearLayout layoutPhoto;
	private String imageName;
	private PhotoReceiver photoReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_setting);
		imgDefaultAvatar = (ImageView) findViewById(R.id.imgDefaultAvatar);
		layoutPhoto = (LinearLayout) findViewById(R.id.layoutPhoto);
		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNext();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		photoReceiver = new PhotoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.PHOTO_DELETE);
		registerReceiver(photoReceiver, filter);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(photoReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showAvatar();
	}

	private void showAvatar() {
		UserInfo userInfo = userData.getOwnInfo(myUserId);
		if (userInfo == null) {
			imgDefaultAvatar.setImageResource(R.drawable.register_default_avatar);
		} else {
			ImageLoader.instance().showImageAsyn(imgDefaultAvatar, userInfo.getAvatar(),
					BitmapManager.getPersonalAvatar(this), 25600);
		}
		showPhotos(userInfo);
	}

	/**
	 * 照片地址和照片ID各自用分号连着，一一对应
	 */
	private void showPhotos(UserInfo userInfo) {
		layoutPhoto.removeAllViews();
		if (userInfo == null || StringUtils.isEmpty(userInfo.getPhoto())
				|| StringUtils.isEmpty(userInfo.getPhoto_id())) {
			return;
		}
		String[] urls = userInfo.getPhoto().split(";");
		String[] ids = userInfo.getPhoto_id().split(";");
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.length && i < ids.length; i++) {
			final int photoId = Integer.parseInt(ids[i]);
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setTag(photoId);
			ImageLoader.instance().showImageAsyn(img, urls[i], R.drawable.default_picture, 25600);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePhoto(photoId);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 8;
			layoutPhoto.addView(img, lp);
		}
	}

	private void deletePhoto(final int photoId) {
		new AlertDialog.Builder(this).setMessage(R.string.me_photo_delete)
				.setPositiveButton(R.string.me_ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Consts.Action.SERVICE);
						i.putExtra("command", Consts.CommandSend.PHOTO_DELETE_SEND);
						i.putExtra("photo_id", photoId);
						sendBroadcast(i);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	class PhotoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Consts.Action.PHOTO_DELETE.equals(intent.getAction())) {
				Toast.makeText(context, intent.getByteExtra("status", (byte) 0) == 1
						? R.string.me_photo_delete_success : R.string.me_photo_delete_fail,
						Toast.LENGTH_SHORT).show();
			} else if (intent.getIntExtra("user_id", 0) == myUserId) {
				showAvatar();
			}
		}
	}

	/**
	 * 上传成功后数据库里已是新头像地址
	 */
	@Override
	public void modifySuccess() {
		showAvatar();
	}

	// //////////////////////////////////////////
	// OnClick

	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * 完成
	 */
	protected void onNext() {
		finish();
	}

	public void onAvatarClick(View view) {
		// 上一次上传还没有结果
		if (avatarModifyStatus == AVATAR_MODIFY_STATUS_DOING) {
			return;
		}
		choosePicture(R.string.avatar_setting, GET_CAMERA_IMAGE, GET_FILE_IMAGE);
	}

	public void onAddPhotoClick(View view) {
		choosePicture(R.string.me_photo_add, GET_PHOTO_CAMERA, GET_PHOTO_FILE);
	}

	/**
	 * 拍照（存到 imageName）或选本地图片
	 */
	private void choosePicture(int title, final int cameraRequest, final int fileRequest) {
		imageName = FileManager.TMP_PATH + "/" + System.currentTimeMillis() + ".jpg";
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							File file = new File(imageName);
							file.getParentFile().mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							startActivityForResult(intent, cameraRequest);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType(MIME_TYPE_IMAGE_JPEG);
							startActivityForResult(intent, fileRequest);
						}
					}
				}).show();
	}

	/**
	 * 照片先经 PictureHandleActivity 处理，它返回图片缓存里的地址
	 */
	private void handlePhoto(String path, boolean isUri) {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		intent.putExtra("picture_path", path);
		intent.putExtra("picture_type", isUri);
		startActivityForResult(intent, GET_PHOTO_HANDLED);
	}

	/**
	 * 裁剪图片，结果写到 FileManager.TEMPORARY_AVATAR
	 */
	private void startPhotoZoom(Uri uri) {
		new File(FileManager.TEMPORARY_AVATAR).delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, MIME_TYPE_IMAGE_JPEG);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", Hacks.isCorpWithReturnData());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.fromFile(new File(FileManager.TEMPORARY_AVATAR)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, GET_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			try {
				if (requestCode == GET_CAMERA_IMAGE) {
					startPhotoZoom(Uri.fromFile(new File(imageName)));
				} else if (requestCode == GET_FILE_IMAGE) {
					startPhotoZoom(data.getData());
				} else if (requestCode == GET_PHOTO_CAMERA) {
					handlePhoto(imageName, false);
				} else if (requestCode == GET_PHOTO_FILE) {
					handlePhoto(data.getData().toString(), true);
				} else if (requestCode == GET_PHOTO_HANDLED) {
					String url = data.getStringExtra("picture_url");
					if (!StringUtils.isEmpty(url)) {
						sendSavePhotoCmd(url);
					}
				} else if (requestCode == GET_CROP_IMAGE) {
					File f = new File(FileManager.TEMPORARY_AVATAR);
					// 裁剪程序只返回了图片数据时，自己存成文件
					if (!f.exists() && data != null && data.getExtras() != null) {
						Bitmap photo = data.getExtras().getParcelable("data");
						if (photo != null) {
							f.getParentFile().mkdirs();
							FileOutputStream out = new FileOutputStream(f);
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
						}
					}
					if (f.exists()) {
						avatarModifyStatus = AVATAR_MODIFY_STATUS_DOING;
						sendCmd(501);
					} else {
						Toast.makeText(this, "裁剪图片出现错误", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				LogUtil.e("avatar:" + e.getMessage());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
