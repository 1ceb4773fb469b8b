/*
 * Lets the user pick contacts from a paged friend list in order to create a group chat, invite
 * more people into a room, or remove members from it. The mode and room id come from the launching
 * intent and decide how the list is filtered and what the top-right button sends. Friend rows are
 * read 36 at a time from the local provider, and a server sync is requested by broadcast once
 * local data runs out. Results come back as broadcasts that DataReceiver, registered only between
 * onStart and onStop, forwards through MHandler to the UI thread. Those results then update the
 * local room record and move on to chat or group settings.
 */
package com.cytelor.abm.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.GroupSettingActivity;
import com.cytelor.abm.adapter.GFriendAdapter;
import com.cytelor.abm.adapter.MyAdapterListener;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.IndexView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupSelectActivity extends FragmentActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener,
		View.OnClickListener {
	private final static int CREATE_OK=2;
	private final static int CREATE_FAIL=3;
	private final static int INVIATE_OK=4;
	private final static int INVIATE_FAIL=5;
	private final static int DEL_OK=6;
	private final static int DEl_FAIL=7;
	private static final int UPDATE_HANDLER_FRIEND_ID = 1;
	private static final int MAX_SELECTED_SIZE = 200;	
	private PullToRefreshListView listViewFriend;
	private GFriendAdapter adapter;
	private DataReceiver dataReceiver;
	private FriendDataProvider friendProvider;
  /**
   * Friend rows shown in the list; bindViews may drop rows from it, so its size can be smaller
   * than loadedCount.
   */
  private	List<UserInfo> data;
	/**
	 * Number of rows read from the local provider so far, used as the offset for the next 36-row
	 * page.
	 */
	private int loadedCount;
	/**
	 * Ids of the chosen users; itemClick keeps each id at most once, and after a successful invite
	 * or removal it is rebuilt as the room's full member list.
	 */
	private List<Integer> mCheckedFriendIds = new ArrayList<Integer>();
	private IndexView mIndexView;
	private TextView mTopRightButton;
	private MyProgressDialog progressDialog;
	private long time;
	private int myId;
	private int roomid;
	private UserTypes userType = UserTypes.User;

	private TextView tv_title;
	private int crtorivt=1;//1代表新建，2代表重新邀请，3代表移除群成员
	private GroupChatInfoDataProvider gcInfo;
	/**
	 * Current room member ids, set only in modes 2 and 3 and null in create mode.
	 */
	private List<Integer> exitMember=null;
	/**
	 * Broadcast results are posted here so that all UI and data changes run on the main thread.
	 */
	private Handler handler=new MHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.xx_groupchat_sel);
		getParams_2();
		findviews();
		init();
		bindData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	/**
	 * Reads the mode from "act_id" (default 1, create) and the room from "room_id" (default 0).
	 */
	private void getParams_2() {
		userType = UserTypes.User;
		crtorivt=this.getIntent().getIntExtra("act_id",1);
		roomid=this.getIntent().getIntExtra("room_id",0);
	}

	private void findviews() {
		findViewById(R.id.gc_imgReturn).setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_title);
		mTopRightButton = (TextView) findViewById(R.id.gc_add_group);
		mTopRightButton.setOnClickListener(this);
		listViewFriend = (PullToRefreshListView) findViewById(R.id.gc_list);
		listViewFriend.setOnItemClickListener(this);
		mIndexView = (IndexView) findViewById(R.id.gc_indexview);
		mIndexView.setOnIndexTouchListener(new IndexView.OnIndexTouchListener() {
			@Override
			public void onIndexTouchUp() {
			}
			@Override
			public void onIndexTouchMove(char indexLeter) {
				// The star jumps to the top, and -1 means the adapter has no row for that letter,
				// so the list is left where it is.
				int positoin;
				if (indexLeter == '☆') {
					positoin = 0;
				} else {
					positoin = adapter.getPositionByIndex(indexLeter);
				}
				if(positoin!=-1){
					listViewFriend.setSelection(positoin);
				}
			}
		});
	}

	private void init() {
		data=new ArrayList<UserInfo>();
		friendProvider = new FriendDataProvider(this);
		adapter = new GFriendAdapter(this);
		gcInfo= new GroupChatInfoDataProvider(this);
		if(crtorivt==2){
			tv_title.setText("选择联系人");
			GroupChatInfo info=gcInfo.find(roomid);
		    // The stored member string is parsed into ids so that bindViews can hide people who
		    // are already in the room.
		    exitMember=StringUtils.stringToList(info.getMasterId());
		    adapter.setExitMember(exitMember);
		}
		if(crtorivt==3){
			tv_title.setText("请勾掉要踢出的人");
			GroupChatInfo info=gcInfo.find(roomid);
			// In removal mode the same list is used the other way round: only current members stay
			// visible.
			exitMember=StringUtils.stringToList(info.getMasterId());
		}
		myId = PacketDigest.instance().getUserId();
		listViewFriend.setAdapter(adapter);
		listViewFriend.setPullToRefreshListViewListener(this);
		listViewFriend.setPullLoadEnable(true);
	}
	/**
	 * Shows the last saved refresh time, loads the first local page, and turns off load-more when
	 * that page holds fewer than 36 rows. It asks the server for a sync from id 0 only when the
	 * sync config says a refresh is due.
	 */
	private void bindData() {
		time=Config.Friend.getTime(this, userType);
		if(time>0){
			listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		initViewFlow();
		data=friendProvider.list(userType.getValue(), 36, 0);
		loadedCount=data==null?0:data.size();
		if(data==null||data.size()<36){
			listViewFriend.setPullLoadEnable(false);
		}
		bindViews();
		if(Config.Sync.refreshFriendData(this,userType.getValue())){
				loadFriendList(0);
		}
	}
	
	/**
	 * Called with 1 after a first-load sync, which reloads page one from offset 0. Any other value
	 * appends the next page at loadedCount. Either way the sync time is saved and shown.
	 */
	private void refreshData(int firstLoad) {
		if(firstLoad==1){
			data=friendProvider.list(userType.getValue(), 36, 0);
			loadedCount=data==null?0:data.size();
			initViewFlow();
		}else{
			List<UserInfo> list=friendProvider.list(userType.getValue(), 36, loadedCount);
			if(list!=null&&list.size()>0){
				loadedCount+=list.size();
				data.addAll(list);
			}
		}
		bindViews();
		Config.Friend.saveTime(this,userType,System.currentTimeMillis());
		listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	
	/**
	 * Ends any refresh or load-more animation, then filters by mode before handing data to the
	 * adapter.
	 */
	private void bindViews(){
		stopLoad();
		if(crtorivt==2){//邀请
			// The loop runs backwards so that removing index i never shifts an element the loop
			// has yet to visit.
			for(int i=data.size()-1;i>=0;i--){
				if(exitMember.contains(data.get(i).getUserId())){
					data.remove(i);
				}
			}
		}else if(crtorivt==3){//移除群成员
			for(int i=data.size()-1;i>=0;i--){
				if(!exitMember.contains(data.get(i).getUserId())){
					data.remove(i);
				}
			}
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}
	
	private void stopLoad(){
		listViewFriend.stopRefresh();
		listViewFriend.stopLoadMore();
	}
	
	private void initViewFlow(){
		if (listViewFriend != null && listViewFriend.getChildCount() > 0) {
			listViewFriend.setSelection(0);
		}
	}

	
	/**
	 * After a successful invite the selection becomes the new picks plus the existing members; for
	 * example, members [1,2,3] with picks [7,8] give [7,8,1,2,3], stored with a count of 5.
	 */
	private void inviteSuccess(){
		if(exitMember!=null){
			for(int i=0;i<exitMember.size();i++){
				mCheckedFriendIds.add(exitMember.get(i));
			}
		}
		jumpGroupSeeting();
	}
	/**
	 * remove(temp) takes an Integer, so it removes by value, not by index. For example, members
	 * [1,2,3,4] with [2,4] checked leave [1,3], which becomes the new selection with a count of 2.
	 */
	private void DelSuccess(){
		for (Integer temp : mCheckedFriendIds) {
			exitMember.remove(temp);
		}
		mCheckedFriendIds.clear();
		if(exitMember!=null){
			for(int i=0;i<exitMember.size();i++){
				mCheckedFriendIds.add(exitMember.get(i));
			}
		}
		
		jumpGroupSeeting();
	}
	/**
	 * Writes the rebuilt member count and comma-joined ids into the local room, then replaces this
	 * screen with the group settings for the same room.
	 */
	private void jumpGroupSeeting() {
		//(+自己)+新选择的人，重新生成一个更新数据到本地room
		gcInfo.updateRoomInfo(roomid, mCheckedFriendIds.size(),StringUtils.listToString(mCheckedFriendIds, ","));
		Intent intent = new Intent(this, GroupSettingActivity.class);
		intent.putExtra("room_id", roomid);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The current user is added here, and only here, so the inserted room's count and member
	 * string include the creator. A message entry is then written for the new room before the
	 * group chat is opened.
	 */
	private void jumpToChat(int id) {//创建
		//新选择的人＋自己，插入群到本地room
		mCheckedFriendIds.add(myId);
		gcInfo.insert(id, mCheckedFriendIds.size(),StringUtils.listToString(mCheckedFriendIds, ","));
		MsgDataProvider msgProvider = new MsgDataProvider(this);
		msgProvider.updateMessage(id, myId, (byte) 2,
				(byte) 1, "", (byte) 0);

		ShareOperate.jumpChatActivity(this, id, (byte) 2);
		finish();
	}


	/**
	 * Listens for friend sync results and for room create and invite replies;
	 * unregisterDataReceiver must pair with this call in onStop.
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.FRIENDS_LIST);
		filter.addAction(Consts.Action.CHATROOM_CREATE);
		filter.addAction(Consts.Action.CHATROOM_INVITE);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/*
	 * 加载下一页的数据
	 */
	@Override
	public void loadNextData(){
		// Tries the local store first. Only when no further local rows exist is the server asked
		// to sync from the saved start id.
		List<UserInfo> list = friendProvider.list(userType.getValue(),
				36, loadedCount);
		if (list != null && list.size() > 0) {
			loadedCount+=list.size();
			data.addAll(list);
			bindViews();
		} else {
			loadFriendList(Config.Sync
					.getFriendStart(this, userType.getValue()));
		}
	}
	/**
	 * Sends the sync request as a broadcast limited to this app's package. The reply comes back as
	 * FRIENDS_LIST.
	 */
	private void loadFriendList(long startId){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.FRIEND_SYNC_SEND);
		intent.putExtra("type", userType.getValue());
		intent.putExtra("start_id", startId);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// List positions run one ahead of adapter items, so position - 1 is used; the user's own
		// row shows a toast and cannot be picked.
		UserInfo item = adapter.getFriendItem(position - 1);
		if (item != null) {
			int AvatarUserid = item.getUserId();
			int userid = PacketDigest.instance().getUserId();
			if (AvatarUserid == userid) {
				Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT)
						.show();
			} else {
				itemClick(item);
			}

		}
	}
	
	/**
	 * Flips the row's selection state. When selecting, the id is added only if it is absent. When
	 * deselecting, every copy is removed through the iterator so that the list is never changed
	 * while it is being walked.
	 */
	private void itemClick(UserInfo item) {
		boolean isSelected; 
    if(!item.getIsSelect()){
    	isSelected=true;
    }else{
    	isSelected=false;
    }
		int userId = item.getUserId();
		boolean contains = mCheckedFriendIds.contains(userId);

		if (isSelected) {
			if (!contains) {
				mCheckedFriendIds.add(userId);
				item.setIsSelect(true);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (contains) {
				for (Iterator<Integer> iterator = mCheckedFriendIds.iterator(); iterator
						.hasNext();) {
					int u = iterator.next();
					if (u == userId)
						iterator.remove();
				}
				item.setIsSelect(false);
				adapter.notifyDataSetChanged();
			}
		}

		// update check size on top
		updateTopButton();
	}

	/**
	 * With nothing picked the button is hidden and disabled, so crtOrIvt can only run with at
	 * least one id. Otherwise the label shows the count, for example "OK(3)".
	 */
	private void updateTopButton() {
		String ok = getString(R.string.ok);
		if (mCheckedFriendIds.isEmpty()) {
			mTopRightButton.setVisibility(View.INVISIBLE);
			mTopRightButton.setEnabled(false);			
			mTopRightButton.setText(ok);
		} else {
			mTopRightButton.setVisibility(View.VISIBLE);
			mTopRightButton.setEnabled(true);
			mTopRightButton.setText(ok + "(" + mCheckedFriendIds.size() + ")");
		}
	}
	/**
	 * Resets the sync state, clears the picked ids, and requests a full sync from id 0.
	 */
	@Override
	public void onRefresh() {
		Config.Sync.initFriendConfig(this, userType.getValue());
		mCheckedFriendIds.clear();
		updateTopButton();
		loadFriendList(0);
	}
	
	@Override
	public void onLoadMore() {
		loadNextData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.gc_imgReturn:
			finish();
			break;
		case R.id.gc_add_group:// 新建/邀请/删除
			crtOrIvt();
			break;
		default:
			break;
		}
	}
	private void sendGroupCreateCmd(){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_CREATE_CHATROOM_SEND);
		// The create request carries only the picked ids; jumpToChat adds the current user once
		// the server confirms.
		intent.putExtra("user_id", StringUtils.listToString(mCheckedFriendIds, ","));
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	private void sendGroupInviteCmd(int invitetype){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_INVITE_CHATROOM_SEND);
		// Invite type 1 adds the listed users and type 2 removes them from the
		// "chatroom@"-prefixed room.
		intent.putExtra("room_id", "chatroom@"+roomid);
		intent.putExtra("user_id", StringUtils.listToString(mCheckedFriendIds, ","));
		intent.putExtra("invitetype", "invitetype@"+invitetype);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	private void crtOrIvt(){//1新建群，2重新邀请，3移除群成员
		if(crtorivt==1){//新选中1个，跳转到chatactivity
			// Picking a single contact in create mode opens a one-to-one chat (type 1) and creates
			// no group.
			if(mCheckedFriendIds.size()==1){
				ShareOperate.jumpChatActivity(this,mCheckedFriendIds.get(0),(byte) 1);
			}else{
				sendGroupCreateCmd();
				createProgressDialog();
			}
		}else if(crtorivt==2){//邀请
			sendGroupInviteCmd(1);
			createProgressDialog();
		}else if(crtorivt==3){//移除群成员
			// Builds a confirmation text of the chosen members' names joined by "、", and the
			// trailing separator is cut off by the substring.
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<mCheckedFriendIds.size();i++){
				for(int j=0;j<data.size();j++){
					if(mCheckedFriendIds.get(i)==data.get(j).getUserId()){
						sb.append(data.get(j).getName()+"、");
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_tip).setIcon(android.R.drawable.ic_dialog_info).setMessage(sb.substring(0, sb.length()-1))
					.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The removal is sent only after the user confirms in the dialog.
					sendGroupInviteCmd(2);
					createProgressDialog();
				}
			});
			builder.show();
		}
		
	}
	
	/**
	 * One dialog is created with a 120-second timeout and reused on later calls, with only its
	 * message reset.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 120 * 1000, 
					this.getString(R.string.login_timeout_error),
					this.getString(R.string.progress_tip), 
					this.getString(R.string.progress_invite));
		} else {
			progressDialog.setMessage(this.getString(R.string.progress_invite));
		}
		progressDialog.show();
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any received broadcast closes the progress dialog, including friend-list syncs.
			progressDialogCancel();
			if (action.equals(Consts.Action.FRIENDS_LIST)) {
				byte type = intent.getByteExtra("flag",(byte) 0);
				// Replies for other user types are ignored. A reply with fewer than 36 rows marks
				// the end of the list.
				if (type == userType.getValue()) {
					int friendNum = intent.getIntExtra("num", 0);
					if (friendNum < 36) {
						listViewFriend.setPullLoadEnable(false);
					} else {
						listViewFriend.setPullLoadEnable(true);
					}
					// "status" true means a fresh first-page load, passed on as arg1 1, or 0 to
					// append.
					boolean firstLoad = intent.getBooleanExtra("status", false);
					handler.obtainMessage(
							UPDATE_HANDLER_FRIEND_ID, firstLoad?1:0, 0)
							.sendToTarget();
				}
			}else if(action.equals(Consts.Action.CHATROOM_CREATE)){//新建群
				 byte status=intent.getByteExtra("status",(byte) 0);
				 String roomidstr=intent.getStringExtra("id");
				 if(status==0){
					 handler.sendEmptyMessage(CREATE_FAIL);
				 }else{
					 Message msg=new Message();
					 msg.what = CREATE_OK;   
					 // The returned room string is converted to a numeric id for jumpToChat.
					 msg.arg1 = StringUtils.chatroomToId(roomidstr);
					 handler.sendMessage(msg);
				 } 
			 }else if(action.equals(Consts.Action.CHATROOM_INVITE)){//邀请/移除结果
				 byte status=intent.getByteExtra("status",(byte) 0);
				 // Status 0 and 1 are invite failure and success, while 2 and 3 are removal
				 // failure and success; any other value is ignored.
				 if(status==0){
					 handler.sendEmptyMessage(INVIATE_FAIL);
				 }else if(status==1){
					 handler.sendEmptyMessage(INVIATE_OK);
				 }else if(status==2){
					 handler.sendEmptyMessage(DEl_FAIL);
				 }else if(status==3){
					 handler.sendEmptyMessage(DEL_OK);
				 }
			 }

		}
	}
	

	/**
	 * Holds the activity only weakly so that queued messages do not keep a finished screen alive.
	 * A message that arrives after the activity is collected is dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<GroupSelectActivity> friendClass;

		MHandler(GroupSelectActivity friendActivity) {
			friendClass = new WeakReference<GroupSelectActivity>(
					friendActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final GroupSelectActivity act = friendClass.get();
			if(act!=null){
				switch (msg.what) {
				case UPDATE_HANDLER_FRIEND_ID:
					act.refreshData(msg.arg1);
					break;
				case CREATE_OK:
					act.jumpToChat(msg.arg1);
					break;
				case CREATE_FAIL:
					Toast.makeText(act, R.string.group_create_fail, Toast.LENGTH_SHORT).show();
					break;
				case INVIATE_OK:
					act.inviteSuccess();
					break;
				case INVIATE_FAIL:
					Toast.makeText(act, R.string.group_invate_fail, Toast.LENGTH_SHORT).show();
					break;
				case DEL_OK:
					act.DelSuccess();
					break;
				case DEl_FAIL:
					Toast.makeText(act, R.string.group_del_fail, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}
	
}
