/*
 * Builds a contact list grouped under capital-letter header rows, with a checkbox on each contact.
 * setData turns the incoming users into one flat row list in mList and records each header's row
 * index in mPositionArray, and getPositionByIndex reads those indexes so a caller can jump to a
 * letter. getView inflates one of two layouts depending on whether the row is a header or a
 * contact. For contact rows, users whose IDs are in the list given to setExitMember are always
 * shown checked, and all others follow their own selection flag.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.ArrayList;
import java.util.List;

public class GFriendAdapter extends BaseAdapter {
    private List<UserInfo> data;
	private UserInfo userInfo;
	private List<ItemData> mList = new ArrayList<ItemData>();
	private List<Integer> exitMem = null;
	
	// 第一个字符的索引
	private SparseArray<Integer> mPositionArray = new SparseArray<Integer>();

	private static final char DEFAULT_OTHER_LETTER = '#';

	private static final int VIEWTYPE_HEADER = 0;
	private static final int VIEWTYPE_NORMAL = 1;

	private LayoutInflater mInflater;
	private Context mContext;

	public GFriendAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	public void setExitMember(List<Integer> mem) {
		exitMem = mem;
	}
	public void setData(List<UserInfo> data) {
		// 清空
		mPositionArray.clear();
		mList.clear();

		List<ItemData> otherList = null;
		// '0' is never a letter from A to Z, so the first contact with a letter spelling always
		// gets a header.
		char lastIndex = '0';
		for (UserInfo item : data) {
			// Each spelling must be non-empty because its first character is read. The input
			// should already be ordered by spelling, because a header is added whenever the letter
			// differs from the previous contact's letter.
			char c = item.getSpell().charAt(0);
			char indexLetter;
			if (c >= 'A' && c <= 'Z') {
				indexLetter = c;
			} else if (c >= 'a' && c <= 'z') {
				// Lowercase letters become uppercase, e.g. 'b' gives 'b' - 'a' + 'A' = 'B', so
				// "bob" and "Bea" share the B header.
				indexLetter = (char) (c - 'a' + 'A');
			} else {
				indexLetter = DEFAULT_OTHER_LETTER;
			}

			// Contacts whose spelling starts with a non-letter are held aside and added after all
			// letter groups, e.g. spellings "b1", "9x", "c2" give rows B, b1, C, c2, #, 9x.
			if (indexLetter == DEFAULT_OTHER_LETTER) {
				if (otherList == null) {
					otherList = new ArrayList<ItemData>();
				}
				otherList.add(new NormalItemData(item));

				continue;
			}

			if (indexLetter != lastIndex) {
				// The current list size is the index the header is about to take, so the stored
				// value points at the header row itself.
				mPositionArray.append(indexLetter, mList.size());
				mList.add(new HeaderItemData(String.valueOf(indexLetter)));

				lastIndex = indexLetter;
			}

			mList.add(new NormalItemData(item));
		}

		// 加上其他
		if (otherList != null && !otherList.isEmpty()) {
			mPositionArray.append(DEFAULT_OTHER_LETTER, mList.size());
			mList.add(new HeaderItemData(String.valueOf(DEFAULT_OTHER_LETTER)));
			mList.addAll(otherList);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle header views only for headers and contact views only
		// for contacts, which keeps the tag casts in getView valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof HeaderItemData ? VIEWTYPE_HEADER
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
	 * 指定第一个字符在列表中的位置
	 */
	public int getPositionByIndex(char indexLetter) {
		Integer value = mPositionArray.get(indexLetter);
		// A letter with no contacts returns -1.
		if (value == null) {
			return -1;
		}

		return value;
	}

	/**
	 * 得到联系人
	 */
	public UserInfo getFriendItem(int position) {
		ItemData data = getItem(position);
		if (data instanceof NormalItemData) {
			return ((NormalItemData) data).friendItem;
		}

		// Header positions have no user and return null.
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemData itemData = getItem(position);
		// 首字母
		if (itemData instanceof HeaderItemData) {
			HeaderViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_index_header,
						parent, false);
				holder = new HeaderViewHolder(convertView);
				convertView.setTag(holder);

				// 禁止点击
				convertView.setEnabled(false);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			holder.bind(((HeaderItemData) itemData).index);
		}
		// 正常数据
		else {
			NormalViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.xx_gc_listview_item,
						parent, false);
				holder = new NormalViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (NormalViewHolder) convertView.getTag();
			}
			// userInfo holds only the user of the row most recently bound.
			userInfo = ((NormalItemData)itemData).friendItem;
			ImageLoader.instance().showImageAsyn(holder.imgAvatar, userInfo.getAvatar(), BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(), userInfo.getSex()),10000);
			// The checkbox is set on both paths so a recycled row never keeps the previous
			// contact's state.
			if(exitMem!=null&&exitMem.contains(userInfo.getUserId())){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(userInfo.getIsSelect());
			}
			holder.bind(((NormalItemData) itemData).friendItem);
		}

		return convertView;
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
		UserInfo friendItem;

		public NormalItemData(UserInfo friendItem) {
			this.friendItem = friendItem;
		}
	}

	static class HeaderViewHolder {
		TextView text;
		
		HeaderViewHolder(View view) {
			text = (TextView) view.findViewById(R.id.header_text);
		}

		public void bind(String index) {
			text.setText(index);
		}
	}

	static class NormalViewHolder {
		/**用户头像*/
		ImageView imgAvatar = null;
		/**用户昵称*/
		TextView txtName = null;
		/**是否选中*/
		CheckBox checkBox = null;
		
		NormalViewHolder(View convertView) {
			imgAvatar = (ImageView) convertView.findViewById(R.id.gc_avatar);
			txtName = (TextView) convertView.findViewById(R.id.gc_item_name);
			checkBox = (CheckBox) convertView.findViewById(R.id.gc_item_check);
		}

		public void bind(UserInfo userInfo) {
			// The user with ID 10000 gets the fixed label "系统消息" instead of a display name.
			if (userInfo.getUserId() == 10000)
				txtName.setText("系统消息");
			else {
				String name = CommonUtil.displayName(userInfo);
				txtName.setText(name);
			}

		}
	}
}
