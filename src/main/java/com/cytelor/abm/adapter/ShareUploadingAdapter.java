/*
 * Lists queued share uploads, each row showing a local preview, the description, transferred and
 * total size, a progress bar and a control button. getView loads the row holder into a field and
 * stores the current ShareQueue, and the show methods then fill that holder in order. Button
 * presses are forwarded by position to the hosting ShareManagerActivity's uploadControl, so the
 * adapter must be created with that activity as its context.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.share.ShareManagerActivity;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.StringUtils;

import java.util.List;

/**
 * 待上传分享数据适配
 */
public class ShareUploadingAdapter extends BaseAdapter
{
	private LayoutInflater	mInflater;
	private ViewHolder			viewHolder	= null;
	private Context					mContext;
	private List<ShareQueue>	data;
	private ShareQueue			shareQueue;

	public ShareUploadingAdapter(Context mContext)
	{
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount()
	{
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public ShareQueue getItem(int position)
	{
		return this.data == null ? null : this.data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setData(List<ShareQueue> data)
	{
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = getViewHolder(convertView);
		shareQueue = data.get(position);

		showAvatar();// 显示头像
		showDescription();// 显示分享描述
		showVolume();// 显示数量
		showControlBtn(position, shareQueue);// 控制按钮
		return view;
	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = this.mInflater.inflate(R.layout.share_uploading_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtShareName);
			viewHolder.proUpload = (ProgressBar) convertView.findViewById(R.id.progressUpload);
			viewHolder.txtVolume = (TextView) convertView.findViewById(R.id.txtShareVolume);
			viewHolder.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private void showAvatar()
	{
		String avatar;
		// Type 1 content is a semicolon-separated list of photo URIs, and the first one is the
		// preview, so "p1;p2" shows p1. Other types use the cover URI and show the play overlay.
		if (shareQueue.getType() == 1)
		{
			if (shareQueue.getContent().indexOf(";") != -1)
			{
				avatar = shareQueue.getContent().split(";")[0];
			} else
			{
				avatar = shareQueue.getContent();
			}
			viewHolder.imgPlay.setVisibility(View.GONE);
		} else
		{
			avatar = shareQueue.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
		}
		// The preview is loaded directly through setImageURI from the parsed string rather than
		// through ImageLoader.
		viewHolder.imgAvatar.setImageURI(Uri.parse(avatar));
	}

	// 显示描述
	private void showDescription()
	{
		String shareDes;
		if (shareQueue.getType() == 2)
		{
			if (shareQueue.getDescription().indexOf("^") != -1)
			{
				// For type 2 the description is cut at the first ^, so "clip^meta" shows "clip".
				shareDes = shareQueue.getDescription().split("\\^")[0];
			} else
			{
				shareDes = shareQueue.getDescription();
			}
		} else
		{
			shareDes = shareQueue.getDescription();
		}

		if (StringUtils.isNotEmpty(shareDes))
		{
			viewHolder.txtName.setText(shareDes);
		} else
		{
			viewHolder.txtName.setText("");
		}
	}

	// 显示数量
	private void showVolume()
	{
		float k = 1024f;
		// Byte counts are divided by 1024 and printed with two decimals, so progress 2048 and
		// total 4096 give "2.00KB/4.00KB".
		viewHolder.txtVolume.setText(String.format("%.2f", shareQueue.getProgress() / k) + "KB" + "/"
				+ String.format("%.2f", shareQueue.getTotalSize() / k) + "KB");
		// The bar position is progress times the bar's max, divided by total size; with max 100,
		// the same 2048 of 4096 gives 50.
		viewHolder.proUpload.setProgress((int) ((float) (shareQueue.getProgress() * viewHolder.proUpload.getMax())
				/ shareQueue.getTotalSize()));
	}

	// 控制上传
	private void showControlBtn(final int position, ShareQueue shareQueue)
	{
		// Status 1 shows the stop icon, with 暂停 for the item that ShareUpload reports as currently
		// uploading and 等待 for the rest. Status 2 shows 开始 with the start icon, and status 7 shows
		// 完成 with the completion image.
		if (shareQueue.getStatus() == 1)
		{
			if (ShareUpload.currentUploadFileId() == shareQueue.getQueueId())
			{
				viewHolder.txtStatus.setText("暂停");
				viewHolder.btnCancel.setBackgroundResource(R.drawable.upload_stop_btn);
			} else
			{
				viewHolder.txtStatus.setText("等待");
				viewHolder.btnCancel.setBackgroundResource(R.drawable.upload_stop_btn);
			}
		} else if (shareQueue.getStatus() == 2)
		{
			viewHolder.btnCancel.setBackgroundResource(R.drawable.upload_start_btn);
			viewHolder.txtStatus.setText("开始");
		} else if(shareQueue.getStatus() == 7)
		{
			viewHolder.txtStatus.setText("完成");
			viewHolder.btnCancel.setBackgroundResource(R.drawable.share_upload_complete_img);
		}
		// 控制按钮
		viewHolder.btnCancel.setOnClickListener(new View.OnClickListener()
		{
			// The listener is replaced on each bind so that the position it forwards matches the
			// item the recycled row now shows.
			@Override
			public void onClick(View v)
			{
				((ShareManagerActivity) mContext).uploadControl(position);
			}
		});
	}

	static class ViewHolder
	{
		ImageView		imgAvatar					= null;
		ImageView		imgPlay						= null;
		TextView		txtName						= null;
		ProgressBar	proUpload					= null;
		TextView		txtVolume					= null;
		Button			btnCancel					= null;
		TextView		txtStatus					= null;
	}
}
