/*
 * Builds an alphabetical friend list with letter headers for a ListView. setData reads the first
 * character of each user's spell string and folds it to an uppercase letter or '#'. It then
 * flattens the users into one row list: a header comes before each run of the same letter, and
 * every '#' user is placed after one '#' header at the end. It also records each header's row
 * position, so getPositionByIndex can report where a letter's section starts. getView picks the
 * header or friend layout by row kind and binds avatar, name, sex icon and signature.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
    private static final int VIEWTYPE_HEADER = 0;
    private static final int VIEWTYPE_NORMAL = 1;
    private static final char DEFAULT_OTHER_LETTER = '#';

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows in display order, with headers and friends mixed.
     */
    private List<ItemData> mList = new ArrayList<ItemData>();
    /**
     * Maps a header letter to that header's row position; only setData fills it.
     */
    private SparseArray<Integer> mPositionArray = new SparseArray<Integer>();

    private List<UserInfo> data;
    /**
     * The last friend bound in getView, replaced on every call.
     */
    private UserInfo userInfo;

    public FriendAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Input must already be grouped by the first letter of the spell, since a header is added only
     * when the letter changes; a letter that returns gets another header. Each spell string must
     * be non-empty for charAt(0).
     */
    public void setData(List<UserInfo> data) {
        mPositionArray.clear();
        mList.clear();
        List<ItemData> otherList = null;
        // '0' never occurs as an index because non-letters fold to '#', so the first lettered user
        // always gets a header.
        char lastIndex = '0';
        for (UserInfo userInfo : data) {
            char index = userInfo.getSpell().charAt(0);
            if (index < 'A' || index > 'Z') {
                if (index >= 'a' && index <= 'z') {
                    // Subtracting the ASCII case gap turns 'b' into 'B'.
                    index -= ('a' - 'A');
                } else {
                    index = DEFAULT_OTHER_LETTER;
                }
            }

            // '#' users are collected apart so that their section always comes last.
            if (index == DEFAULT_OTHER_LETTER) {
                if (otherList == null) {
                    otherList = new ArrayList<ItemData>();
                }
                otherList.add(new NormalItemData(userInfo));
            } else {
                if (index != lastIndex) {
                    mPositionArray.append(index, mList.size());
                    mList.add(new HeaderItemData(String.valueOf(index)));
                    lastIndex = index;
                }

                mList.add(new NormalItemData(userInfo));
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
        UserInfo friendItem;

        public NormalItemData(UserInfo friendItem) {
            this.friendItem = friendItem;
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
     * Two distinct types let ListView reuse header views only for headers and friend views only
     * for friends, which keeps the tag casts in getView valid.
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
     * Keys are stored as uppercase letters or '#', so a lowercase query finds nothing. Example:
     * with an A header at 0, two friends, and a B header at 3, 'B' returns 3 and 'Z' returns -1.
     */
    public int getPositionByIndex(char index) {
        Integer position = mPositionArray.get(index);
        return position == null ? -1 : position;
    }

    /**
     * Returns null for header rows, so callers must check.
     */
    public UserInfo getFriendItem(int position) {
        ItemData item = getItem(position);
        return item instanceof NormalItemData ? ((NormalItemData) item).friendItem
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
                // Disabled once at inflation; header views are only reused as headers, so the flag
                // persists.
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
            userInfo = ((NormalItemData) itemData).friendItem;
            // The avatar loads asynchronously; until it arrives, the default avatar picked from
            // the user ID and sex is shown.
            ImageLoader.instance().showImageAsyn(holder.imgAvatar,
                    userInfo.getAvatar(),
                    BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(),userInfo.getSex()),
                    10000);
            holder.bind(((NormalItemData) itemData).friendItem);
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

        public void bind(UserInfo userInfo) {
            // User ID 10000 shows a fixed label instead of its display name.
            if (userInfo.getUserId() == 10000) {
                txtName.setText("系统消息");
            } else {
                String name = CommonUtil.displayName(userInfo);
                txtName.setText(name);
            }

            // Any sex value other than Male shows the female icon.
            if (userInfo.getSex() == SexTypes.Male.getValue()) {
                imgSex.setBackgroundResource(R.drawable.male_img);
            } else {
                imgSex.setBackgroundResource(R.drawable.female_img);
            }
            String signature = userInfo.getSignature();
            // An empty signature clears the text, so a reused row does not keep the previous
            // friend's signature.
            if (StringUtils.isNotEmpty(signature)) {
                txtSignature.setText(signature);
            } else {
                txtSignature.setText("");
            }
        }

    }

}
