/*
 * Builds a letter-indexed list of group chats for a ListView. setData takes the first character of
 * each room name's pinyin and folds it to an uppercase letter or '#'. It then flattens the rooms
 * into one list: a header row comes before each run of the same letter, and every '#' room goes
 * after a single '#' header at the end. getItemViewType keeps header and room rows in separate
 * recycling pools, so getView can cast a reused view's tag to the matching holder. Room rows show
 * either the room's own avatar or a composite face built from member avatars.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.PinYinUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.GroupFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatRminfoAdapter extends BaseAdapter {
	private static final int VIEWTYPE_HEADER = 0;
	private static final int VIEWTYPE_NORMAL = 1;
	private static final char DEFAULT_OTHER_LETTER = '#';

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows in display order, with headers and rooms mixed; getCount, getItem and getView all index
	 * into it.
	 */
	private List<ItemData> mList = new ArrayList<ChatRminfoAdapter.ItemData>();
	/**
	 * Maps a header letter, used as a char key, to that header's row position in mList; it is
	 * rebuilt on each setData.
	 */
	private SparseArray<Integer> mPositionArray = new SparseArray<Integer>();

	private List<GroupChatInfo> data;
	/**
	 * Holds the room of the last normal row bound by getView and is overwritten on every call.
	 */
	private GroupChatInfo groupChatInfo;

	public ChatRminfoAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Expects rooms already grouped by letter, since a header is added only when the letter
	 * differs from the previous room's; a letter that comes back later gets a second header.
	 * Example: "Apple", "Avocado", "Beta", "1x" give an A header at 0, rooms at 1 and 2, a B
	 * header at 3, a room at 4, a '#' header at 5 and a room at 6. Each room name must give a
	 * non-empty pinyin string for charAt(0).
	 */
	public void setData(List<GroupChatInfo> data) {
		mPositionArray.clear();
		mList.clear();
		List<ItemData> otherList = null;
		// '0' can never be a stored index because digits fold to '#', so the first lettered room
		// always opens a header.
		char lastIndex = '0';
		for (GroupChatInfo groupChatInfo : data) {
			char index = PinYinUtil.getPingYin(groupChatInfo.getRoomName())
					.charAt(0);
			if (index < 'A' || index > 'Z') {
				if (index >= 'a' && index <= 'z') {
					// Shifts a lowercase letter to uppercase by the ASCII case gap, so 'b' becomes
					// 'B'.
					index -= ('a' - 'A');
				} else {
					index = DEFAULT_OTHER_LETTER;
				}
			}

			// '#' rooms are held back so that they all follow the lettered sections under one
			// header.
			if (index == DEFAULT_OTHER_LETTER) {
				if (otherList == null) {
					otherList = new ArrayList<ChatRminfoAdapter.ItemData>();
				}
				otherList.add(new NormalItemData(groupChatInfo));
			} else {
				if (index != lastIndex) {
					mPositionArray.append(index, mList.size());
					mList.add(new HeaderItemData(String.valueOf(index)));
					lastIndex = index;
				}

				mList.add(new NormalItemData(groupChatInfo));
			}

		}
		if (otherList != null && !otherList.isEmpty()) {
			mPositionArray.append(DEFAULT_OTHER_LETTER, mList.size());
			mList.add(new HeaderItemData(String.valueOf(DEFAULT_OTHER_LETTER)));
			mList.addAll(otherList);
		}
		notifyDataSetChanged();
	}

	private interface ItemData {
	}

	static class HeaderItemData implements ItemData {
		String index;

		public HeaderItemData(String index) {
			this.index = index;
		}
	}

	static class NormalItemData implements ItemData {
		GroupChatInfo groupChatInfo;

		public NormalItemData(GroupChatInfo groupChatInfo) {
			this.groupChatInfo = groupChatInfo;
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Distinct types mean a reused convertView always comes from the same kind of row, which keeps
	 * the tag casts in getView valid.
	 */
	@Override
	public int getItemViewType(int position) {
		ItemData item = getItem(position);
		return item instanceof HeaderItemData ? VIEWTYPE_HEADER
				: VIEWTYPE_NORMAL;
	}

	@Override
	public ItemData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null for header rows, so callers must check before use.
	 */
	public GroupChatInfo getGroupChatInfoItem(int position) {
		ItemData item = getItem(position);
		return item instanceof NormalItemData ? ((NormalItemData) item).groupChatInfo
				: null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemData itemData = getItem(position);
		if (itemData instanceof HeaderItemData) {
			HeaderViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_index_header,
						parent, false);
				holder = new HeaderViewHolder(convertView);
				convertView.setTag(holder);
				// Header views are disabled once at inflation, and the flag persists because
				// header views are only reused for other headers.
				convertView.setEnabled(false);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			holder.bind(((HeaderItemData) itemData).index);
		} else {
			NormalViewHolder holder;
			if (convertView == null) {
				/** 创建布局 */
				convertView = mInflater.inflate(R.layout.friend_listview_item,
						parent, false);
				holder = new NormalViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (NormalViewHolder) convertView.getTag();
			}
			groupChatInfo = ((NormalItemData) itemData).groupChatInfo;
			String str = groupChatInfo.getMasterId();// 以逗号分隔的成员用户ID
			// With no member list, the room's own avatar loads asynchronously and the group icon
			// is shown as placeholder.
			if (StringUtils.isEmpty(str)) {
				ImageLoader.instance().showImageAsyn(
						holder.imgAvatar,
						groupChatInfo.getAvatar(),
						BitmapManager.getResource(mContext,"xx_chat_groups_icon"),
								10000);
			} else {
				// Adds one bitmap per member whose user info is stored locally and skips members
				// without it. Each ID must parse as an int, or Integer.parseInt throws. Example:
				// "12,34,56" where 34 has no stored info gives two bitmaps.
				String[] ss = str.split(",");
				ArrayList<Bitmap> mBmps = new ArrayList<Bitmap>();
				for (int i = 0; i < ss.length; i++) {
					UserInfo userInfo = ShareOperate.loadUserInfo(mContext,
							Integer.parseInt(ss[i]), (byte) 0);
					if (userInfo != null) {
						Bitmap bitemap = ImageLoader.instance()
								.loadImageAsyn(
										userInfo.getAvatar(),
										90000,
										new ImageLoader.ImageCallback() {
											public void loadImage(String url, Bitmap bmp) {
												if (bmp != null && !bmp.isRecycled())
													bmp.recycle();
											}
										});
						// When loadImageAsyn returns no bitmap, the default avatar drawable stands
						// in; the cast needs that resource to be a bitmap drawable.
						if (bitemap == null) {
							Drawable drawable = mContext.getResources()
									.getDrawable(R.drawable.no_setting_user_avatar_bg);
							BitmapDrawable bd = (BitmapDrawable) drawable;
							Bitmap bmm = bd.getBitmap();

							mBmps.add(bmm);
						} else {
							mBmps.add(bitemap);
						}

					}

				}

				// If no member had stored info, the static group icon replaces the composite.
				if (mBmps.size() != 0) {
					holder.imgAvatar.setImageBitmap(GroupFaceUtil.createGroupFace(1,
							mContext,
							mBmps.toArray(new Bitmap[mBmps.size()])));
				} else {
					holder.imgAvatar.setImageResource(R.drawable.xx_chat_groups_icon);
				}
			}
			holder.bind(((NormalItemData) itemData).groupChatInfo);
		}

		return convertView;
	}

	static class HeaderViewHolder {
		TextView text;

		HeaderViewHolder(View itemView) {
			text = (TextView) itemView.findViewById(R.id.header_text);
		}

		public void bind(String index) {
			text.setText(index);
		}
	}

	static class NormalViewHolder {
		ImageView imgAvatar = null;
		TextView txtName = null;
		ImageView imgSex = null;
		TextView txtSignature = null;

		NormalViewHolder(View itemView) {
			imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
			txtName = (TextView) itemView.findViewById(R.id.txtName);
			imgSex = (ImageView) itemView.findViewById(R.id.imgSex);
			txtSignature = (TextView) itemView.findViewById(R.id.txtSignature);
		}

		public void bind(GroupChatInfo groupChatInfo) {
			// Room ID 10000 gets a fixed label in place of its name; the sex and signature views
			// are left as the layout sets them.
			if (groupChatInfo.getRoomId() == 10000) {
				txtName.setText("系统消息");
			} else {
				String name = groupChatInfo.getRoomName();
				txtName.setText(name);
			}
		}

	}

}
