/*
 * Grid adapter that shows each ShareInfo as a thumbnail cell. getView reuses or inflates a cell,
 * caches its child views in a ViewHolder kept as the cell's tag, then binds the item. The current
 * holder and item sit in instance fields that getView and showAvatar share, so showAvatar depends
 * on getViewHolder having just run in the same call. Tapping a thumbnail opens the share browser
 * for that item's share id.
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

import com.cytelor.abm.R;
import com.cytelor.abm.activity.share.BrowseShareVideoActivity;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class PersonInfoShareGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ShareInfo> data;
	private ShareInfo shareInfo;
	private ViewHolder viewHolder = null;

	public PersonInfoShareGridAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid stays empty until setData supplies one.
		return data == null ? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Nothing here notifies the grid, so redrawing after a new list is left to the caller.
	 */
	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Has to run before showAvatar, because it sets the shared viewHolder that showAvatar
		// writes to.
		convertView = getViewHolder(convertView);
		shareInfo = data.get(position);
		showAvatar(position);
		return convertView;
	}

	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.share_of_person_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView
			.findViewById(R.id.imgPlay);
			viewHolder.txtPhoto = (TextView) convertView
			.findViewById(R.id.txtPhoto);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		TextView txtPhoto = null;
	}

	private void showAvatar(final int position) {
		viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,BrowseShareVideoActivity.class);
				// Reads the list at click time, so the share id comes from whatever item is at
				// this index by then.
				intent.putExtra("share_id", data.get(position).getShareId());
				mContext.startActivity(intent);
			}
		});
		String avatar;
		 // For a type 1 cover such as "a.jpg;b.jpg", the first entry "a.jpg" is shown with the
		 // photo label visible, while a single "a.jpg" hides the label. Any other type shows the
		 // play overlay instead.
		 if (shareInfo.getType()==1) {
			if(shareInfo.getCoverUrl().indexOf(";")!=-1){
				avatar = shareInfo.getCoverUrl().split(";")[0];
				viewHolder.txtPhoto.setVisibility(View.VISIBLE);
			}else{
				avatar = shareInfo.getCoverUrl();
				viewHolder.txtPhoto.setVisibility(View.GONE);
			}
			 viewHolder.imgPlay.setVisibility(View.GONE);
		 }else {
			avatar = shareInfo.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
			viewHolder.txtPhoto.setVisibility(View.GONE);
		}
		// Asks for the small-picture form of the chosen URL, then loads it asynchronously with a
		// type-specific default avatar.
		String cover =FileManager.getInstance().getSmallPictureUrl(avatar);
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, cover,
				BitmapManager.getDefaultShareAvatar(mContext,shareInfo.getType()),
				14400);
	}

}
