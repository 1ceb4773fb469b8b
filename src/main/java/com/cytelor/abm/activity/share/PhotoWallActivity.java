package com.cytelor.abm.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.bitmap.BitmapUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片墙：大图浏览发布前选中的图片（selphotos），从第 ID 张开始，可删除当前图片；
 * 关闭时把剩下的图片列表返回给发布页面。
 */
public class PhotoWallActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView txtPhotoNumber;
	private ArrayList<String> photos;

	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 删除图片后所有页面重新生成
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imgPhoto = new ImageView(PhotoWallActivity.this);
			try {
				Bitmap bitmap = BitmapUtil.revitionImageSize(photos.get(position));
				imgPhoto.setImageBitmap(bitmap);
			} catch (IOException e) {
				LogUtil.e("photo wall:" + e.getMessage());
			}
			container.addView(imgPhoto);
			return imgPhoto;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall_activity);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		txtPhotoNumber = (TextView) findViewById(R.id.txtPhotoNumber);
		ImageView imgRemove = (ImageView) findViewById(R.id.imageRemoveBtn);

		photos = getIntent().getStringArrayListExtra("selphotos");
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNumber();
			}
		});
		viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showNumber();

		imgRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePhoto();
			}
		});
	}

	/**
	 * 当前是第几张，例如 2/5
	 */
	private void showNumber() {
		txtPhotoNumber.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
	}

	private void deletePhoto() {
		if (photos.size() > 0) {
			photos.remove(viewPager.getCurrentItem());
			adapter.notifyDataSetChanged();
		}
		// 图片删完了直接返回
		if (photos.size() == 0) {
			finish();
		} else {
			showNumber();
		}
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * 无论怎样关闭都把剩下的图片返回
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selphotos", photos);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
