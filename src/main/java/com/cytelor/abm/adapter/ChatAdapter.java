/*
 * Renders each chat message of a list as a row view. getView stores the message for the position
 * in the shared chat field, chooses a layout from its category and direction, inflates a new view
 * and stores it in the convertView field, and every show helper then reads those two fields to
 * fill in the widgets. Content covers plain text with smileys, pictures and video covers scaled to
 * a fraction of screen width, voice records, gift notes, friend and group invitations, product
 * cards and visit reminders. Async image loads and record downloads that finish later call
 * notifyDataSetChanged, so rows are rebuilt and asked for their content again.
 */
package com.cytelor.abm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.share.BrowseShareVideoActivity;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileLoader;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.pojo.GiftStatusInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.pojo.VisitRemind;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.SmilesManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the FileLoader callback for voice-record downloads started in showRecordContent.
 */
public class ChatAdapter extends BaseAdapter implements FileLoader.FileCallback
{

	private Context mContext;

	/**
	 * Backing list from setData; getCount and getItem treat null as an empty list.
	 */
	private List<Chat> data;

	/**
	 * Peer profile from setUserInfo; getView overwrites it for each received group message, so it
	 * may describe the last such row rather than the chat partner.
	 */
	private UserInfo userInfo;
	
	private LayoutInflater mInflater;

	/**
	 * Widget fields below are reassigned for each row and only point into the view last built by
	 * getView.
	 */
	private ImageView imgviewChatContent;

	private TextView viewChatContent;

	// 计算图片宽高的参数
	private int screenWidth;

	private RelativeLayout layoutProgress;

	private TextView txtPercent;

	private TextView viewIntroduce;

	private TextView viewPrice;

	private ImageView imgviewProduct;

	private Button btnFriendsAdd;

	/**
	 * Message of the row being built; every helper reads it, so it must be set before they run.
	 */
	private Chat chat;

	private UserDataProvider userData;

	private GiftStatusInfoDataProvider giftStatusData;
	
	private TextView tv_isblack;
	
	private TextView tv_isnotmemeber;
	
	/**
	 * The view inflated for the current row, which shadows the recycled view passed to getView;
	 * helpers look up widgets in it.
	 */
	private View convertView;
	

	/**
	 * A Handler made with no arguments binds to the looper of the constructing thread, so image
	 * callbacks that post here make notifyDataSetChanged run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			notifyDataSetChanged();
		}
	};

	/**
	 * Logged-in user's profile, read once; an empty UserInfo stands in when none is stored so
	 * later avatar and sex reads have an object.
	 */
	private UserInfo myInfo;

	private SmilesManager smilesManager;

	/**
	 * The context must be a ChatActivity: it is cast here for the screen width, and later for the
	 * product-ask and chat-ask callbacks.
	 */
	public ChatAdapter(Context context)
	{
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.screenWidth = AndroidUtil.getDisplayMetricsWith((ChatActivity) context);
		this.userData = new UserDataProvider(context);
		this.smilesManager = SmilesManager.getInstance(mContext);
		this.giftStatusData = new GiftStatusInfoDataProvider(mContext);
		this.myInfo = userData.find(PacketDigest.instance().getUserId());
		if (myInfo == null)
		{
			myInfo = new UserInfo();
		}
	}

