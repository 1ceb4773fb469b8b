/*
 * Builds the rows of a list of shares. Each row shows a cover (one image or a grid of photos), a
 * description, a time, the author's avatar and name, a review tag, a like count and a comment
 * count. getView stores the current item in shareInfo and the freshly inflated row in convertView,
 * then calls the show* helpers and attachEvent, which read those two fields instead of taking
 * parameters. attachEvent looks up btnLikes, tv_score and tv_count, which showScore and
 * showComentCount then write to. The review tag, content area and like button call back into the
 * hosting context, which must be a RealizeActivity.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.share.BrowseShareVideoCommentActivity;
import com.cytelor.abm.activity.share.RealizeActivity;
import com.cytelor.abm.data.enumeration.UnreasonType;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ClickUtils;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.EllipsizingTextView;

import java.util.List;

public class RealizeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private UserDataProvider userDataProvider;
	private List<ShareInfo> data;
	/**
	 * Scratch state for the row being built: set at the start of getView and read by every helper,
	 * so the helpers are valid only during a getView call.
	 */
	private ShareInfo shareInfo;
	private View convertView;
	/**
	 * Current user id, read once at construction; the long-press handler compares it with the
	 * author to decide whether to offer deletion.
	 */
	private int myUserId;
	/**
	 * Widgets of the most recently built row, assigned in attachEvent and then used by showScore
	 * and showComentCount for that same row.
	 */
	private ImageButton btnLikes;
	private LinearLayout ll_comtent;
	private TextView tv_score;
	private TextView tv_count;

	public RealizeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		userDataProvider = new UserDataProvider(mContext);
		myUserId = PacketDigest.instance().getUserId();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		// Returns null instead of throwing when no list is set or the position is past the end.
		return (data == null || position >= data.size()) ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only replaces the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		shareInfo = data.get(position);

		// A new row is inflated on every call and convertView is never reused, so each row gets
		// the layout that getItemResourceId picks for its own item.
		View view = mInflater.inflate(getItemResourceId(), null);
		view.setTag(position);
		this.convertView = view;

		showRealize();
		showShareDes();
		showTime();
		showAvatar();
		showName();
		showChecked(position);
		// Must run before showScore and showComentCount, which use the widgets that attachEvent
		// stores in fields.
		attachEvent(shareInfo);
		showScore(shareInfo);
		showComentCount();
		return view;
	}
	
	private void showChecked(final int position) {
		TextView tv_checked = (TextView) convertView.findViewById(R.id.txtCheckType);
		// The review tag appears only on the current user's own shares that have a nonzero push
		// industry and an isShow value other than NOEXIT; in every other case it is hidden.
		if((shareInfo.getShareUserId() == PacketDigest.instance().getUserId())&& shareInfo.getPushIndustry() != 0 && shareInfo.getIsShow() != UnreasonType.NOEXIT.getValue()){
				// Each review state gets its own colored label; an isShow value that matches none
				// of the four keeps the inflated text but still makes the tag visible.
				if(shareInfo.getIsShow() == UnreasonType.FAIL.getValue()){
					tv_checked.setText(Html.fromHtml("<font color=\"#FF0000\">("+" 未通过 "+")</font>"));
				}else if(shareInfo.getIsShow() == UnreasonType.SUCCESS.getValue()){
					tv_checked.setText(Html.fromHtml("<font color=\"#C0C0C0\">("+" 已审核 " +")</font>"));
				}else if(shareInfo.getIsShow() == UnreasonType.UNCHECKED.getValue()){
					tv_checked.setText(Html.fromHtml("<font color=\"#0000FF\">("+" 未审核 " +")</font>"));
				}else if(shareInfo.getIsShow() == UnreasonType.RECOMMED.getValue()){
					tv_checked.setText(Html.fromHtml("<font color=\"#000000\">("+" 推荐 " +")</font>"));
				}
				tv_checked.setVisibility(View.VISIBLE);
				// With no reason text the tag is made unclickable; otherwise tapping it passes the
				// reason to the hosting RealizeActivity's dialog.
				if(TextUtils.isEmpty(data.get(position).getUnreason().trim())){
					tv_checked.setOnClickListener(null);
					tv_checked.setEnabled(false);
				}else{
					tv_checked.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((RealizeActivity)mContext).GetBindAlertDialog(data.get(position).getUnreason());	
						}
					});
				}
				
		}else{
			tv_checked.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示点赞数和图标
	 */
	private void showScore(ShareInfo shareInfo) {
		byte myScore = shareInfo.getMyScore();
		int score = shareInfo.getScore();

		// A myScore of 1 shows the liked icon and 0 the unliked one; any other value keeps the
		// layout's default background.
		if (myScore == 1) {
			btnLikes.setBackgroundResource(R.drawable.realize_likes_btn_is);
		} else if (myScore == 0) {
			btnLikes.setBackgroundResource(R.drawable.realize_likes_btn_no);
		}
		// Re-enables the button that the like click disables, so it stays disabled only until the
		// row is rebuilt.
		btnLikes.setEnabled(true);

		/* 判断点赞数是否为0，不为0才显示 */
		if (score != 0) {
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText("(" + score + ")");
		} else {
			// INVISIBLE keeps the count's space reserved; for example, a score of 5 shows "(5)"
			// and a score of 0 shows nothing.
			tv_score.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 得到评论总数
	 */
	private void showComentCount() {
		int commentCount = shareInfo.getCommentCount();
		// Zero or negative counts hide the text; for example, 3 comments show "(3)".
		if (commentCount > 0) {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText("(" + commentCount + ")");
		} else {
			tv_count.setVisibility(View.INVISIBLE);
		}
	}

	private int getItemResourceId() {
		int id;
		// Type 1 shares whose cover URL contains ';' get the grid layout, and every other share
		// gets the single-image layout. showRealize tests the same condition, so the views it
		// looks up exist in the inflated layout.
		if ((shareInfo.getType() == 1)
				&& shareInfo.getCoverUrl().indexOf(";") != -1) {
			id = R.layout.realize_photo_listview_item;
		} else {
			id = R.layout.realize_listview_item;
		}

		return id;
	}

	@SuppressWarnings("deprecation")
	private void showRealize() {
		String coverUrl = shareInfo.getCoverUrl();

		if ((shareInfo.getType() == 1)
				&& (coverUrl.indexOf(";") != -1)) {

			GridView gridRealize = (GridView) convertView
					.findViewById(R.id.gridRealize);
			// For example, "a.jpg;b.jpg" becomes two entries, one per grid cell.
			String photo[] = coverUrl.split(";");

			RealizePhotoAdapter photoAdapter = new RealizePhotoAdapter(mContext);
			gridRealize.setAdapter(photoAdapter);
			photoAdapter.setData(photo);
			photoAdapter.notifyDataSetChanged();
		} else {
			ImageView imgRealize = (ImageView) convertView
					.findViewById(R.id.imgRealize);
			ImageView imgPlay = (ImageView) convertView
					.findViewById(R.id.imgPlay);
			// Type 2 shares get the play icon over the cover; all other types hide it.
			if (shareInfo.getType() == 2) {
				imgPlay.setVisibility(View.VISIBLE);
			} else {
				imgPlay.setVisibility(View.GONE);
			}
			// Loads the small-picture form of the cover URL asynchronously, passing a default
			// image chosen by share type.
			String cover = FileManager.getInstance().getSmallPictureUrl(
					coverUrl);
			ImageLoader.instance().showImageAsyn(
					imgRealize, cover,
					BitmapManager.getDefaultShareAvatar(mContext, shareInfo.getType()),
					40000);
		}
	}
	
	/**
	 * 填充分享描述
	 */
	private void showShareDes() {
		EllipsizingTextView txtDes = (EllipsizingTextView) convertView.findViewById(R.id.txtShareDes);

		String shareDes;
		if ( shareInfo.getType() == 2) {
			// For type 2 only the text before the first '^' is shown; for example, "trip^x" shows
			// "trip". The backslashes are needed because a bare ^ is a regex anchor.
			if(shareInfo.getShareDescription().indexOf("^") != -1){
				shareDes = shareInfo.getShareDescription().split("\\^")[0];
			}else{
				shareDes = shareInfo.getShareDescription();
			}
		} else {
			shareDes = shareInfo.getShareDescription();
		}
		
		// A non-empty description is capped at 7 lines; an empty one clears the text.
		if (StringUtils.isNotEmpty(shareDes)) {
			txtDes.setText(shareDes);
			txtDes.setMaxLines(7);
		} else {
			txtDes.setText("");
		}
	}
	
	/**
	 * 填充记录时间
	 */
	private void showTime() {
		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		txtTime.setText(CommonUtil.getTimeFormatContainToday(shareInfo
				.getTime()));
	}

	/**
	 * 填充头像数据
	 */
	private void showAvatar() {
		ImageView imgAvatar = (ImageView) convertView
				.findViewById(R.id.imgAvatar);
		String avatar = shareInfo.getAvatar();

		ImageLoader.instance().showImageAsyn(imgAvatar, avatar,
				R.drawable.no_setting_user_avatar_bg, 10000);
	}
	
	/**
	 * 填充名称
	 */
	private void showName() {
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		// A non-empty remark from the loaded user info takes priority; without one, the name comes
		// from displayName, using the share's name and user id.
		UserInfo userInfo = ShareOperate.loadUserInfo(mContext, shareInfo.getShareUserId(),(byte)0);
		if((userInfo != null) && (!TextUtils.isEmpty(userInfo.getRemark()))){
			txtName.setText(userInfo.getRemark());
		}else{
			String name = CommonUtil.displayName(shareInfo.getName(),shareInfo.getShareUserId());
			txtName.setText(name);
		}
		
	}

	private void attachEvent(final ShareInfo shareInfo) {

		// Copied into finals so the listeners keep this item's ids rather than reading the
		// shareInfo field, which the next getView overwrites.
		final int shareId = shareInfo.getShareId();
		final int shareUserId = shareInfo.getShareUserId();
		ImageButton btnComment = (ImageButton) convertView
				.findViewById(R.id.imgbtnComment);
		btnLikes = (ImageButton) convertView.findViewById(R.id.imgbtnLikes);
		ll_comtent = (LinearLayout) convertView.findViewById(R.id.ll_comtent);
		tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);

		imgAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent userInfoIntent = new Intent(mContext, UserInfoActivity.class);
				userInfoIntent.putExtra("user_id", shareUserId);
				mContext.startActivity(userInfoIntent);
			}
		});
		// A tap on the content area passes this share's id to RealizeActivity.jumpTo.
		ll_comtent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				((RealizeActivity)mContext).jumpTo(shareId);
			}
		});
		ll_comtent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// Only the author gets the delete dialog, which consumes the long press; for
				// others it is left unconsumed.
				if(myUserId == shareInfo.getShareUserId()){
					((RealizeActivity)mContext).deleteDialog(shareId);
					return true;
				}
				return false;
			}
		});
		
		btnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browseCommentIntent = new Intent(mContext,
						BrowseShareVideoCommentActivity.class);
				browseCommentIntent.putExtra("share_id", shareId);
				mContext.startActivity(browseCommentIntent);
			}
		});
		btnLikes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rapid repeated taps are ignored. Otherwise a tap sends the opposite of the
				// current like state (0 becomes 1, 1 becomes 0) and disables the button until
				// showScore rebuilds the row. A myScore of any other value sends nothing but still
				// disables the button.
				if (!ClickUtils.isDoubleClick()) {
					if (shareInfo.getMyScore() == 0) {
						((RealizeActivity) mContext).sendShareMarkCmd(shareId,
								(byte) 1);
					} else if (shareInfo.getMyScore() == 1) {
						((RealizeActivity) mContext).sendShareMarkCmd(shareId,
								(byte) 0);
					}
					v.setEnabled(false);
				}
			}
		});
	}
}
