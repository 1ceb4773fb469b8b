// Stands in for the app's zxing scanner com.dtr.zxing.activity.CaptureActivity (a camera device): the picture file that the starting intent's data names stands for the camera frame.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.cytelor.abm.activity.QRCodeLoginActivity;
import com.cytelor.abm.util.UIHelper;

/**
 * 解出画面里的码后，像原扫描界面一样把文字放在 "result" 里 setResult(RESULT_OK) 并关闭；
 * 应用的入口（我的、好友、商家的“扫一扫”）都不等结果，所以网站登录的码（带 statcode 参数的网址）
 * 交给扫码登录界面，放在它读的 "url" 里。
 * 没有画面或画面里没有码时，界面留着，如同相机一直在扫。
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri picture = getIntent().getData();
		Bitmap frame = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
		if (frame == null) {
			return;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			Intent data = new Intent();
			data.putExtra("result", result.getText());
			setResult(RESULT_OK, data);
			if (getCallingActivity() == null && UIHelper.URLRequest(result.getText()).containsKey("statcode")) {
				startActivity(new Intent(this, QRCodeLoginActivity.class).putExtra("url", result.getText()));
			}
			finish();
		} catch (NotFoundException e) {
			// 画面里没有码，继续"扫描"
		}
	}
}
