/*
 * Builds rows of shares, each showing a cover thumbnail, an optional play icon, a description and
 * a time. getView binds through a ViewHolder kept in each row's tag, then stores the item in
 * shareInfo, which the show* helpers read. Tapping the cover opens the share in
 * BrowseShareVideoActivity. A long press offers deletion only to the author, and only when the
 * context is a ShareOfUserActivity.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.share.BrowseShareVideoActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.EllipsizingTextView;

import java.util.List;

public class RecommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ShareInfo> data;
	private ShareInfo shareInfo;
	private ViewHolder viewHolder = null;
	/**
	 * Current user id, read once at construction; compared with each share's author to decide
	 * whether the delete long-press is attached.
	 */
	private int myUserId;

	public RecommentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		myUserId = PacketDigest.instance().getUserId();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		// A missing list or an out-of-range position yields null instead of an exception.
		return (data == null || position >= data.size()) ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getViewHolder must run before the helpers, which write into the viewHolder field it
		// sets.
		View view = getViewHolder(convertView);
		this.shareInfo = data.get(position);

		showAvatar(shareInfo.getShareId());
		showShareDes();
		showShareTime();
		return view;
	}

	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recomment_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView
					.findViewById(R.id.imgPlay);
			viewHolder.txtDes = (EllipsizingTextView) convertView
					.findViewById(R.id.txtShareDes);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private void showAvatar(final int shareId) {
		// A new listener is set on every bind, replacing the one left from the row's previous
		// item.
		viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browseIntent = new Intent(mContext,
						BrowseShareVideoActivity.class);
				browseIntent.putExtra("share_id", shareId);
				mContext.startActivity(browseIntent);
			}
		});

		// Only the owner, on the screen that can delete (ShareOfUserActivity), gets a long-click
		// listener; any long-click listener left on a recycled row is cleared.
		if (myUserId == shareInfo.getShareUserId() && mContext instanceof ShareOfUserActivity) {
			viewHolder.imgAvatar
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							((ShareOfUserActivity) mContext)
									.deleteDialog(shareId);
							return true;
						}
					});
		} else {
			viewHolder.imgAvatar.setOnLongClickListener(null);
		}

		String cover;
		// Type 1 shares show the first entry of a ';'-separated list, so "a.jpg;b.jpg" shows
		// a.jpg, and they hide the play icon. Every other type shows the whole cover URL with the
		// play icon.
		if (shareInfo.getType() == 1) {
			if (shareInfo.getCoverUrl().indexOf(";") != -1) {
				cover = shareInfo.getCoverUrl().split(";")[0];
			} else {
				cover = shareInfo.getCoverUrl();
			}
			viewHolder.imgPlay.setVisibility(View.GONE);
		} else {
			cover = shareInfo.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
		}

		ImageLoader.instance().showImageAsyn(
				viewHolder.imgAvatar,
				cover,
				BitmapManager.getDefaultShareAvatar(mContext, shareInfo.getType()), 40000);
	}

	private void showShareDes() {
		String shareDes;
		if (shareInfo.getType() == 2) {
			// For type 2 only the text before the first '^' is kept; for example, "trip^x" becomes
			// "trip".
			if(shareInfo.getShareDescription().indexOf("^") != -1){
				shareDes = shareInfo.getShareDescription().split("\\^")[0];
			}else{
				shareDes = shareInfo.getShareDescription();
			}
		} else {
			shareDes = shareInfo.getShareDescription();
		}

		if (StringUtils.isNotEmpty(shareDes)) {
			viewHolder.txtDes.setText(shareDes);
			// Descriptions in this list are capped at 3 lines.
			viewHolder.txtDes.setMaxLines(3);
		} else {
			viewHolder.txtDes.setText("");
		}
	}

	private void showShareTime() {
		viewHolder.txtTime.setText(CommonUtil.getTimeFormat(shareInfo.getTime()));
	}

	static class ViewHolder {
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		EllipsizingTextView txtDes = null;
		TextView txtTime = null;
	}

}
