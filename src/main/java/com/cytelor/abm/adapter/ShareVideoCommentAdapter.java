/*
 * Binds share comments to rows that show the commenter's avatar, name, sex icon and time, plus
 * either the comment text with smileys or a like image. getView loads the row holder into a shared
 * field, then passes the current ShareComment to each show method, which writes into that holder.
 * Tapping an avatar opens the commenter's UserInfoActivity, or shows a toast when the commenter is
 * the logged-in user.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.SmilesManager;

import java.util.List;

/**
 * 分享评论列表数据绑定
 */
public class ShareVideoCommentAdapter extends BaseAdapter
{
	private LayoutInflater	mInflater;
	private ViewHolder			viewHolder	= null;
	private Context					mContext;
	private List<ShareComment>	data;
	/**
	 * Obtained once per adapter from the context and used to format comment text with smileys
	 * before display.
	 */
	private SmilesManager		smilesManager;

	public ShareVideoCommentAdapter(Context mContext)
	{
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		smilesManager = SmilesManager.getInstance(mContext);
	}

	@Override
	public int getCount()
	{
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public ShareComment getItem(int position)
	{
		// Positions outside 0 to size minus 1 return null.
		return (position >= 0) && (position < this.data.size()) ? this.data.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = getViewHolder(convertView);
		final ShareComment shareComment = this.data.get(position);
		showName(shareComment);// 显示名称
		showContent(shareComment, view);// 显示内容
		showSex(shareComment);// 显示性别
		showTime(shareComment);// 显示时间
		showAvator(shareComment, position);// 显示头像
		return view;
	}

	// 给adapter传递值
	public void setData(List<ShareComment> data)
	{
		this.data = data;
	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = this.mInflater.inflate(R.layout.share_video_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgCommentAvatar = (ImageView) convertView.findViewById(R.id.imgCommentAvatar);
			viewHolder.txtCommentName = (TextView) convertView.findViewById(R.id.txtCommentName);
			viewHolder.imgCommentSex = (ImageView) convertView.findViewById(R.id.imgCommentSex);
			viewHolder.txtCommentContent = (TextView) convertView.findViewById(R.id.txtCommentContent);
			viewHolder.imgLikes = (ImageView) convertView.findViewById(R.id.imgLikes);
			viewHolder.txtCommentTime = (TextView) convertView.findViewById(R.id.txtCommentTime);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	// 显示名字
	private void showName(ShareComment shareComment)
	{
		String name = shareComment.getUserName();
		viewHolder.txtCommentName.setText(StringUtils.substring(name, 15));
	}

	// 显示性别
	private void showSex(ShareComment shareComment)
	{
		// Any sex value other than Male shows the female icon.
		if (shareComment.getSex() == SexTypes.Male.getValue())
		{
			this.viewHolder.imgCommentSex.setBackgroundResource(R.drawable.male_img);
		} else
		{
			this.viewHolder.imgCommentSex.setBackgroundResource(R.drawable.female_img);
		}
	}

	// 显示分享评论
	private void showContent(ShareComment shareComment, View convertView)
	{
		// 判断评论内容中是否为"喜爱这个感悟"，如果是"喜爱这个感悟"，显示喜爱图片
		if (shareComment.getCommentContent().equals("喜爱这个感悟！"))
		{
			// Only an exact match, including the full-width exclamation mark, swaps the text for
			// the like image. Both views' visibility is set on every bind because a recycled row
			// may have shown the other kind.
			viewHolder.txtCommentContent.setVisibility(View.GONE);
			viewHolder.imgLikes.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.txtCommentContent.setVisibility(View.VISIBLE);
			viewHolder.imgLikes.setVisibility(View.GONE);

			// The text is wrapped in a SpannableString so it can be passed to
			// formatSmilesSpannableString, whose result is what the view shows.
			SpannableString spannableString = new SpannableString(shareComment.getCommentContent());
			viewHolder.txtCommentContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
		}
	}

	// 显示分享条目添加时间
	private void showTime(ShareComment shareComment)
	{
		String formatTime = CommonUtil.getTimeFormat(shareComment.getCommentTime());
		this.viewHolder.txtCommentTime.setText(formatTime);
	}

	// 显示用户头像,点击跳转到个人信息
	private void showAvator(final ShareComment shareComment, final int position)
	{
		// A new listener is set on every bind so that a recycled avatar view carries the current
		// row's position.
		viewHolder.imgCommentAvatar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The user id is read from the adapter's list by position when the avatar is
				// tapped, not from the comment bound when the listener was set, so it reflects the
				// list as it is at tap time.
				int AvatarUserid = data.get(position).getUserId();
				int userid = PacketDigest.instance().getUserId();
				// Tapping one's own avatar shows the is_my_id toast instead of opening a profile
				// page.
				if (AvatarUserid == userid)
				{
					Toast.makeText(mContext, R.string.is_my_id, Toast.LENGTH_SHORT).show();
				} else
				{
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					intent.putExtra("user_id", AvatarUserid);
					mContext.startActivity(intent);
				}
			}
		});

		String avatarUrl = shareComment.getAvatar();
		ImageLoader.instance().showImageAsyn(this.viewHolder.imgCommentAvatar, avatarUrl,
				BitmapManager.getDefaultUserAvatar(mContext, shareComment.getUserId(), shareComment.getSex()),
				10000);
	}

	public static class ViewHolder
	{
		ImageView	imgCommentAvatar				= null;	// 头像
		ImageView	imgCommentSex						= null;	// 性别
		TextView	txtCommentName					= null;	// 名字
		TextView	txtCommentContent				= null;	// 感悟评论
		TextView	txtCommentTime					= null;	// 评论时间
		ImageView	imgLikes								= null;	// 点赞图片
	}
}
