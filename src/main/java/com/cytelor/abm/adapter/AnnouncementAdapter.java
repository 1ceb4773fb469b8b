package com.cytelor.abm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.AnnouncementActivity;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.NoticeMessage;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表的适配器
 */
public class AnnouncementAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared by all rows and reset in every getView call, so the helpers below always act on the
	 * row being bound.
	 */
	private ViewHolder viewHolder = null;
	private List<NoticeMessage> data;
	private NoticeMessage noticeMessage;
	private Context mContext;
	private ArrayList<Boolean> slectPosition;

	public AnnouncementAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置listview的list数据集，所有条目初始为收起状态
	 */
	public void setData(List<NoticeMessage> data) {
		this.data = data;
		// The expanded flags are rebuilt from the list size, so data must be non-null and
		// positions line up with rows.
		slectPosition=new ArrayList<Boolean>();
		for (int i=0;i<data.size();i++){
			slectPosition.add(false);
		}
	}

	/**
	 * 获取list的长度
	 */
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * 获取指定位置的notice对象
	 */
	@Override
	public NoticeMessage getItem(int position) {
		return data == null ? null : data.get(position);
	}

	/**
	 * 获取指定位置的id对象
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_announcement, null); //每个条目的布局
			viewHolder = new ViewHolder();

			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.tv_time);//通知的时间
			viewHolder.imgNews = (ImageView) convertView
					.findViewById(R.id.iv_news); //未读的小红点
			viewHolder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img); //右侧的箭头
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.tv_title); //通知的标题
			viewHolder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			viewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail); //通知的内容
			viewHolder.rl_notice=(LinearLayout)convertView //整个每条的布局
					.findViewById(R.id.ll_notice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Helpers read this field, so it must be set before they run.
		noticeMessage = data.get(position);
		//通知的标题
		showTitle();
		//通知的时间
		showTime();
		//通知的状态：已读/未读
		showStatus();
		//已读显示的具体内容
		showDetail(parent);
		//通知的条目显示状态：点击前隐藏，点击后显示，再点隐藏
		showNotice(position);
		viewHolder.rl_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击通知，改变显示状态(点显示，再点隐藏)
				if (slectPosition.get(position)){
					slectPosition.set(position,false);
				}else {
					slectPosition.set(position,true);
				}
				NoticeMessage clickedMessage = data.get(position);
				// For unread notices the status is updated through the host, which must be an
				// AnnouncementActivity, and the list is reloaded from the provider.
				if (clickedMessage.getReaded() == 0) {
							((AnnouncementActivity) mContext)
										.updateStuats(clickedMessage.getNoticeId());
								// viewHolder here is whichever row bound last, not necessarily the
								// clicked one; the redraw resets the dot from the reloaded data.
								viewHolder.imgNews.setVisibility(View.GONE);
								NoticeMessageDataProvider dataProvider = new NoticeMessageDataProvider(
										mContext);
								// Reloading replaces data but not slectPosition, so the reloaded
								// list must keep the same length and order.
								data = dataProvider.getNoticemessage();
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	//展开或收起通知内容
	private void showNotice(int position) {
		// Rows start collapsed; expanded rows show details with the down arrow, collapsed ones the
		// right arrow.
		if (slectPosition.get(position)){
			viewHolder.ll_detail.setVisibility(View.VISIBLE);
			viewHolder.iv_img.setImageResource(R.drawable.bootarrow);
		}else {
			viewHolder.ll_detail.setVisibility(View.GONE);
			viewHolder.iv_img.setImageResource(R.drawable.rightarrow);
		}
	}

	//显示具体的通知内容
	private void showDetail(ViewGroup parent) {
		final int mQQFaceSize = com.mob.tools.utils.R.dipToPx(PtyService.getContext(), 15);
		// Images may take the screen width less 15 dp on each side.
		final int layoutWidth = AndroidUtil.getWidth(mContext) - mQQFaceSize * 2;
		if (!TextUtils.isEmpty(noticeMessage.getDetail())) {
			viewHolder.tv_detail
					.setText(Html.fromHtml(noticeMessage.getDetail(),
							new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String s) {
									Drawable drawable = null;
									if (Patterns.WEB_URL.matcher(s).matches()) {
										int width;
										int height;
										try {
											Bitmap avatar = ImageLoader
													.instance()
													.loadImageAsyn(
															s,
															0,
															new ImageLoader.ImageCallback() {
																@Override
																public void loadImage(
																		String imageUrl,
																		Bitmap loadedImage) {
																	if (loadedImage != null) {
																		// The callback bitmap is recycled right away; only
																		// the bitmap returned synchronously is drawn.
																		loadedImage
																				.recycle();
																	}
																}
															});
											drawable = new BitmapDrawable(
													avatar);

											width = avatar.getWidth();
											height = avatar.getHeight();
										} catch (Exception e) {
											drawable = mContext.getResources()
													.getDrawable(
															R.drawable.free_pic);
											return drawable;
										}

										// 图片宽度超过布局宽度时按比例缩小
										int w = width;
										int h = height;
										if (w > layoutWidth) {
											w = layoutWidth;
											// Scales height to keep the aspect ratio, e.g.
											// 1000x500 into width 600 gives 600x300.
											h = (w * height) / width;
										}

										// A zero size falls back to the drawable's own minimum
										// bounds.
										if (w > 0 && h > 0) {
											drawable.setBounds(0, 0, w, h);
										} else {
											drawable.setBounds(
													0,
													0,
													drawable.getMinimumWidth(),
													drawable.getMinimumHeight());
										}
									} else {
										drawable = mContext.getResources()
												.getDrawable(
														R.drawable.free_pic);
									}

									return drawable;
								}
							}, null));
			viewHolder.tv_detail.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
	}

	//显示通知的状态
	private void showStatus() {
		if (noticeMessage.getReaded() == 0) {
			// 未读消息
			viewHolder.imgNews.setVisibility(View.VISIBLE);
		} else {
			// 显示已读消息
			viewHolder.imgNews.setVisibility(View.GONE);
		}
	}

	//显示通知的时间
	private void showTime() {
		if (!TextUtils.isEmpty(noticeMessage.getTime())) {
			viewHolder.txtTime.setText(noticeMessage.getTime());
		}
	}

	//显示通知的标题
	private void showTitle() {
		// Color.parseColor throws on a malformed color string.
		if (!TextUtils.isEmpty(noticeMessage.getColor())) {
			viewHolder.txtTitle.setTextColor(Color.parseColor(noticeMessage
					.getColor()));
		}
		if (!TextUtils.isEmpty(noticeMessage.getTitle())) {
			viewHolder.txtTitle.setText(noticeMessage.getTitle());
		}
	}

	/**
	 * 缓存对象
	 */
	static class ViewHolder {
		ImageView iv_img = null;
		TextView txtTime = null;
		ImageView imgNews = null;
		TextView txtTitle = null;
		LinearLayout ll_detail = null;
		TextView tv_detail = null;
		LinearLayout rl_notice = null;
	}
}
