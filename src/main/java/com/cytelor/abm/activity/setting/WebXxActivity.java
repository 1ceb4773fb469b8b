/*
 * Shows the page named by the intent's "url" extra in a WebView, sets the header title from that
 * URL's path, and lets the user share the page through a bottom sheet of social platforms. Before
 * loading, onCreate may add the bound id to detail URLs through injectIsParams and registers a
 * JSInterface under a name that depends on the URL. Images chosen by onTakePhotoClick or
 * onLocalPictureClick come back in onActivityResult and are uploaded on background threads, and
 * the outcome reaches the page's JavaScript through callPage. Share title, text and image come
 * from fields filled by setShareInfo, falling back to the page title and a bundled asset.
 */
package com.cytelor.abm.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syrario.core.PacketDigest;
import com.tencent.smtt.sdk.WebView;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.register.RegisterActivity2;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.UIHelper;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.BottomView;
import com.cytelor.util.AppInstall;
import com.cytelor.util.JSInterface;
import com.cytelor.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebXxActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * The value is a wildcard, so the content picker offers images of any type, not only JPEG.
	 */
	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	/**
	 * Request codes that let onActivityResult tell a camera capture from a gallery pick.
	 */
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;

	private TextView title;
	/**
	 * Set to null in onDestroy so callPage can tell that the page is gone.
	 */
	private WebView vv;
	private String localImageName;
	private boolean isLocalImage;

	// 微信 qq 微博 朋友圈
	private LinearLayout ll_wechat, ll_sinawebo, ll_qq, ll_qzone,
			ll_wechatmoment;
	/**
	 * Rebuilt on each share tap and kept so that the cancel button and onDestroy can dismiss the
	 * current sheet.
	 */
	private BottomView bottomView;
	private View showView, bt_cancle;
	private ImageView iv_share;
	/**
	 * Holds the URL after any rewriting in onCreate, and showShare derives the shared link from
	 * it.
	 */
	private String url;
	/**
	 * These stay null until setShareInfo runs, and showShare then uses its fallbacks.
	 */
	private String titleStr;
	private String contentStr;
	private String imageUrlStr;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		
		setContentView(R.layout.xx_webview);
		findViewById(R.id.rtset_www).setOnClickListener(this);
		title = (TextView) findViewById(R.id.nav_title);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// Inflated once and handed to every BottomView that ShowShareView creates, so the platform
		// buttons keep their listeners across sheets.
		showView = View.inflate(this, R.layout.bottom_view, null);
		ll_qzone = (LinearLayout) showView.findViewById(R.id.ll_qqzone);
		ll_qq = (LinearLayout) showView.findViewById(R.id.ll_qq);
		ll_sinawebo = (LinearLayout) showView.findViewById(R.id.ll_sinaweibo);
		ll_wechat = (LinearLayout) showView.findViewById(R.id.ll_wechat);
		bt_cancle = (Button) showView.findViewById(R.id.bt_cancle);
		ll_wechatmoment = (LinearLayout) showView
				.findViewById(R.id.ll_wechatmoment);
		url = getIntent().getStringExtra("url");
		String ftitle=getIntent().getStringExtra("ftitle");
		// Only app pages on the site's mobile domain get a share icon and a derived title. For
		// example, ".../app/news/detail/5" with bound id 42 shows the icon, becomes
		// ".../app/news/detail_u42/5", and is titled 资讯.
		if (url.contains("m."+Consts.site_Domain+"/app")) {
			// Stripping "_u" plus digits first means a URL that already has a bound-id suffix,
			// such as "/detail_u42/", still counts as a detail page.
			if (url.replaceAll("_u\\d*", "").contains("/detail/")) {
				iv_share.setVisibility(View.VISIBLE);
				url = injectIsParams(url);
			} else {
				iv_share.setVisibility(View.INVISIBLE);
			}

			if (url.replaceAll("order/\\d*", "").contains("/my/order/")) {
				url = injectIsParams(url);
			}
			// The chain stops at the first match, so earlier patterns win. A URL that matches none
			// of them keeps the layout's default title.
			if (url.contains("/news/detail"))
				title.setText("资讯");
			else if (url.contains("/interview/detail"))
				title.setText("访谈");
			else if (url.contains("/tech/detail"))
				title.setText("技术");
			else if (url.contains("/video/detail"))
				title.setText("视频");
			else if (url.contains("/exhibition/detail"))
				title.setText("展会");
			else if (url.contains("/about/feedback"))
				title.setText("意见反馈");
			else if (url.contains("/offer_buy/"))
				title.setText("求购");
			else if (url.contains("/offer_tender/"))
				title.setText("招标");
			else if (url.contains("/product/"))
				title.setText("产品");
			else if (url.contains("/company/"))
				title.setText("企业");
			else if (url.contains("/news/newscomment"))
				title.setText("评论");
			else if (url.contains("/friend/photograph"))
				title.setText("随手拍");
		}
		
		// An explicit "ftitle" extra overrides any title taken from the URL.
		if(ftitle!=null){
			title.setText(ftitle);
		}

		vv = (WebView) findViewById(R.id.xx_webid);
		
		if(url!=null){
			// Quick-buy pages get the bridge under the name "photo" and every other page under
			// "util", so page scripts must call the matching name.
			if(url.contains("member/quickBuy")){
				vv.addJavascriptInterface(new JSInterface(vv.getContext()), "photo");
				
			}else{
				vv.addJavascriptInterface(new JSInterface(vv.getContext()), "util");
			}
			
		}
		
		vv.loadUrl(url);
		UIHelper.initWebView2(vv);

		iv_share.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		ll_sinawebo.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_qzone.setOnClickListener(this);
		ll_wechatmoment.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once vv is null, upload threads that finish later have callPage skip their script
		// instead of touching a destroyed view.
		vv.destroy();
		vv = null;
		if (bottomView != null)
			bottomView.dismissBottomView();
		
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onClick(View v) {
		Platform plat=null;
		switch (v.getId()) {
		// The WeChat button shares directly. The QQ, Weibo, Moments and QZone buttons first check
		// that the matching client app is installed and otherwise show a toast.
		case R.id.rtset_www:
			finish();
			break;
		case R.id.ll_wechat:
			showShare(ShareSDK.getPlatform(Wechat.NAME).getName());
			break;
		case R.id.ll_qq:
			plat = ShareSDK.getPlatform(QQ.NAME);
			if (AppInstall.isInstalled(this, "com.tencent.mobileqq")) {
				showShare(plat.getName());
			} else {
				Toast toast = Toast.makeText(this, "请安装手机QQ客户端", Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		case R.id.ll_sinaweibo:

			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (AppInstall.isInstalled(this, "com.sina.weibo")) {
				showShare(plat.getName());
			} else {
				Toast toast = Toast.makeText(this, "请安装新浪微博客户端",
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		case R.id.ll_wechatmoment:

			plat = ShareSDK.getPlatform(WechatMoments.NAME);
			if (AppInstall.isInstalled(this, "com.tencent.mm")) {
				showShare(plat.getName());
			} else {
				Toast toast = Toast.makeText(this, "请安装微信客户端",
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		case R.id.ll_qqzone:

			plat = ShareSDK.getPlatform(QZone.NAME);
			if (AppInstall.isInstalled(this, "com.tencent.mobileqq")) {
				showShare(plat.getName());
			} else {
				Toast toast = Toast.makeText(this, "请安装手机QQ客户端",
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		case R.id.bt_cancle:
			if (bottomView != null)
				bottomView.dismissBottomView();
			break;
		case R.id.iv_share:
			ShowShareView();
			break;
		default:
			break;
		}
	}

	/**
	 * A view can have only one parent, so showView is detached from the previous sheet's container
	 * before a new BottomView takes it.
	 */
	private void ShowShareView() {
		if (bottomView != null) {
			ViewGroup parent = (ViewGroup) bottomView.getView().getParent();
			parent.removeAllViews();
		}
		bottomView = new BottomView(WebXxActivity.this,
				R.style.BottomViewTheme_Transparent, showView);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);

	}

	/**
	 * The camera writes the full image to the shared temporary path, which the GET_CAMERA_IMAGE
	 * branch of onActivityResult reads back. Parent directories are created first so the camera
	 * can write there.
	 */
	public void onTakePhotoClick() {
		File temptFile = new File(FileManager.getSharePhotoTmpPath());
		temptFile.getParentFile().mkdirs();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temptFile));
		startActivityForResult(camera, GET_CAMERA_IMAGE);
	}

	public void onLocalPictureClick() {
		Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from either request reports code 1 to the page.
		if (resultCode == RESULT_CANCELED) {
			uploadCall(new Integer(1));
		} else {
			try {
				if (requestCode == GET_CAMERA_IMAGE) {
					final String filePath = FileManager.getSharePhotoTmpPath();
					// The upload runs off the UI thread because it does network I/O. The returned
					// URL is passed to the page's ptAlertUrlCall, and any failure reports code 2.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								File file=new File(filePath);
								String url=UploadUtil.uploadFile(file, Consts.FILE_UPLOAD_URL);
								callPage("javascript:ptAlertUrlCall('"+url+"')");
							} catch (Exception e) {
								LogUtil.e("set avatar:" + e.getMessage());
								uploadCall(new Integer(2));
							}
						}
					}).start();

				} else if (requestCode == GET_FILE_IMAGE) {
					if (data != null && data.getData() != null) {
						// The content Uri is turned into a file path on the UI thread, so the
						// upload thread only needs a plain File.
						Uri uri = Uri.parse(data.getData().toString());
						final String filePath = BitmapManager.getPath(this,
								uri);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									File file=new File(filePath);
									String url=UploadUtil.uploadFile(file, Consts.FILE_UPLOAD_URL);
									callPage("javascript:ptAlertUrlCall('"+url+"')");
								} catch (Exception e) {
									LogUtil.e("set avatar:" + e.getMessage());
									uploadCall(new Integer(2));
								}
							}
						}).start();

					} else {
						return;
					}
				}
			} catch (Exception e) {
				LogUtil.e("set avatar:" + e.getMessage());
				
				uploadCall(new Integer(2));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Only code 1 produces the cancel message. Any other value, for example 5, sends
	 * ptUploadCall(2,'Upload Error').
	 */
	public void uploadCall(int ErrorCode){
		if(ErrorCode==1){
			callPage("javascript:ptUploadCall("+ErrorCode+",'Upload Cancel')");
		}else{
			callPage("javascript:ptUploadCall(2,'Upload Error')");
		}
	}

	/**
	 * Upload threads finish off the UI thread, and the page may be closed by then: the script runs
	 * on the UI thread, and only while the WebView is still there.
	 */
	private void callPage(final String script) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (vv != null) {
					vv.loadUrl(script);
				}
			}
		});
	}

	/**
	 * The preview path is localImageName when isLocalImage is set, otherwise the camera's
	 * temporary file. The request code 111 matches neither branch of onActivityResult.
	 */
	public void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("picture_path",
				isLocalImage ? localImageName : FileManager
						.getSharePhotoTmpPath());
		intent.putExtra("picture_type", isLocalImage);
		intent.putExtra("flag", true);
		startActivityForResult(intent, 111);
	}

	/**
	 * 点击分享或者自定义分享的时候使用的显示方法
	 * 
	 * @param platform
	 */
	private void showShare(String platform) {
		OnekeyShare oks = new OnekeyShare();
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 去除默认的SSO
		oks.disableSSOWhenAuthorize();
		// 设置分享的Title
		if (titleStr != null && !titleStr.isEmpty()) {
			oks.setTitle(titleStr);
		} else {
			oks.setTitle(getString(R.string.app_name) + "分享");
		}
		// 设置分享的Content
		if (contentStr != null && !contentStr.isEmpty()) {
			oks.setText(contentStr);
		} else {
			oks.setText(vv.getTitle());
		}
		// 设置分享的URL
		if (url.length() == 0) {
			;
		} else {
			// The bound-id suffix is removed from the shared link, so ".../detail_u42/5" is shared
			// as ".../detail/5".
			String shareurl = url.replaceAll("_u\\d*", "");
			String imgname = "ic_launcher.png";
			// The bundled image is "<site>.png" for the two listed sites and ic_launcher.png for
			// any other site.
			if (Consts.site.equals("jc35") || Consts.site.equals("gkzhan")) {
				imgname = Consts.site + ".png";
			}
			// 分享平台
			if ("Wechat".equals(platform)) {
				setImage(oks, imgname);
				oks.setUrl(shareurl);
			} else if ("QQ".equals(platform)) {
				setImage(oks, imgname);
				oks.setTitleUrl(shareurl);
			} else if ("QZone".equals(platform)) {
				oks.setTitleUrl(shareurl);// 点击跳转到的url
				if (titleStr != null && !titleStr.isEmpty()) {
					oks.setSite(titleStr);
				} else {
					oks.setSite(vv.getTitle());
				}
				oks.setSiteUrl(shareurl);
				// QZone always gets a server-hosted image built from the first SERVER_LOGIN_IP
				// entry on port 8090, ignoring imageUrlStr.
				oks.setImageUrl("http://" + Consts.SERVER_LOGIN_IP[0]
						+ ":8090/file/" + Consts.site + ".png");
			} else if ("SinaWeibo".equals(platform)) {
				// 设置分享的文本（附带链接）
				if (titleStr != null && !titleStr.isEmpty()) {
					oks.setText(titleStr + shareurl);
				} else if (contentStr != null && !contentStr.isEmpty()) {
					oks.setText(contentStr + shareurl);
				} else {
					oks.setText(vv.getTitle() + shareurl);
				}

				setImage(oks, imgname);
			} else if ("WechatMoments".equals(platform)) {
				setImage(oks, imgname);
				oks.setUrl(shareurl);
			}
		}

		oks.show(this);
	}

	/**
	 * A remote image URL from setShareInfo wins. Otherwise the named asset is copied to the cache
	 * and its local path is used.
	 */
	private void setImage(OnekeyShare oks, String imgname) {
		if (imageUrlStr != null && !imageUrlStr.isEmpty()) {
			oks.setImageUrl(imageUrlStr);
		} else {
			oks.setImagePath(getAssetsCacheFile(this, imgname));
		}
	}

	/**
	 * Every occurrence of "detail" is replaced, not only the path segment. With an empty bound id
	 * or a null url, the input comes back unchanged.
	 */
	public String injectIsParams(String url) {
		String bid = Config.BindId.getBindId(this);
		if (url != null && StringUtils.isNotEmpty(bid)) {
			if (url.contains("/detail/")) {
				url = url.replace("detail", "detail" + "_u" + bid);
			}
		}
		return url;
	}

	/**
	 * 把assets目录中的文件复制到缓存目录，返回缓存文件的路径
	 * 
	 * @param context
	 *            Context
	 * @param fileName
	 *            String assets中的文件名
	 */
	public String getAssetsCacheFile(Context context, String fileName) {
		File cacheFile = new File(context.getCacheDir(), fileName);
		try (InputStream inputStream = context.getAssets().open(fileName);
				FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheFile.getAbsolutePath();
	}

	/**
	 * The values are read at the next showShare call, and a null or empty field falls back to the
	 * defaults there.
	 */
	public void setShareInfo(String title, String imgUrl,
			String content) {
		titleStr = title;
		imageUrlStr = imgUrl;
		contentStr = content;
	}
	
	/*
	 * 获取AppId
	 * 
	 */
	public void getAppId(){
		// Sends 0 to the page's ReturnAppId when no user is logged in.
		int CuserId=0;
		if(PacketDigest.instance().isLogined()){
			CuserId=PacketDigest.instance().getUserId();
		}
		vv.loadUrl("javascript:ReturnAppId("+CuserId+")");
	}
	
	
	
	/*
	 *咨询客服
	 * 
	 */
	public void sendProductInfo(int appidReceive, int pid,String purl,int id,String pTitle, int IsKf, int ShopId, String ShopName,String imgUrl,String pid_h264){
		// Messaging yourself is refused with a toast. Otherwise the page records the session
		// through InSertAppSession, then the chat screen opens, and only when IsKf is 1 is the
		// extra id passed on.
		int ClientUserId=PacketDigest.instance().getUserId();
		if(ClientUserId==appidReceive){
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
		}else{
			int SendUserid=BindInfoDataProvider.GetUseridByAppid(this);
			String our_appid="";
			vv.loadUrl("javascript:InSertAppSession("+ClientUserId+","+appidReceive+","+SendUserid+","+pid+")");
			if(IsKf==1){
				ShareOperate.jumpChatActivity(this, appidReceive, (byte)1, purl, id,RegisterActivity2.name, our_appid);
			}else{
				ShareOperate.jumpChatActivity(this, appidReceive, (byte)1, purl, RegisterActivity2.name, our_appid);
			}
			
		}
		
	}

}
