/*
 * Renders the shares of one group in a user's share list, choosing for each item between a
 * multi-photo layout and a single-cover layout. getView inflates a new row on every call without
 * reusing convertView, stores it and the current ShareInfo in fields, and showAvatar and
 * showShareDes then look up views in that stored row. A tap opens BrowseShareVideoActivity with
 * the share id. When the share belongs to the logged-in user, a long press asks the hosting
 * ShareOfUserActivity to show its delete dialog.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.share.BrowseShareVideoActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.EllipsizingTextView;

import java.util.List;

/**
 * 个人分享列表图片适配器
 */
public class ShareOfUserGridAdapter extends BaseAdapter
{
	private LayoutInflater	mInflater;
	/**
	 * Row inflated by the current getView call; the helper methods look up their child views here
	 * rather than in the recycled view passed to getView.
	 */
	private View						convertView;
	private Context					mContext;
	private List<ShareInfo>	data;
	private ShareInfo				shareInfo;
	/**
	 * Read once at construction, so only adapters created later see a different logged-in user.
	 */
	private int							myUserId;

	public ShareOfUserGridAdapter(Context mContext)
	{
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		myUserId = PacketDigest.instance().getUserId();
	}

	@Override
	public int getCount()
	{
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public ShareInfo getItem(int position)
	{
		return (this.data != null) && (position < this.data.size()) ? this.data.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setData(List<ShareInfo> data)
	{
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		shareInfo = data.get(position);

		View view = this.mInflater.inflate(getItemResourceId(), null);
		view.setTag(Integer.valueOf(position));
		this.convertView = view;

		showAvatar(shareInfo.getShareId());// 显示头像
		showShareDes();// 显示分享描述
		return view;
	}

	private int getItemResourceId()
	{
		int resource;
		// Type 1 with a semicolon in the cover URL, such as "a.jpg;b.jpg", means several photos
		// and takes the photo-grid layout; everything else, including type 1 with a single URL,
		// takes the single-cover layout. showAvatar repeats this test and must keep it the same,
		// because it looks up views that exist only in the chosen layout.
		if ((shareInfo.getType() == 1) && (shareInfo.getCoverUrl().indexOf(";") != -1))
		{
			resource = R.layout.share_of_user_photo_listview_item;
		} else
		{
			resource = R.layout.share_of_user_listview_item;
		}
		return resource;
	}

	// 显示图片
	private void showAvatar(final int shareId)
	{
		String cover;
		if ((shareInfo.getType() == 1) && (shareInfo.getCoverUrl().indexOf(";") != -1))
		{
			GridView gridRealize = (GridView) convertView.findViewById(R.id.gridRealize);

			String[] photo = shareInfo.getCoverUrl().split(";");
			ShareOfUserPhotoAdapter photoAdapter = new ShareOfUserPhotoAdapter(mContext);
			gridRealize.setAdapter(photoAdapter);
			photoAdapter.setData(photo);
			photoAdapter.notifyDataSetChanged();

			// Every photo in the grid opens the same share; the clicked position is not used.
			gridRealize.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					Intent intent = new Intent(ShareOfUserGridAdapter.this.mContext, BrowseShareVideoActivity.class);
					intent.putExtra("share_id", shareId);
					mContext.startActivity(intent);
				}
			});

			if (myUserId == shareInfo.getShareUserId())
			{
				// Long press is wired only for the user's own shares, and it casts the context, so
				// the adapter must be created with a ShareOfUserActivity.
				gridRealize.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						((ShareOfUserActivity) mContext).deleteDialog(shareId);
						return true;
					}
				});
			}
		} else
		{
			ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			final ImageView imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);

			imgAvatar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(ShareOfUserGridAdapter.this.mContext, BrowseShareVideoActivity.class);
					intent.putExtra("share_id", shareId);
					mContext.startActivity(intent);
				}
			});

			if (myUserId == shareInfo.getShareUserId())
			{
				imgAvatar.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						((ShareOfUserActivity) mContext).deleteDialog(shareId);
						// Returning true consumes the long press so no normal click follows.
						return true;
					}
				});
			}

			if (shareInfo.getType() == 2)
			{
				imgPlay.setVisibility(View.VISIBLE);
			} else
			{
				imgPlay.setVisibility(View.GONE);
			}

			String coverUrl = shareInfo.getCoverUrl();
			// The image shown is the small-picture URL that FileManager derives from the stored
			// cover URL.
			cover = FileManager.getInstance().getSmallPictureUrl(coverUrl);

			ImageLoader.instance().showImageAsyn(imgAvatar, cover,
					BitmapManager.getDefaultShareAvatar(mContext, shareInfo.getType()), 40000);
		}
	}

	// 显示分享描述
	private void showShareDes()
	{
		EllipsizingTextView txtDes = (EllipsizingTextView) convertView.findViewById(R.id.txtShareDes);
		String shareDes;
		if (shareInfo.getType() == 2)
		{
			// For type 2, only the text before the first ^ is shown, so "trip^extra" shows "trip".
			// The caret is escaped because split takes a regex, where ^ is an anchor. A
			// description that starts with ^ gives an empty first part and so an empty label.
			if (shareInfo.getShareDescription().indexOf("^") != -1)
			{
				shareDes = shareInfo.getShareDescription().split("\\^")[0];
			} else
			{
				shareDes = shareInfo.getShareDescription();
			}
		} else
		{
			shareDes = shareInfo.getShareDescription();
		}

		if (StringUtils.isNotEmpty(shareDes))
		{
			txtDes.setText(shareDes);// 分享描述
			txtDes.setMaxLines(5);
		} else
		{
			txtDes.setText("");
		}
	}
}