	public void setData(List<Chat> data)
	{
		this.data = data;
	}

	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Chat getItem(int position)
	{
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Checks run in order: category 8 first, then 22, then direction (action 2 is received, any
	 * other value is sent). Category 24 overrides the direction choice, so a received category-24
	 * message first gets chat_item_receive_msg and then item_product_ask.
	 */
	private int getItemResourceId()
	{
		int resource;

		if (isGiftMsg())
		{
			resource = getGiftItemResourceId();
		}
		else if (isSysMsg())
		{
			resource = R.layout.chat_item_sys_info;
		}
		else
		{
			if (chat.getChatAction() == 2)
			{
				resource = getReceiveItemResourceId();
			}
			else
			{
				resource = getSendItemResourceId();
			}
			if(chat.getChatCategory() == 24)
			{
				resource= R.layout.item_product_ask;
			}
		}

		return resource;
	}

	private int getGiftItemResourceId()
	{
		int resource;

		if (chat.getChatAction() == 2)
		{
			resource = R.layout.chat_item_receive_gift;
		}
		else
		{
			resource = R.layout.chat_item_send_gift;
		}

		return resource;
	}

	/**
	 * Categories not listed here, and category 13 with a style other than 1, fall back to the
	 * plain received-message layout.
	 */
	private int getReceiveItemResourceId()
	{
		int resource = R.layout.chat_item_receive_msg;

		if (chat.getChatCategory() == 2)
		{
			resource = R.layout.chat_item_receive_picture;
		}
		else if (chat.getChatCategory() == 3)
		{
			resource = R.layout.chat_item_receive_record;
		}
		else if (chat.getChatCategory() == 13)
		{
			if (chat.getStyle() == 1)
			{
				resource = R.layout.chat_item_receive_style1;
			}
		}
		else if (chat.getChatCategory() == 18)
		{
			resource = R.layout.chat_item_receive_video;
		}
		else if(chat.getChatCategory() == 25)
		{
			resource = R.layout.visit_remind_receive_msg;
		}
		return resource;
	}

	/**
	 * Category 2 is tested before the status check, so a picture with status 1 still gets the
	 * picture layout; only a text message (category 1) with status 1 gets the sending layout.
	 */
	private int getSendItemResourceId()
	{
		int resource = R.layout.chat_item_send_msg;

		if (chat.getChatCategory() == 2)
		{
			resource = R.layout.chat_item_send_picture;
		}
		else if (chat.getStatus() == 1 && chat.getChatCategory() == 1)
		{
			resource = R.layout.chat_item_sending_msg;
		}
		else if (chat.getChatCategory() == 3)
		{
			resource = R.layout.chat_item_send_record;
		}
		else if (chat.getChatCategory() == 18)
		{
			resource = R.layout.chat_item_send_video;
		}
		else if (chat.getChatCategory() == 23)
		{
			resource = R.layout.item_product_info;
		}
		return resource;
	}

	/**
	 * Builds a placeholder profile holding only an id and a name.
	 */
	private UserInfo mockUser(int userId, String name)
	{
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		userInfo.setName(name);
		return userInfo;
	}

	/**
	 * A new view is inflated on every call and the recycled convertView argument is never reused.
	 * The branches below follow the same order as getItemResourceId, so each helper finds the
	 * widgets of the layout just inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		chat = data.get(position);

		View view = mInflater.inflate(getItemResourceId(), null);
		view.setTag(position);
		this.convertView = view;
		if (isGiftMsg() == true)
		{
			showSendGiftNotes();
		}
		else if (isSysMsg() == true)
		{
			TextView txtSendTimes = (TextView) view.findViewById(R.id.chat_item_sysinfo);
			txtSendTimes.setText(chat.getContent());
		}
		else if(isProductAsk()==true){
			showProductAskContent(position);
		}
		else
		{

			// For a received group message the sender's profile is loaded for this row. If none is
			// found, a placeholder named after the numeric id with an empty avatar URL is used;
			// for id 42 the name is "42".
			if (chat.getChatType() == 2 && chat.getChatAction() == 2)
			{
				userInfo = ShareOperate.loadUserInfo(mContext, chat.getUserId(),(byte) 0);
				if (userInfo == null)
				{
					int id = chat.getUserId();
					userInfo = mockUser(id, String.valueOf(id));
					userInfo.setAvatar("");
				}
			}

			showFriendInfo(position);
			// showContent must run before showBtnStatus, because it assigns btnFriendsAdd from
			// this row's view (null when the layout has no such button).
			showContent(chat);
			showBtnStatus();//按钮
			showTime();
			showStatus(chat.getStatus());
			
		}

		return view;
	}
	
	

	/**
	 * Applies only to messages not received. Status 0 hides both notices, 2 shows only
	 * chat_isblack, and 3 shows only chat_isnotmember; any other value leaves the visibility set
	 * in the layout.
	 */
	private void showStatus(byte status) {
		
		if (chat.getChatAction() != 2){
						
			tv_isblack = (TextView) convertView.findViewById(R.id.chat_isblack);
			tv_isnotmemeber = (TextView) convertView.findViewById(R.id.chat_isnotmember);
			
			switch (status) {
			case 0:
				tv_isnotmemeber.setVisibility(View.GONE);
				tv_isblack.setVisibility(View.GONE);
				break;
			case 2:
				tv_isnotmemeber.setVisibility(View.GONE);
				tv_isblack.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_isnotmemeber.setVisibility(View.VISIBLE);
				tv_isblack.setVisibility(View.GONE);
				break;
			default:

				break;

			}

		}			
	}

	private boolean isGiftMsg()
	{
		return chat.getChatCategory() == 8;
	}

	private boolean isSysMsg()
	{
		return chat.getChatCategory() == 22;
	}

	private boolean isProductAsk(){
		return chat.getChatCategory() == 24;
	}

	
	/**
	 * The message content is the key for the stored gift status. When none is found, or its gift
	 * id is 0, the method returns before anything is set, not even the time.
	 */
	private void showSendGiftNotes()
	{
		GiftStatusInfo giftStatuInfo = giftStatusData.getGiftStatus(chat.getContent());

		if (giftStatuInfo == null || giftStatuInfo.getGiftId() == 0)
		{
			return;
		}
		String giftUrl = giftStatuInfo.getGiftThumbUrl();
		TextView txtSendTimes = (TextView) convertView.findViewById(R.id.chat_item_time);
		ImageView imgGift = (ImageView) convertView.findViewById(R.id.imgGift);
		TextView txtSendNotes = (TextView) convertView.findViewById(R.id.txtSendNotes);

		txtSendTimes.setText(CommonUtil.getTimeFormat(chat.getCreateTime()));
		
		//{显示对方的昵称}
		String name = CommonUtil.displayName(userInfo);
		// Action 1 uses the second-person wording. Action 2 puts the peer's display name first and
		// adds the amount credited to the account.
		if (chat.getChatAction() == 1)
		{
			txtSendNotes.setText("您随喜了" + giftStatuInfo.getGiftNum() + CommonUtil.displayGiftUnitName(giftStatuInfo.getGiftUnit()) + "\""
					+ giftStatuInfo.getGiftName() + "\"。阿弥陀佛，功德无量！");
		}
		if (chat.getChatAction() == 2)
		{
			txtSendNotes.setText(name + "随喜了" + giftStatuInfo.getGiftNum() + CommonUtil.displayGiftUnitName(giftStatuInfo.getGiftUnit()) + "\""
					+ giftStatuInfo.getGiftName() + "\",您的账户增加" + giftStatuInfo.getGiftInprice() + "功德金。");
		}

		ImageLoader.instance().showImageAsyn(imgGift, giftUrl, R.drawable.default_picture, 90000);

	}

	/**
	 * Own messages (action 1) show myInfo's avatar and hide the name. Other messages from user id
	 * 10000 get a fixed avatar and no click handler. All others load the peer avatar, which opens
	 * that user's profile when tapped.
	 */
	private void showFriendInfo(final int position)
	{
		ImageView showFriendAvatar = (ImageView) convertView.findViewById(R.id.chat_item_avatar);
		TextView tx = (TextView) convertView.findViewById(R.id.tv_username);

		if (chat.getChatAction() == 1)
		{
			String avatarUrl = myInfo.getAvatar();
			tx.setVisibility(View.GONE);
			ImageLoader.instance().showImageAsyn(showFriendAvatar, avatarUrl,BitmapManager.getDefaultUserAvatar(mContext, myInfo.getUserId(), myInfo.getSex()), 10000);
		}
		else
		{
			final int userId = chat.getUserId();
			/**
			 * 客服的用户头像设置,
			 */
			if (userId == 10000)
			{
				showFriendAvatar.setImageResource(R.drawable.service_avatar);
			}
			else
			{
				// A sender name is shown only on received group messages, and only when the
				// display name is non-empty.
				if (chat.getChatType() == 2 && chat.getChatAction() == 2)
				{
					String userInfoName = CommonUtil.displayName(userInfo);
					if (userInfoName != null && !userInfoName.isEmpty())
					{
						tx.setVisibility(View.VISIBLE);
						tx.setText(userInfoName);

					}
					else
					{
						tx.setVisibility(View.GONE);
					}

				}
				else
				{
					tx.setVisibility(View.GONE);
				}
				// Relies on userInfo already being set, either through setUserInfo or by getView
				// for group rows.
				String avatarUrl = userInfo.getAvatar();
				ImageLoader.instance().showImageAsyn(showFriendAvatar, avatarUrl,BitmapManager.getDefaultUserAvatar(mContext, userId, userInfo.getSex()), 10000);
				showFriendAvatar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						jumpUserDetailsActivity(userId);
					}
				});
			}

		}
	}

	/**
	 * Categories 1, 4, 5 and 6 all render as plain text; a category with no case leaves the
	 * layout's content as inflated. btnFriendsAdd is looked up for every category so that
	 * showBtnStatus sees the current row's button.
	 */
	private void showContent(Chat chat)
	{
		ImageView imgviewChatType = (ImageView) convertView.findViewById(R.id.chat_item_type_img);
		btnFriendsAdd = (Button) convertView.findViewById(R.id.chat_item_btn);
		switch (chat.getChatCategory())
		{
			case 1:
			{
				showTextContent();
				break;
			}
			case 2:
			{
				showPictureContent();
				break;
			}
			case 13:
			{
				showTextWrapContent();
				break;
			}
			case 18:
			{
				showVideoShortContent();
				break;
			}
			case 3:
			{
				showRecordContent();
				break;
			}
			case 4:
			{
				showTextContent();
				break;
			}
			case 5:
			{
				showTextContent();
				break;
			}
			case 6:
			{
				showTextContent();
				break;
			}
			// 邀请加入群聊推广内容
			case 20:
			{
				showGroupAddContent();
				break;
			}
			// 产品或服务推广内容
			case 23:
			{
				showProductInfoContent();
				break;
			}
			case 14:
			{
				showFriendsAddContent();
				break;
			}
			case 25:
			{
				
				showVisitRemindContent(chat);
				break;
			}
		}
	}
	/**
	 * The parameter is the same message as the chat field (getView passes the field). Its content
	 * is JSON read by Gson into a VisitRemind; the html part is URL-decoded as UTF-8 and shown
	 * after the text, a comma and the title, with every link type made clickable.
	 */
	private void showVisitRemindContent(final Chat chat_id) {
		Button bt_ask_chat = (Button) convertView.findViewById(R.id.bt_ask_chat);
		viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
        Gson gson = new Gson();  
        VisitRemind visitRemind = gson.fromJson(chat.getContent(), VisitRemind.class);
		String html = "";
		try
		{
			html = URLDecoder.decode(visitRemind.getHtml(),"utf-8");
			viewChatContent.setText(visitRemind.getText() + "," +visitRemind.getTitle()+html );
			viewChatContent.setAutoLinkMask(Linkify.ALL);
			viewChatContent.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// The ask button stays visible only while chatAsk is 0. Clicking it sends the request with
		// the visitor cookie id, stores status 1 for the message and asks the activity to hide the
		// button.
		if(chat_id.getChatAsk()==0)
		{
			bt_ask_chat.setVisibility(View.VISIBLE);
		}
		else
		{
			bt_ask_chat.setVisibility(View.GONE);
		}
		
		bt_ask_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShareOperate.sendChatAsk(mContext,visitRemind.getVisitorCookieID());
				//更新数据
				ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
				chatDataProvider.updateChatAskStatus(chat_id.getId(),chat_id.getChatId(),1);
				((ChatActivity) mContext).hideChatAskBtn(chat_id.getId());
				
			}
		});
		
		
		
	}

	private void showTime()
	{
		TextView txtTime = (TextView) convertView.findViewById(R.id.chat_item_time);
		txtTime.setText(CommonUtil.getTimeFormat(chat.getCreateTime()));
	}

	/**
	 * If a matching welcome message has no such character, the method returns before any text is
	 * set, so the row shows the layout's default text. If the character is at index 5, the first
	 * five characters are kept and the registration tip string is appended.
	 */
	private void showTextContent()
	{
		viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);

		// 客服的欢迎消息：从“欢”字起替换为注册成功提示
		String content = chat.getContent();
		if (chat.getChatType() == 1 && userInfo.getUserId() == 10000)
		{
			if (content.contains("菩提行愿客服"))
			{
				int dotIndex = content.indexOf("欢");
				if (dotIndex == -1)
				{
					return;
				}
				content = content.substring(0, dotIndex) + mContext.getResources().getString(R.string.register_success_tip1);
			}
		}

		SpannableString spannableString = new SpannableString(content);
		viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
	}

	/**
	 * Only style 2 is handled. Content containing "4" gets the invitation text and an agree button
	 * that sends the join command for this chatId.
	 */
	private void showGroupAddContent()
	{
		if (chat.getStyle() == 2)
		{
			viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
			String text = null;
			if (chat.getContent().contains("4"))
			{
				text ="群邀请信息，是否同意？";

				btnFriendsAdd.setText(R.string.agree);
				btnFriendsAdd.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ShareOperate.chatroomAddToCmd(mContext, chat.getChatId());
					}
				});

			}

			SpannableString spannableString = new SpannableString(text);
			viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));

		}
	}

	/**
	 * Only style 2 is handled. The digits are tested in the order 1, 2, 3 and the first match
	 * wins, so content "12" takes the "1" branch. Only the first two branches wire up the button;
	 * "3" sets text only.
	 */
	private void showFriendsAddContent()
	{
		if (chat.getStyle() == 2)
		{
			viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
			String text = null;
			String content = chat.getContent();
			if (content.contains("1"))
			{
				text = "由于我们不是好友，所以您无法给我发送信 息。是否加我为好友？";

				btnFriendsAdd.setText(R.string.friend_attention);
				btnFriendsAdd.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ShareOperate.sendAddAttentionCmd(mContext, chat.getChatId());
					}
				});

			}
			else if (content.contains("2"))
			{
				text = "我想加您为好友，是否同意？";

				btnFriendsAdd.setText(R.string.agree);
				btnFriendsAdd.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ShareOperate.sendFriendAddPassedCmd(mContext, chat.getChatId());
					}
				});

			}
			else if (content.contains("3"))
			{
				text = "现在我们是好友了，经常聊聊吧！";
			}

			SpannableString spannableString = new SpannableString(text);
			viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
		}
	}

	/**
	 * Content is split on commas and needs at least three parts, so "u,intro,9.9" shows image u,
	 * text intro and price 9.9. Parts after the third are ignored, and with fewer than three the
	 * widgets keep their layout defaults.
	 */
	private void showProductInfoContent()
	{
		imgviewProduct = (ImageView) convertView.findViewById(R.id.iv_product);
		viewIntroduce = (TextView) convertView.findViewById(R.id.tv_introduce);
		viewPrice = (TextView) convertView.findViewById(R.id.tv_price);

		// 内容格式：图片地址,介绍,价格
		String[] infos = chat.getContent().split(",");
		if (infos.length > 2)
		{
			viewIntroduce.setText(infos[1]);
			viewPrice.setText(infos[2]);

			ImageLoader.instance().showImageAsyn(imgviewProduct, infos[0], R.drawable.default_picture, 40000);
		}
	}

	/**
	 * Shows the product card plus an ask link that hands this row's position to the activity.
	 */
	private void showProductAskContent(final int position){
		showProductInfoContent();
		TextView tv_ask = (TextView) convertView.findViewById(R.id.tv_ask);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_ask);
		tv_ask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((ChatActivity)mContext).sendSmsProductAsk(position);
			}
		});

	}
	/**
	 * 显示图文内容
	 */
	private void showTextWrapContent()
	{
		// Only style 1, the style that gets a dedicated received layout, is rendered. Content is
		// JSON with Id, Target, Text and Photo; a parse error, id or target below 1, empty text or
		// blank photo returns early and leaves the layout defaults.
		if (chat.getStyle() == 1)
		{
			viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
			imgviewChatContent = (ImageView) convertView.findViewById(R.id.chat_item_cnt_picture);
			long id;
			int target;
			String text;
			String photo;
			try
			{
				JSONObject json = new JSONObject(chat.getContent());
				id = json.getInt("Id");
				target = json.getInt("Target");
				text = json.getString("Text");
				photo = json.getString("Photo");
			}
			catch (JSONException e)
			{
				return;
			}

			if (id < 1)
			{
				return;
			}
			if (target < 1)
			{
				return;
			}
			if (StringUtils.isEmpty(text))
			{
				return;
			}
			if (StringUtils.isBlank(photo))
			{
				return;
			}

			SpannableString spannableString = new SpannableString(text);
			viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));

			FileManager fm = FileManager.getInstance();
			String pictureUrl = fm.getSmallPictureUrl(photo);
			// A non-null return is treated as ready to draw, null as still loading. The callback
			// posts to the handler so the list redraws and this row asks for the image again, then
			// recycles the bitmap it was handed.
			Bitmap bitemap = ImageLoader.instance().loadImageAsyn(pictureUrl, 90000, new ImageLoader.ImageCallback()
			{
				@Override
				public void loadImage(String path, Bitmap bitmap)
				{
					if (bitmap != null)
					{
						handler.sendEmptyMessage(0);
					}
					if (bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}

				}
			});

			if (bitemap == null)
			{
				imgviewChatContent.setImageResource(R.drawable.default_picture);
			}
			else
			{
				ViewGroup.LayoutParams lp = imgviewChatContent.getLayoutParams();

				int width = bitemap.getWidth();
				int height = bitemap.getHeight();
				// Caps the longer side at half the screen width. With screenWidth 1080, destWidth
				// is 540, and a 1000x600 image becomes 540x324 (540*600/1000).
				int destWidth = screenWidth / 2;
				boolean isw = true;
				if (height > width)
				{
					isw = false;
				}

				int w = 0, h = 0;
				if (isw && width > destWidth)
				{
					h = destWidth * height / width;
					w = destWidth;
				}
				else if (!isw && height > destWidth)
				{
					w = destWidth * width / height;
					h = destWidth;
				}

				// When neither side exceeds destWidth, w and h are still 0, and integer division
				// can also give 0 for a very thin image (540*1/1000 = 0); either way the native
				// size is used.
				if (h < 1 || w < 1)
				{
					w = width;
					h = height;
				}

				lp.width = w;
				lp.height = h;
				imgviewChatContent.setLayoutParams(lp);
				imgviewChatContent.setImageBitmap(bitemap);

				imgviewChatContent.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only target 1 opens the shared video screen, with the id narrowed to
						// int.
						if (target == 1)
						{
							Intent intent = new Intent(mContext, BrowseShareVideoActivity.class);
							intent.putExtra("share_id", (int) id);
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
	}

	
	/**
	 * Same loading and scaling pattern as the image-and-text rows, but capped at a third of the
	 * screen width: with screenWidth 1080 a 400x800 picture becomes 180x360. Upload progress is
	 * checked only once a bitmap is shown.
	 */
	private void showPictureContent()
	{
		imgviewChatContent = (ImageView) convertView.findViewById(R.id.chat_item_cnt_picture);
		layoutProgress = (RelativeLayout) convertView.findViewById(R.id.chat_item_progress);
		txtPercent = (TextView) convertView.findViewById(R.id.percent);

		FileManager fileManager = FileManager.getInstance();
		LogUtil.v(chat.getContent()+" chat picture url");
		String pictureUrl = fileManager.getSmallPictureUrl(chat.getContent());

		Bitmap bitemap = ImageLoader.instance().loadImageAsyn(pictureUrl, 62500, new ImageLoader.ImageCallback()
		{
			@Override
			public void loadImage(String path, Bitmap bitmap)
			{
				if (bitmap != null)
				{
					handler.sendEmptyMessage(0);
				}
				if (bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}

			}
		});

		if (bitemap == null)
		{
			imgviewChatContent.setImageResource(R.drawable.default_picture);
		}
		else
		{

			ViewGroup.LayoutParams lp = imgviewChatContent.getLayoutParams();

			int width = bitemap.getWidth();
			int height = bitemap.getHeight();
			int destWidth = screenWidth / 3;
			boolean isw = true;
			if (height > width)
			{
				isw = false;
			}

			int w = 0, h = 0;
			if (isw && width > destWidth)
			{
				h = destWidth * height / width;
				w = destWidth;
			}
			else if (!isw && height > destWidth)
			{
				w = destWidth * width / height;
				h = destWidth;
			}

			if (h < 1 || w < 1)
			{
				w = width;
				h = height;
			}

			lp.width = w;
			lp.height = h;
			imgviewChatContent.setLayoutParams(lp);

			imgviewChatContent.setImageBitmap(bitemap);

			showUploadProgress();
		}
	}

	private void jumpUserDetailsActivity(int userId)
	{
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		// Type extra is 0 for chat type 2 and 1 otherwise.
		intent.putExtra("type", chat.getChatType() == 2 ? 0 : 1);
		mContext.startActivity(intent);
	}

	private void showUploadProgress()
	{

		// Returns when the current layout lacks the progress widgets.
		if (layoutProgress == null || txtPercent == null)
		{
			return;
		}

		// 上传进度，超过两分钟不再显示
		UploadProgress.Progress uploadProgress = UploadProgress.getChatUploadProgress(chat.getId());
		// Progress is hidden when no record exists, the upload is done, the message is over 120000
		// ms old, or its status is 0.
		if (uploadProgress == null //
				|| uploadProgress.uploadOver //
				|| chat.getCreateTime() + 120000L < System.currentTimeMillis() //
				|| chat.getStatus() == 0)
		{
			layoutProgress.setVisibility(View.GONE);
			return;
		}

		layoutProgress.setVisibility(View.VISIBLE);
		txtPercent.setVisibility(View.VISIBLE);

		// The "##%" pattern multiplies by 100 and rounds, so 300 of 1200 bytes sent shows "25%".
		DecimalFormat decimalFormat = new DecimalFormat("##%");
		txtPercent.setText(decimalFormat.format((double) uploadProgress.sendSize / uploadProgress.totalSize));
	}

	/**
	 * 显示语音内容
	 */
	private void showRecordContent()
	{
		TextView txtRecordTime = (TextView) convertView.findViewById(R.id.chat_item_record_time);
		ImageView recordImage = (ImageView) convertView.findViewById(R.id.chat_item_record_img);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		ProgressBar playProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_item_record_play);

		TextView txtPercent = (TextView) convertView.findViewById(R.id.percent);

		// 正在播放语音时，显示播放进度状态
		if (chat.getPlayStatus() == 1)
		{
			progressBar.setVisibility(View.GONE);
			playProgressBar.setVisibility(View.VISIBLE);
			recordImage.setVisibility(View.GONE);
			txtRecordTime.setVisibility(View.GONE);
		}
		// 显示普通状态
		else
		{
			// Received records, and layouts with no percent view, are downloaded on demand. A miss
			// in the record cache shows the spinner and starts a download with this adapter as
			// callback; loadFile then redraws the list so the cache is checked again.
			if (chat.getChatAction() == 2 || txtPercent == null)
			{
				if (FileManager2.getCacheReocrd(chat.getContent()) == false)
				{
					progressBar.setVisibility(View.VISIBLE);
					FileLoader.instance().loadFileAsyn(chat.getContent(), this);
				}
				else
				{
					progressBar.setVisibility(View.GONE);
					playProgressBar.setVisibility(View.GONE);
					recordImage.setVisibility(View.VISIBLE);
					txtRecordTime.setVisibility(View.VISIBLE);

					// Duration is the play time followed by a double quote, so 12 shows as 12".
					txtRecordTime.setText(String.valueOf(chat.getPlayTime()) + "\"");
				}
			}
			else
			{
				// Sent records use the same progress rules as pictures, with the percentage shown
				// next to the spinner.
				UploadProgress.Progress uploadProgress = UploadProgress.getChatUploadProgress(chat.getId());
				if (uploadProgress == null //
						|| uploadProgress.uploadOver //
						|| chat.getCreateTime() + 120000L < System.currentTimeMillis() //
						|| chat.getStatus() == 0)
				{

					progressBar.setVisibility(View.GONE);
					playProgressBar.setVisibility(View.GONE);
					txtPercent.setVisibility(View.GONE);
					recordImage.setVisibility(View.VISIBLE);
					txtRecordTime.setVisibility(View.VISIBLE);

					txtRecordTime.setText(String.valueOf(chat.getPlayTime()) + "\"");
					return;
				}

				progressBar.setVisibility(View.VISIBLE);
				txtPercent.setVisibility(View.VISIBLE);

				DecimalFormat decimalFormat = new DecimalFormat("##%");
				txtPercent.setText(decimalFormat.format((double) uploadProgress.sendSize / uploadProgress.totalSize));
			}
		}
	}

	private void showVideoShortContent()
	{
		ImageView videoCoverImage = (ImageView) convertView.findViewById(R.id.chat_item_video_cover);
		ImageView videoPlayImage = (ImageView) convertView.findViewById(R.id.imgPlay);
		layoutProgress = (RelativeLayout) convertView.findViewById(R.id.chat_item_progress);
		txtPercent = (TextView) convertView.findViewById(R.id.percent);


		// Content is pipe-separated and the fourth field is the cover id. Received videos load the
		// cover from its remote big-picture URL through the async loader; sent videos decode a
		// local cover file directly.
		String videoContent = chat.getContent();
		String[] videoInfo = videoContent.split("\\|");
		String videoCover = videoInfo[3];

		Bitmap coverBitmap = null;

		if (chat.getChatAction() == 2)
		{
			FileManager fm = FileManager.getInstance();
			String videoCoverUrl = fm.getBigPictureUrl(videoCover);
			coverBitmap = ImageLoader.instance().loadImageAsyn(videoCoverUrl, 90000, new ImageLoader.ImageCallback()
			{
				@Override
				public void loadImage(String path, Bitmap bitmap)
				{
					if (bitmap != null)
					{
						handler.sendEmptyMessage(0);
					}
					if (bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}

				}
			});
		}
		else
		{
			String fileName = FileManager2.getVideoCoverPath(videoCover);
			coverBitmap = BitmapFactory.decodeFile(fileName);
		}

		if (coverBitmap == null)
		{
			videoCoverImage.setImageResource(R.drawable.default_video);
		}
		else
		{
			ViewGroup.LayoutParams lp = videoCoverImage.getLayoutParams();

			int width = coverBitmap.getWidth();
			int height = coverBitmap.getHeight();
			int destWidth = screenWidth / 2;
			boolean isw = true;
			if (height > width)
			{
				isw = false;
			}

			int w = 0, h = 0;
			if (isw && width > destWidth)
			{
				h = destWidth * height / width;
				w = destWidth;
			}
			else if (!isw && height > destWidth)
			{
				w = destWidth * width / height;
				h = destWidth;
			}

			if (h < 1 || w < 1)
			{
				w = width;
				h = height;
			}

			lp.width = w;
			lp.height = h;
			videoCoverImage.setLayoutParams(lp);
			videoCoverImage.setImageBitmap(coverBitmap);

			// Scaling matches the image-and-text rows (half the screen width). During an upload
			// the play icon is hidden and the percentage is shown; otherwise the play icon is
			// shown.
			if (layoutProgress == null || txtPercent == null)
			{
				return;
			}

			// 上传进度，超过两分钟不再显示
			UploadProgress.Progress uploadProgress = UploadProgress.getChatUploadProgress(chat.getId());
			if (uploadProgress == null //
					|| uploadProgress.uploadOver //
					|| chat.getCreateTime() + 120000L < System.currentTimeMillis() //
					|| chat.getStatus() == 0)
			{
				layoutProgress.setVisibility(View.GONE);
				videoPlayImage.setVisibility(View.VISIBLE);
				return;
			}

			layoutProgress.setVisibility(View.VISIBLE);
			txtPercent.setVisibility(View.VISIBLE);
			videoPlayImage.setVisibility(View.GONE);

			DecimalFormat decimalFormat = new DecimalFormat("##%");
			txtPercent.setText(decimalFormat.format((double) uploadProgress.sendSize / uploadProgress.totalSize));
		}

	}
	/**
	 * Shows the button only when friendStatus is 1; rows whose layout has no button are skipped.
	 */
	private void showBtnStatus() {
		if (btnFriendsAdd != null) {
			if (chat.getFriendStatus() == 1) {

				btnFriendsAdd.setVisibility(View.VISIBLE);

			} else {
				btnFriendsAdd.setVisibility(View.GONE);

			}
		}
	}
	/**
	 * Called by FileLoader when a record download finishes; it rebuilds every row, not only the
	 * one that requested the file.
	 */
	@Override
	public void loadFile()
	{
		notifyDataSetChanged();
	}
}
