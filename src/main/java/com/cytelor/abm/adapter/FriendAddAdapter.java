/*
 * Lists users with an add-friend button on each row. getView first calls getViewHolder, which
 * inflates or reuses the row and stores its holder in the viewHolder field. It then stores the
 * row's user in the userInfo field. Every show helper reads those two fields, so the helpers must
 * run after both are set within the same getView call. The button is hidden for the signed-in user
 * and shown as already added for friends; otherwise it is wired to onClick, which sends an
 * add-attention command for the user at the button's tagged position.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class FriendAddAdapter extends BaseAdapter implements
        View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<UserInfo> data;
    private byte code;
    private UserInfo userInfo;
    /**
     * Holds the holder of the row being bound; getView and the show helpers share it.
     */
    private ViewHolder viewHolder = null;

    /**
     * Queried once per bound row to tell whether the user is already a friend.
     */
    private FriendDataProvider friendData;

    public FriendAddAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        friendData = new FriendDataProvider(context);
    }

    /**
     * Stores the list without notifying, so the caller must call notifyDataSetChanged for the view
     * to refresh.
     */
    public void setData(List<UserInfo> data, byte code) {
        this.data = data;
        this.code = code;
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
        View view = getViewHolder(convertView, position);
        // Must come after getViewHolder, which sets viewHolder for this row.
        userInfo = data.get(position);
        boolean isFriend = friendData.isFriend(userInfo.getUserId());
        boolean isMy;
        // Compares against the user ID held by PacketDigest to spot the signed-in user's own row.
        if (userInfo.getUserId() == PacketDigest.instance().getUserId()) {
            isMy = true;
        } else {
            isMy = false;
        }
        showBtnStatus();
        showAvatar();
        showName();
        showAddStutas(isFriend, isMy);
        showSex();
        showSignature();
        // Friends get no listener, so tapping their button does nothing; other rows route clicks
        // to onClick.
        if (isFriend) {
            viewHolder.addFriend.setOnClickListener(null);
        } else {
            viewHolder.addFriend.setOnClickListener(this);
        }
        return view;
    }

    private void showAddDuring(int code) {
    }

    private View getViewHolder(View convertView, int position) {
        if (convertView == null) {
            /** 创建布局 */
            convertView = mInflater.inflate(R.layout.friend_add_listview_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.imgAvatar = (ImageView) convertView
                    .findViewById(R.id.imgAvatar);
            viewHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txtName);
            viewHolder.imgSex = (ImageView) convertView
                    .findViewById(R.id.imgSex);
            viewHolder.txtSignature = (TextView) convertView
                    .findViewById(R.id.txtSignature);
            viewHolder.btnAdd = (Button) convertView
                    .findViewById(R.id.btnAttention);
            viewHolder.addFriend = (Button) convertView
                    .findViewById(R.id.add_friend);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position tag is refreshed on every bind, reused views included, so onClick reads the
        // row's current position.
        viewHolder.addFriend.setTag(Integer.valueOf(position));
        return convertView;
    }

    private void showAvatar() {
        // Until the image arrives, the default avatar chosen from the user ID and sex is shown.
        ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar,
                userInfo.getAvatar(),
                BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(),userInfo.getSex()),
                10000);
    }

    private void showName() {
        if (userInfo.getUserId() == 10000) {
            viewHolder.txtName.setText("系统消息");
        } else {
            String name = CommonUtil.displayName(userInfo);
            viewHolder.txtName.setText(name);
        }
    }

    private void showSex() {
        if (userInfo.getSex() == SexTypes.Male.getValue()) {
            viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
        } else {
            viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
        }
    }

    private void showSignature() {
        String signature = userInfo.getSignature();
        if (StringUtils.isNotEmpty(signature)) {
            viewHolder.txtSignature.setText(signature);
        } else {
            viewHolder.txtSignature.setText("");
        }
    }

    private void showBtnStatus() {
        // The attention button is always hidden in this list.
        viewHolder.btnAdd.setVisibility(View.GONE);
    }

    private void showAddStutas(boolean isAddFriend, boolean isMy) {
        // The signed-in user's own row hides the button entirely, whatever the friend status.
        if (isMy) {
            viewHolder.addFriend.setVisibility(View.GONE);
        } else {
            viewHolder.addFriend.setVisibility(View.VISIBLE);
            if (isAddFriend) {// 是否是好友
                viewHolder.addFriend
                        .setBackgroundResource(R.drawable.add_friend_yet);
                viewHolder.addFriend.setTextColor(mContext.getResources()
                        .getColor(R.color.master_name));
                viewHolder.addFriend.setText(R.string.friend_attention_yet);
            } else {
                viewHolder.addFriend
                        .setBackgroundResource(R.drawable.add_friend_normal);
                viewHolder.addFriend.setTextColor(mContext.getResources()
                        .getColor(R.color.xx_menu_boot_is));
                viewHolder.addFriend.setText(R.string.search_friend_add);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the position tag set in getViewHolder and re-reads the user from data, because the
        // shared userInfo may belong to another row by now.
        int pos = (Integer) v.getTag();
        Button button_add = (Button) v;
        userInfo = data.get(pos);
        // 添加好友状态
        button_add.setBackgroundResource(R.drawable.add_friend_during);
        button_add.setTextColor(mContext.getResources().getColor(
                R.color.master_name));
        button_add.setText(R.string.search_friend_add);
        ShareOperate.sendAddAttentionCmd(mContext, userInfo.getUserId());
        // Removing the listener stops this button from sending again. If the row is rebound before
        // the friend data lists this user, getView restores the add state and the listener.
        button_add.setOnClickListener(null);
    }

    static class ViewHolder {
        ImageView imgAvatar = null;
        TextView txtName = null;
        ImageView imgSex = null;
        TextView txtSignature = null;
        Button btnAdd = null;
        Button addFriend = null;
    }
}
