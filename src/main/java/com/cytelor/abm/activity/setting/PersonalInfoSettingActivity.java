package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.core.Hacks;
import com.cytelor.abm.R;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像设置：拍照或选本地图片，裁剪成 640x640 后上传（命令 501）。
 */
public class PersonalInfoSettingActivity extends SettingBaseActivity implements ModifyInfoResult {

	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private static final int GET_CROP_IMAGE = 3;

	private ImageView imgDefaultAvatar;
	private String imageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_setting);
		imgDefaultAvatar = (ImageView) findViewById(R.id.imgDefaultAvatar);
		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNext();
			}
		});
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
		imageName = FileManager.TMP_PATH + "/" + System.currentTimeMillis() + ".jpg";
		new AlertDialog.Builder(this).setTitle(R.string.avatar_setting)
				.setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							File file = new File(imageName);
							file.getParentFile().mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							startActivityForResult(intent, GET_CAMERA_IMAGE);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType(MIME_TYPE_IMAGE_JPEG);
							startActivityForResult(intent, GET_FILE_IMAGE);
						}
					}
				}).show();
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
