/*
 * Shows the comments on one shared item, with a tab for ordinary comments and a tab for entries
 * whose text equals one fixed phrase, and lets the user post, reply to and delete comments. On
 * creation the cached comments from ShareCommentProvider are shown first, and a first-page list
 * request is broadcast to the service action. Results come back as broadcasts to DataReceiver,
 * which edits the shared lists and posts COMMENT_LIST_REFRESH to the handler; the handler rebinds
 * the adapter and rereads the cache. A posted comment appears at once, keyed by its creation time
 * as a local ID, which the send result uses to confirm or remove it. The receiver is only
 * registered between onStart and onStop.
 */
package com.cytelor.abm.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.syrario.core.VideoPlayManager;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.ShareVideoCommentAdapter;
import com.cytelor.abm.adapter.SmileAdapter;
import com.cytelor.abm.adapter.SmileAdapter.ViewHolder;
import com.cytelor.abm.data.provider.ShareCommentProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.MyScrollLayout;
import com.cytelor.abm.widget.SmilesManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 浏览分享的动态的评论
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class BrowseShareVideoCommentActivity extends BaseActivity implements 
	OnTouchListener, OnItemLongClickListener, OnItemClickListener, 
	OnScrollListener,RadioGroup.OnCheckedChangeListener{

	private static final int NUM = 30;
	// Handler message codes: COMMENT_LIST_REFRESH redraws the list and rereads the cache, and
	// COMMENT_COUNT_REFRESH only bumps commentCountAdd.
	private static final int COMMENT_LIST_REFRESH = 2;
	private static final int COMMENT_COUNT_REFRESH = 3;
	
	private RelativeLayout bottom;
    private RelativeLayout boottonfill;
	private RelativeLayout layoutNoComment;
	private RelativeLayout layoutFace;
	private ImageView imgPage;
	private TextView txtTitle;
	private ListView listView;
	private RadioButton rb_sumit;		//显示全部的大拇指
	private RadioButton rb_commment;	//显示全的评论和回复
	private RadioGroup  rg_selectshow;
	private MyScrollLayout mScrollLayout;	//显示表情图片的容器
	
	private ShareVideoCommentAdapter commmentAdapter;
	// The list the adapter shows; on the comment tab it holds comments, on the other tab the
	// fixed-phrase entries.
	private List<ShareComment> data;
	// subdata collects fixed-phrase entries and commentdata collects comments; temComment and
	// temSub are per-page scratch lists refilled on every list reply.
	private List<ShareComment> subdata;
	private List<ShareComment> commentdata;
	private List<ShareComment> comentList;
	private List<ShareComment> temComment;
	private List<ShareComment> temSub;
	
	
	private EditText etxtContent;
	private InputMethodManager inputMethodManager;
	private DataReceiver dataReceiver;
	private UserDataProvider userData;
	private ShareInfoDataProvider shareInfoData;
	private ShareCommentProvider commentProvider;
	private MyProgressDialog progressDialog;
	
	// Read from the launching intent, or 0 when absent; every result broadcast is matched against
	// it.
	private int shareId;
	// Server ID of the comment being replied to, set by a row tap and reset to 0 after each send.
	private int currentCommentId;
	private String currentCommentNickname;
	private View loadingView;
	// Used as a set of comment IDs already shown (values are always ""), so a comment arriving
	// again in a later page is dropped.
	private SparseArray<String> dataArr;
	
	// Count of confirmed sends that came back without a server ID; added to commentCount only for
	// the tab title.
	private int commentCountAdd = 0;
	private int commentCount = 0;
	
	// Paging cursor taken from the last list reply; 0 means the next reply is a first page that
	// resets everything.
	private long startId = 0;
	
	// Adapter position of the last visible row, updated in onScroll.
	private int lastItem = 0;
	// Set once a page of fewer than 10 entries arrives; it stops further page requests until a
	// non-empty first page resets it.
	private boolean isloadOver = false;
	
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

	// True while the comment tab is selected; decides which entries of a page go into data.
	private boolean selcetcomment = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views are found before initCommon uses them, shareId is read before
		// bindShare and the first request use it, and the footer exists before the first refresh
		// can remove it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_share_video_comment);
		
		findViews();
		// initCommon checks the comment tab before attachEvents registers the change listener, so
		// no extra list request is sent during setup.
		initCommon();
		attachEvents();
		getParams_2();
		addListFooter();
		bindShare();
		bindCommentViews();
		registerScrollListener();
	}
	
	@Override
	protected void onStart() {
		// A new receiver is made on each start and unregistered on stop, so results that arrive
		// while stopped are not seen.
		super.onStart();
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(18);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Stops any playing video before the screen leaves the foreground.
		VideoPlayManager.instance().stopPlayVideo(this);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (data != null) {
			data.clear();
		}
		if (subdata != null) {
			subdata.clear();
		}
		commentCount = 0;
		super.onDestroy();
	}
	
	private void findViews() {
        rb_sumit = (RadioButton) findViewById(R.id.rb_sumit);
        rb_commment = (RadioButton) findViewById(R.id.rb_comment);
        rg_selectshow = (RadioGroup) findViewById(R.id.rg_selectshow);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		listView = (ListView)findViewById(R.id.list);
		etxtContent = (EditText)findViewById(R.id.etxtContent);
		layoutFace = (RelativeLayout)findViewById(R.id.layoutFace);
		imgPage = (ImageView)findViewById(R.id.imgPage);
		mScrollLayout = (MyScrollLayout)findViewById(R.id.scrollLayout);
		layoutNoComment = (RelativeLayout)findViewById(R.id.layoutNoComment);
		boottonfill = (RelativeLayout)findViewById(R.id.boottonfill);
		bottom = (RelativeLayout)findViewById(R.id.bottom);
	}
	
	private void initCommon() {
		data = new ArrayList<ShareComment>();
		subdata = new ArrayList<ShareComment>();
		commentdata = new ArrayList<ShareComment>();
		temComment = new ArrayList<ShareComment>();
		temSub=new ArrayList<ShareComment>();
		dataArr = new SparseArray<String>();
		commmentAdapter = new ShareVideoCommentAdapter(this);
		
		userData = new UserDataProvider(this);
		shareInfoData = new ShareInfoDataProvider(this);
		commentProvider = new ShareCommentProvider(this);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		mScrollLayout.setPageImgBut(imgPage, "face");
		
		// Selecting the tab here does not call onCheckedChanged, because the listener is attached
		// later in onCreate.
		rg_selectshow.check(R.id.rb_comment);
		showFace(1);
	}
	
	private void attachEvents() {
		listView.setOnTouchListener(this);
		layoutNoComment.setOnTouchListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
        rg_selectshow.setOnCheckedChangeListener(this);

		// Touching the input hides the face panel; returning false lets the field still take focus
		// and move its cursor.
		etxtContent.setOnTouchListener(new  OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    faceGradeGone();
			    return false;
			}
		});
	}
	
	private void getParams_2() {
		shareId = getIntent().getIntExtra("share_id", 0);
	}
	
	private void showCommentListUI() {
		// The comment tab shows the input bar and shows the empty placeholder when data is empty;
		// the other tab hides the input bar and never shows the placeholder, judging emptiness by
		// subdata.
		if (selcetcomment) {

            bottom.setVisibility(View.VISIBLE);
            if (data.size() < 1) {
                layoutNoComment.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                layoutNoComment.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

        } else {
            bottom.setVisibility(View.GONE);
            if (subdata.size() < 1) {
                layoutNoComment.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                layoutNoComment.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
	}
	
	private void bindShare() {
		// Each call resets commentCount to the cached row count and appends the cached rows to
		// commentdata; when the provider returns null the old count stays.
		comentList=commentProvider.getComentList(shareId, NUM);
		if (comentList!=null) {
			commentCount=comentList.size();
			commentdata.addAll(comentList);
		}
		refreshCommentCount();
	}
	
	private void refreshCommentCount() {
		// Example: 12 cached comments and 2 confirmations without an ID give the title "评论(14)".
		rb_commment.setText("评论("+ (commentCount + commentCountAdd) + ")");
	}
	
	private void bindCommentViews() {
		// Cached comments fill data so the list shows before any network reply; startId is still 0
		// at creation, so the first-page request is always sent from here.
		if (commentdata!=null&&!commentdata.isEmpty()) {
			data.clear();
			data.addAll(commentdata);
		}
		listView.setAdapter(commmentAdapter);
		refreshView();
		if (startId == 0) {
			sendShareCommentListCmd(shareId, 0);
		}
	}
	
	private void showFace(int smilesType) {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		// Old pages are removed so repeated calls do not stack grids; each face page becomes one
		// 8-column grid whose clicks go to listener.
		if (mScrollLayout.getChildCount() != 0)
			mScrollLayout.removeAllViews();

		int totalPage = SmilesManager.getInstance(this).getFacePage(smilesType);
		for (int i = 0; i < totalPage; i++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new SmileAdapter(this, i, smilesType));
			appPage.setGravity(Gravity.CENTER);
			appPage.setNumColumns(8);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		mScrollLayout.invalidate();
	}
	
	/**
	 * 表情点击监听器
	 */
    public OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            layoutFace.setVisibility(View.GONE);
            // The phrase comes from the tag on the clicked cell's smiles view and is inserted at
            // the cursor with a leading space.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            String phrase = (String) viewHolder.smiles.getTag();
            int index = etxtContent.getSelectionStart();
            // Room is measured from the cursor, not the text length: cursor at 134 leaves 6 so the
            // phrase is inserted, cursor at 135 leaves 5 so nothing is.
            int leftWord = 140 - index; //还剩的字
            if (leftWord > 5) { //剩余字数足够插入表情时
                etxtContent.getText().insert(index, " " + phrase);
            }
        }
    };
	
    /**
     * 表情点击事件处理
     */
	public void onFaceClick(View view){
		// Rebuilds the face pages each time, then toggles the panel.
		hideKeyboard();
		showFace(1);
        if (layoutFace.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
        } else {
            layoutFace.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 评论发送点击事件处理
	 */
	public void onSendClick(View view){
		String content = etxtContent.getText().toString();
		if(StringUtils.isEmpty(content)){
			Toast.makeText(this, R.string.comment_content_empty,Toast.LENGTH_SHORT).show();
		}else{
			pubComment(content);
		}
	}
	
	private void pubComment(String content){
		
		// The comment is added to data and shown before any reply; its creation time in
		// milliseconds is the local ID echoed back in the send result.
		long localId =addCommentData(content);
		
		refreshView();
		clearInput();
		hideKeyboard();
		
		// A reply ID is kept only while the text still starts with the reply prefix: after tapping
		// Ann's comment, "回复Ann：hi" is sent as a reply, but "hi" alone is sent with comment ID 0.
		if(currentCommentId>0&&!content.startsWith(replyText(currentCommentNickname))){
			currentCommentId = 0;
		}
		
		sendShareCommentCmd(shareId, localId, currentCommentId, content);
		currentCommentId = 0;  //回复只是应用一次就清除
		
		showCommentListUI();
	}
	
	private long  addCommentData(String content){
		// Without stored own info, a fallback with name "我" and an empty avatar is used; the new
		// comment has no server comment ID until a result sets one.
		UserInfo myUserInfo = userData.getOwnInfo();
		if (myUserInfo == null) {
			myUserInfo = new UserInfo();
			myUserInfo.setName("我");
			myUserInfo.setAvatar("");
		}
		ShareComment comment = new ShareComment();
		comment.setShareId(shareId);
		comment.setUserId(PacketDigest.instance().getUserId());
		comment.setAvatar(myUserInfo.getAvatar());
		comment.setUserName(myUserInfo.getName());
		comment.setSex(myUserInfo.getSex());
		comment.setCommentContent(content);
		comment.setCommentTime(System.currentTimeMillis() );		
		data.add(comment);
		return comment.getCommentTime();
	}
	
	private void clearInput(){
		etxtContent.setText("");
		// Dropping focus after clearing keeps the cursor out of the now-empty field.
		etxtContent.clearFocus();  //取消焦点
	}

	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
	}
	
	private void refreshView() {
		
		showCommentListUI();
		
		// The adapter is handed the data list itself, so later edits to data show up after the
		// next notify.
		commmentAdapter.setData(data);
		commmentAdapter.notifyDataSetChanged();
		// Uses the shown row count, so fewer than 10 rows marks paging as over and removes the
		// loading footer.
		removeListFooter(data.size());
		// Reattaching sets the same listeners again, replacing the previous ones.
		attachEvents();
		
	}
	
	private void faceGradeGone(){
		if(layoutFace.getVisibility() == View.VISIBLE){
			layoutFace.setVisibility(View.GONE);
		}
	}
	
	public void onReturnBtnClick(View view) {
		// Returns commentCount, the cached count without commentCountAdd, under "num"; view may be
		// null when called from onKeyDown.
		Intent intent = new Intent();
		intent.putExtra("num", commentCount);
		setResult(Activity.RESULT_OK,intent);
		finish();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Shared by the list and the placeholder; returning false lets scrolling and row clicks go
		// on.
		hideKeyboard();
		faceGradeGone();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the reply target, fills the input with the reply prefix and moves the cursor to
		// its end so the user types after it.
		ShareComment comment = commmentAdapter.getItem(position);
		if (comment != null) {
			currentCommentId = comment.getCommentId();
			currentCommentNickname = comment.getUserName();

			etxtContent.setText(replyText(comment.getUserName()));
			Editable etext = etxtContent.getText();
			if (etext instanceof Spannable) {
				Spannable spanText = (Spannable) etext;
				Selection.setSelection(spanText, etext.length());
			}
		}		
	}
	
	private String replyText(String userName){
		  return "回复" + userName + "：";
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// On the comment tab, a long press on the user's own comment asks to delete it and
		// consumes the press; the size check keeps the footer row out.
		if (selcetcomment&&position < data.size()&&data.get(position).getUserId() == PacketDigest.instance().getUserId()) {
			ShareComment comment = data.get(position);
			deleteDialog(comment);
			return true;
		} else {
			// Any other row except the footer, whose position equals data.size(), is saved in the
			// list's tag and the list is registered for a context menu; false is returned.
			if (position != data.size()) {
				listView.setTag(Integer.valueOf(position));
				registerForContextMenu(listView);
			}
		}
		return false;
	}
	
	private void deleteDialog(final ShareComment comment) {
		// Only the positive button sends a delete; the negative one just lets the dialog close.
		new AlertDialog.Builder(BrowseShareVideoCommentActivity.this).setTitle(R.string.progress_tip).setMessage(R.string.ensure_delete_sharecomment)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendShareCommentDeleteCmd(comment);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SHARE_COMMENT);
		filter.addAction(Consts.Action.SHARE_COMMENT_LIST);
		filter.addAction(Consts.Action.SHARE_COMMENT_DELETE);			
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {					
		unregisterReceiver(dataReceiver);
	}
	
	
	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tip){
			Toast.makeText(BrowseShareVideoCommentActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
		
		private boolean isNotCurrentShareId(Intent intent){
			return !isCurrentShareId(intent);
		}
		
		
		private boolean isCurrentShareId(Intent intent){
			// A broadcast without share_id counts as 0.
			return intent.getIntExtra("share_id", 0) == shareId;
		}
		
		private void deleteShareComment(Intent intent) {
			// Status 1 means deleted; the row is matched by comment time, the "id" extra, not by
			// comment ID, and without a share_id check.
			byte status = intent.getByteExtra("status", (byte)0);
			long commentID = intent.getLongExtra("id", 0);
			
			if(status == 1){
				for(ShareComment comment : data){
					if(comment.getCommentTime() == commentID){
						// Breaking right after the removal ends the loop before the iterator is
						// used again.
						data.remove(comment);
						handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
						break;
					}
				}
			}
		}
		
		private void shareCommentResult(Intent intent) {
			if(isNotCurrentShareId(intent)){
				return;
			}
			
			// Status 1 confirms, 0 fails and removes the pending row, 2 is refused and removes it
			// without posting a refresh, 3 only shows a tip and keeps it; other values are
			// ignored.
			byte result = intent.getByteExtra("status", (byte) 0);
			long localId = intent.getLongExtra("id", 0);

			switch (result) {
			case 1:
				int commentId = intent.getIntExtra("comment_id", 0);
				if(commentId>0){
					// The newest pending row with this local ID gets the server ID, is stored in
					// the cache and is entered in dataArr so a later page will not add it twice.
					for (int i = data.size() - 1; i > -1; i--) {
						if (data.get(i).getCommentTime() == localId) {
							data.get(i).setCommentId(commentId);
							commentProvider.add(data.get(i).getCommentId()
									,data.get(i).getShareId()
									,data.get(i).getUserId()
									,data.get(i).getCommentContent()
									,data.get(i).getCommentTime());
							dataArr.put(commentId, "");
							break;
						}
					}
				}
				// A confirmed send without a server comment ID is not stored, so it raises
				// commentCountAdd, which is added to the stored count in the tab title.
				if (commentId <= 0) {
					handler.sendEmptyMessage(COMMENT_COUNT_REFRESH);
				}
				handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
				showTip(R.string.share_comment_success);
				break;

			case 0:
				removeWithLocalId(localId);
				handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
				showTip(R.string.share_comment_failure);
				break;
				

			case 2:
				removeWithLocalId(localId);
				showTip(R.string.share_comment_forbid);
				break;

			case 3:
				showTip(R.string.share_not_exist);
				break;
			}
		}
		
		private void removeWithLocalId(long localId) {
			// Scans from the end and removes only the first match.
			for (int i = data.size() - 1; i > -1; i--) {
				if (data.get(i).getCommentTime() == localId) {
					data.remove(i);
					break;
				}
			}
		}
		

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Consts.Action.SHARE_COMMENT)) {
				//收到分享动态评论回复
				shareCommentResult(intent);
				
			} else if (action.equals(Consts.Action.SHARE_COMMENT_DELETE)) {
				//收到分享动态评论删除
				deleteShareComment(intent);
				// The progress dialog from sendShareCommentDeleteCmd is closed for any delete
				// result, whatever its status or share.
				cancelProgressDialog();
				
			} else if (action.equals(Consts.Action.SHARE_COMMENT_LIST)) {
				//收到分享动态评论列表
				if(isNotCurrentShareId(intent)){	    			
	    			return;
	    		}
				
				ArrayList<ShareComment> list = intent.getParcelableArrayListExtra("jdata");

				// Defaults to -1 when absent, which leaves startId unchanged below.
				long startIdTemp = intent.getLongExtra("start_id", -1);
				
				int listSize;
				if (list == null) {
					listSize = 0;
				} else {
					listSize = list.size();
				}
				
				if (list != null && list.size() > 0) { //收到是数据
					
					// A first-page reply replaces this share's cached rows with the page and
					// resets the shown lists, the duplicate set, the paging flag and the footer;
					// an empty first page resets nothing.
					if (startId == 0) { //reload列表
						//刷新数据库
						commentProvider.clearWithShareId(shareId);
						for (ShareComment comment : list) {
							commentProvider.add(comment.getCommentId()
									, shareId
									, comment.getUserId()
									, comment.getCommentContent()
									, comment.getCommentTime());
						}
						
						data.clear();
						dataArr.clear();
						isloadOver = false;
						commentdata.clear();
						subdata.clear();
						addListFooter();
					}
					for (int i = 0; i < list.size(); i++) {
						ShareComment comment = list.get(i);
						// A comment ID already present in dataArr marks a duplicate; it is removed
						// from list, and i is stepped back so the element shifted into slot i is
						// not skipped. This pass runs before data is filled, so duplicates are
						// not added to data.
						if (dataArr.get(comment.getCommentId()) == null) {
							dataArr.put(comment.getCommentId(), "");
						} else { //评论ID相同的去除
							list.remove(i);
							i--;
						}
					}
					// Entries whose text equals the fixed phrase move from list to temSub, so
					// afterwards list and temComment hold only ordinary comments.
					Iterator<ShareComment> iterator=list.iterator();
					temComment.clear();
					temSub.clear();
					if (list!=null&&!list.isEmpty()) {
						while (iterator.hasNext()) {
							ShareComment cmment=iterator.next();
							if (cmment.getCommentContent().equals("喜爱这个感悟！")) {
								temSub.add(cmment);
								iterator.remove();
							}
						}
					}
					temComment.addAll(list);

					// Only the active tab's half of the page is shown; the other half is dropped,
					// which is why a tab switch requests again from 0.
					if (selcetcomment) {
						commentdata.addAll(temComment);
						data.addAll(list);
					}else {
						subdata.addAll(temSub);
						data.addAll(temSub);
					}
					
				}
				
				// Uses the raw page size from before duplicates and phrase entries were taken out:
				// 20 received with 5 duplicates keeps paging open, 7 received ends it, and a
				// missing list counts as 0.
				removeListFooter(listSize);
				if (startIdTemp > -1) {
					startId = startIdTemp;
				}
				
				handler.obtainMessage(COMMENT_LIST_REFRESH).sendToTarget();
			}
		}
	}
	
	// COMMENT_LIST_REFRESH redraws first and then rereads the cache into commentdata and
	// commentCount; COMMENT_COUNT_REFRESH only raises the counter, and the title shows it the next
	// time refreshCommentCount runs.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENT_LIST_REFRESH:
				refreshView();
				bindShare();
				break;
				
			case COMMENT_COUNT_REFRESH:
				commentCountAdd++;
				break;
			}
		}
	};

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
        // Each switch clears the shown rows, resets the cursor and requests a first page;
        // isloadOver is only reset once a non-empty first page arrives.
        switch (checkid) {
            case R.id.rb_comment:  //评论
                checkComment();
                break;

            case R.id.rb_sumit:     //大拇指
                selcetcomment = false;
                data.clear();
                commentdata.clear();
                startId = 0;
                sendShareCommentListCmd(shareId, 0);
			break;
        }
    }

    private void checkComment() {
        selcetcomment = true;
        data.clear();
        subdata.clear();
        startId = 0;
        sendShareCommentListCmd(shareId, 0);
    }

    private void sendShareCommentCmd(int shareId, long id, int commentId, String content){
		// Commands go to the service action as a broadcast limited to this app's package; "id" is
		// the local ID that returns in the result.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_COMMENT_SEND);
		intent.putExtra("share_id", shareId);
		intent.putExtra("id", id);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("content", content);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
	private void sendShareCommentListCmd(int shareId, long startId){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_COMMENT_LIST_SEND);
		intent.putExtra("share_id", shareId);
		intent.putExtra("start_id", startId);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 10 items at positions 0 to 9, the loading footer sits at 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested when the row just past the adapter's items is visible,
		// scrolling has stopped and paging is not over.
		if (lastItem == commmentAdapter.getCount() && scrollState == SCROLL_STATE_IDLE && !isloadOver) {
			sendShareCommentListCmd(shareId, startId);
			refreshCommentCount();
		}
	}
	
	private void registerScrollListener() {
        listView.setOnScrollListener(this);				
	}
	
	private void addListFooter(){
		// Inflates only when no footer exists; removal sets loadingView to null so a first-page
		// reset can add it again.
		if(loadingView==null){
			loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
			listView.addFooterView(loadingView);
		}
	}
	
	private void removeListFooter(int listSize) {
		// A page of under 10 marks the last page; this one-way switch is only undone by a
		// non-empty first-page reply.
		if (listSize < 10 && !isloadOver) { //当列表拉到底部
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
				loadingView = null;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		// Back goes through onReturnBtnClick so the result count is set; other keys return false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onReturnBtnClick(null);
			back = true;
		}

		return back;
	}
	
	private void sendShareCommentDeleteCmd(ShareComment comment) {
		// The dialog opened here is closed when a delete result reaches the receiver.
		showProgress(R.string.requesting);

		// A negative comment time is deleted from the cache here, and a delete result with status
		// 1 and that time as id is broadcast to this app; otherwise the service gets the time,
		// comment ID and content.
		if (comment.getCommentTime() < 0) {
			commentProvider.deleteShareIdComment(comment.getShareId(),comment.getCommentTime());
			Intent intent = new Intent(Consts.Action.SHARE_COMMENT_DELETE);
			intent.putExtra("status", 1);
			intent.putExtra("id", comment.getCommentTime());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.DELETE_SHARE_COMMENT_SEND);
			intent.putExtra("share_id", shareId);
			intent.putExtra("id", comment.getCommentTime());
			intent.putExtra("comment_id", comment.getCommentId());
			intent.putExtra("content", comment.getCommentContent());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}
	
	private void showProgress(int tipId) {
		// One dialog is made and reused; later calls only change its message.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, 
					getString(R.string.net_instability), getString(R.string.progress_tip),
					getString(tipId));
		} else {
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}
	
	private void cancelProgressDialog(){
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}
	

}
