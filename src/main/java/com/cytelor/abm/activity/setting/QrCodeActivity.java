/*
 * Shows a QR code for a profile URL built from Consts.site_Domain and the user id held by
 * PacketDigest; the back control finishes the screen.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.QrCodeUtils;

public class QrCodeActivity extends Activity implements View.OnClickListener{
	private ImageView mQrCode;
	private Bitmap bitmap;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_qrcode_xxnum);

		findViewById(R.id.rtset_qrcode).setOnClickListener(this);
		
		mQrCode = (ImageView) findViewById(R.id.xx_qr_code);
		
		try {
			// %d is filled with the user id; if QrCodeUtils throws WriterException, the stack
			// trace is printed and the image view stays empty.
			bitmap = QrCodeUtils.Create2DCode(String
					.format("http://m."+Consts.site_Domain+"/AppPath/AppDefault.ashx?app/u/%d",PacketDigest.instance().getUserId()));
			mQrCode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		 int id = v.getId();
	        switch (id) {
	            case R.id.rtset_qrcode:
	            	finish();
	                break;
	            default:
	            	break;
	        }
	}
}
