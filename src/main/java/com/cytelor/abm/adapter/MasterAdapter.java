/*
 * Lists users, each with an avatar, a name and an introduction cut to at most four lines. getView
 * fetches the row's holder and stores the row's user in userInfo. The three show helpers read both
 * fields, so those two steps must finish before the helpers run in the same call. The list passed
 * to setData is only stored, so callers refresh the adapter themselves.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.EllipsizingTextView;

import java.util.List;

public class MasterAdapter extends BaseAdapter {
	private List<UserInfo> data;
	private ViewHolder viewHolder = null;
	private UserInfo userInfo;
	
	private LayoutInflater mInflater;
	private Context mContext;

	public MasterAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<UserInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both viewHolder and userInfo must be assigned here before the helpers below use them.
		View view = getViewHolder(convertView);
		userInfo = data.get(position);
		
		showAvatar();
		showName();
		showIntroduce();

		return view;
	}

	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.master_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtSignature = (EllipsizingTextView) convertView.findViewById(R.id.txtSignature);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	static class ViewHolder {
		/** 用户头像 */
		ImageView imgAvatar = null;
		/** 用户昵称 */
		TextView txtName = null;
		/** 用户个性签名 */
		EllipsizingTextView txtSignature = null;
	}

	private void showAvatar() {
        // The size passed to the image loader is derived with integer arithmetic from these two
        // values. For example, 720 and 1280 give (720/2)*1280/3 = 360*1280/3 = 153600.
        int avatarWidth = AndroidUtil.getWidth(mContext);
        int avatarHeight = AndroidUtil.getHeight(mContext);
        //加载头像
        ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, userInfo.getAvatar(), BitmapManager.getMasterAvatar(mContext), (avatarWidth/2)*avatarHeight/3);
    }

	private void showName() {
		// The user with ID 10000 gets the fixed label "系统消息" instead of a stored name.
		if (userInfo.getUserId() == 10000) {
			viewHolder.txtName.setText("系统消息");
		} else {
			String name = userInfo.getName();
			viewHolder.txtName.setText(name);
		}
	}

	private void showIntroduce() {
		String introduce = userInfo.getIntro();
		// An empty introduction clears the text so a recycled row does not show the previous
		// user's signature.
		if (StringUtils.isNotEmpty(introduce)){
			viewHolder.txtSignature.setText(introduce);
			//最多显示4行
			viewHolder.txtSignature.setMaxLines(4);
		}
		else
        	viewHolder.txtSignature.setText("");
	}
}
