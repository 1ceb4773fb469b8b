/*
 * Shows a web page, taken from the intent's "url" extra, in a WebView, and adds a share sheet and
 * image upload around it. onCreate sets the nav title from the URL path, tags detail links with
 * the bound user id, exposes a script bridge only to http(s) pages on the site domain, then loads
 * the page. The share icon opens a bottom sheet, and each platform tap goes through showShare,
 * which fills a OnekeyShare from the page and from any values stored by setShareInfo. Camera or
 * picked images are uploaded on a worker thread and reported back to the page through script
 * callbacks that callPage runs on the UI thread.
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
import android.webkit.WebView;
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

import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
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
import java.util.Locale;

/**
 * Acts as its own click listener: onClick routes the back button, the share icon, every platform
 * entry and cancel by view id.
 */
public class WebXxWebkitActivity extends Activity implements View.OnClickListener{
    private TextView title;
    private BottomView bottomView;
	private WebView webView;
	/**
	 * Page address from the intent; onCreate may rewrite it with injectIsParams, and showShare
	 * strips that tag again before sharing.
	 */
	private String url;
	/**
	 * The share panel is inflated once in onCreate and handed to every new BottomView, so it must
	 * be detached from its previous parent first (see the share icon case).
	 */
	private View showView;
	private ImageView iv_share;
    private View bt_cancle;
    private LinearLayout ll_wechat;
    private LinearLayout ll_sinawebo;
    private LinearLayout ll_qq;
    private LinearLayout ll_wechatmoment;
    private LinearLayout ll_qzone;
	/**
	 * Request codes that onActivityResult switches on to tell a camera capture from a picked file.
	 */
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private String localImageName;
	private boolean isLocalImage;
	/**
	 * Share overrides stored by setShareInfo; null or empty makes showShare fall back to the app
	 * name, the page title or a bundled asset image.
	 */
	private String titleStr;
	private String contentStr;
	private String imageUrlStr;
	
	/**
	 * Order matters: views and the share panel are found first, then the title and url are worked
	 * out from the extras. The bridge is added before loadUrl so the first page load can see it,
	 * and listeners are set last.
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
		setContentView(R.layout.xx_webkit_webview);
		findViewById(R.id.rtset_www).setOnClickListener(this);
        title = (TextView)findViewById(R.id.nav_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        showView = View.inflate(this, R.layout.bottom_view, null);
        ll_qzone = (LinearLayout) showView.findViewById(R.id.ll_qqzone);
        ll_qq = (LinearLayout) showView.findViewById(R.id.ll_qq);
        ll_sinawebo = (LinearLayout) showView.findViewById(R.id.ll_sinaweibo);
        ll_wechat = (LinearLayout) showView.findViewById(R.id.ll_wechat);
        bt_cancle = (Button) showView.findViewById(R.id.bt_cancle);
        ll_wechatmoment = (LinearLayout) showView.findViewById(R.id.ll_wechatmoment);
		url=getIntent().getStringExtra("url");
		String ftitle=getIntent().getStringExtra("ftitle");
		// Only app pages on the mobile site get a decision on the share icon and a section title;
		// other URLs keep whatever title the layout or ftitle gives.
		if (url.contains("m."+ Consts.site_Domain+"/app")){
            // Removing "_u" plus digits lets an already tagged link still count as a detail page,
            // e.g. ".../news/detail_u42/7" is tested as ".../news/detail/7".
            if (url.replaceAll("_u\\d*","").contains("/detail/")){
			    iv_share.setVisibility(View.VISIBLE);
                url=injectIsParams(url);
			} else {
                iv_share.setVisibility(View.INVISIBLE);
            }

            if (url.replaceAll("order/\\d*","").contains("/my/order/")){
                url=injectIsParams(url);
            }

			// First match wins, so the specific detail paths are tested before the broader
			// "/product/" and "/company/" paths.
			if (url.contains("/news/detail")){
				title.setText("资讯");
			} else  if (url.contains("/interview/detail")){
				title.setText("访谈");
			} else  if (url.contains("/tech/detail")){
				title.setText("技术");
			} else  if (url.contains("/video/detail")){
				title.setText("视频");
			} else  if (url.contains("/exhibition/detail")){
				title.setText("展会");
			} else  if (url.contains("/about/feedback")){
				title.setText("意见反馈");
			} else  if (url.contains("/offer_buy/")){
				title.setText("求购");
			} else  if (url.contains("/offer_tender/")){
				title.setText("招标");
			} else  if (url.contains("/product/")){
				title.setText("产品");
			} else  if (url.contains("/company/")){
				title.setText("企业");
			}
		}
		// An explicit ftitle extra overrides any title picked from the URL.
		if (ftitle != null) {
			title.setText(ftitle);
		}
		
		webView = ((WebView)this.findViewById(R.id.xx_webid));
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is added only for http or https pages whose host is the site domain or one of
		// its subdomains; quick-buy pages see it as "photo", all others as "util".
		if (url != null && isSiteUrl(url)) {
			if (url.contains("member/quickBuy")) {
				webView.addJavascriptInterface(new JSInterface(webView.getContext()), "photo");
			}else{
				webView.addJavascriptInterface(new JSInterface(webView.getContext()), "util");
			}
		}
		webView.loadUrl(url);
        // Only video detail pages get the extra setup from UIHelper, after loading has started.
        if (url.contains("/video/detail")) {
            UIHelper.initWebkitWebView(webView);
        }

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
		// Nulling the field makes callPage skip scripts posted by upload threads that finish after
		// the screen closes.
		webView.destroy();
		webView = null;
		if (bottomView != null) {
			bottomView.dismissBottomView();
		}
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
	}
	
	@Override
	public void onClick(View v) {
        Platform plat;
        
        switch (v.getId()) {
            case R.id.rtset_www:
                WebXxWebkitActivity.this.finish();
                break;
            case R.id.ll_wechat:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                // Only the platform name is passed on; showShare compares it with fixed names to
                // choose which fields to fill.
                showShare(plat.getName());
                break;
            case R.id.ll_qq:
                plat = ShareSDK.getPlatform(QQ.NAME);
                // Sharing goes ahead only when the client package is installed; otherwise a toast
                // asks the user to install it. QZone checks the same package.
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
                    Toast toast = Toast.makeText(this, "请安装新浪微博客户端", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.ll_wechatmoment:
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                if (AppInstall.isInstalled(this, "com.tencent.mm")) {
                    showShare(plat.getName());
                } else {
                    Toast toast = Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.ll_qqzone:
                plat = ShareSDK.getPlatform(QZone.NAME);
                if (AppInstall.isInstalled(this, "com.tencent.mobileqq")) {
                    showShare(plat.getName());
                } else {
                    Toast toast = Toast.makeText(this, "请安装手机QQ客户端", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.bt_cancle:
                if (bottomView != null) {
                    bottomView.dismissBottomView();
                }
                break;
			case R.id.iv_share:
				// A View can have only one parent, so the reused showView is removed from the old
				// sheet before a new BottomView takes it.
				if(bottomView != null){
					ViewGroup parent = (ViewGroup)bottomView.getView().getParent();
					parent.removeAllViews();
				}
				bottomView = new BottomView(this, R.style.BottomViewTheme_Transparent, showView);
				bottomView.setAnimation(R.style.BottomToTopAnim);
				bottomView.showBottomView(true);
				break;
		}
	}

	public void onTakePhotoClick() {
		// The camera writes the photo to this fixed temp path, whose folder must exist first;
		// onActivityResult reads the same path back.
		File file = new File(FileManager.getSharePhotoTmpPath());
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}
	public void onLocalPictureClick() {
		// Lets any app that can open content return one image; the result arrives as
		// GET_FILE_IMAGE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled result, whatever its request code, is reported to the page as code 1.
		if (resultCode == RESULT_CANCELED) {
			uploadCall(new Integer(1));
			return;
		}
		try {
			switch (requestCode) {
			case GET_CAMERA_IMAGE:
				final String filePath = FileManager.getSharePhotoTmpPath();
				// The upload runs off the UI thread; the server response is passed to the page's
				// ptAlertUrlCall, and any failure becomes error code 2.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							File f = new File(filePath);
							String result = UploadUtil.uploadFile(f, Consts.FILE_UPLOAD_URL);
							callPage("javascript:ptAlertUrlCall('" + result + "')");
						} catch (Exception e) {
							LogUtil.e("set avatar:"+ e.getMessage());
							uploadCall(new Integer(2));
						}
					}
				}).start();
					
				break;
			case GET_FILE_IMAGE:
				// No picked content means a return with no callback to the page.
				if (data == null || data.getData() == null)
					return;
				Uri uri = Uri.parse(data.getData().toString());
				// The content Uri is turned into a file path here on the UI thread, so a failure
				// at this step lands in the outer catch.
				final String filePath2 = BitmapManager.getPath(this, uri);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							File f = new File(filePath2);
							String result = UploadUtil.uploadFile(f, Consts.FILE_UPLOAD_URL);
							callPage("javascript:ptAlertUrlCall('" + result + "')");
						} catch (Exception e) {
							LogUtil.e("set avatar:"+ e.getMessage());
							uploadCall(new Integer(2));
						}
					}
				}).start();
					
				break;
			}
		} catch (Exception ex) {
			// Catches only what fails before a thread starts; errors inside the threads are
			// handled there.
			LogUtil.e("set avatar:"+ ex.getMessage());
			uploadCall(new Integer(2));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void uploadCall(int result) {
		// Only 1 means cancel; any other value sends the fixed error code 2, e.g. uploadCall(5)
		// sends ptUploadCall(2,'Upload Error').
		if (result == 1) {
			callPage("javascript:ptUploadCall(" + result + ",'Upload Cancel')");
		} else {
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
				if (webView != null) {
					webView.loadUrl(script);
				}
			}
		});
	}
	
	public void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		// Uses the chosen local image when isLocalImage is set, otherwise the camera temp path.
		intent.putExtra("picture_path", isLocalImage ? localImageName 
				: FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", isLocalImage);
		intent.putExtra("flag", true);
		// 0x6f matches no case in onActivityResult, so only a cancel from the preview reaches the
		// page.
		startActivityForResult(intent, 0x6f);
	}

    /** 显示分享 */
    private void showShare(String platform) {
        // Fields are filled per platform below, and the share GUI is shown last, once all of them
        // are set.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
         //分享文本
        if (titleStr != null && !titleStr.isEmpty()) {
            oks.setTitle(titleStr);
        } else {
            oks.setTitle(getString(R.string.app_name) + "分享");
        }
        if (contentStr != null && !contentStr.isEmpty()) {
            oks.setText(contentStr);
        } else {
            oks.setText(webView.getTitle());
        }
        //分享网址
        if (url.length() != 0) {
            // Removes the user tag added by injectIsParams, e.g. ".../detail_u42/7" is shared as
            // ".../detail/7".
            String shareUrl = url.replaceAll("_u\\d*","");
            String  imagePath = "ic_launcher.png";
            // Two site values have their own asset image; every other site uses the launcher icon
            // asset.
            if (Consts.site.equals("jc35") || Consts.site.equals("gkzhan")) {
                imagePath = Consts.site + ".png";
            }
            if ("Wechat".equals(platform)) {
                setImage(oks, imagePath);
                oks.setUrl(shareUrl);
            } else if ("QQ".equals(platform)) {
                setImage(oks, imagePath);
                oks.setTitleUrl(shareUrl);
            } else if ("QZone".equals(platform)) {
                // QZone gets a link, a site name and a remote image on the first server address at
                // port 8090 instead of setImage, so an image from setShareInfo is not used here.
                oks.setTitleUrl(shareUrl); //分享网址
                if (titleStr != null && !titleStr.isEmpty()) {
                oks.setSite(titleStr);
                } else {
                    oks.setSite(webView.getTitle());
                }
                oks.setSiteUrl(shareUrl);
                oks.setImageUrl("http://" + Consts.SERVER_LOGIN_IP[0] + ":8090/file/" + Consts.site + ".png");
            } else if ("SinaWeibo".equals(platform)) {
                // The text becomes the first non-empty of title, content or page title, with the
                // link appended directly and no separator.
                if (titleStr != null && !titleStr.isEmpty()) {
                    oks.setText(titleStr + shareUrl);
                } else if (contentStr != null && !contentStr.isEmpty()) {
                    oks.setText(contentStr + shareUrl);
                } else {
                    oks.setText(webView.getTitle() + shareUrl);
                }
                setImage(oks, imagePath);
            } else if ("WechatMoments".equals(platform)) {
                setImage(oks, imagePath);
                oks.setUrl(shareUrl);
            }
        }
        // 启动分享GUI
        oks.show(this);
    }

    private void setImage(OnekeyShare oks, String imagePath) {
        // An image URL from setShareInfo wins; otherwise the asset is copied to the cache so the
        // share gets a real file path.
        if (imageUrlStr != null && !imageUrlStr.isEmpty()) {
            oks.setImageUrl(imageUrlStr);
        } else {
            String imgPath = getAssetsCacheFile(this, imagePath);
            oks.setImagePath(imgPath);
        }
    }

    /**
     *  url自设置分享标识
     */
   public String injectIsParams(String url){
        String bindUid = Config.BindId.getBindId(this);
        // Only detail URLs are tagged, and only when a bind id exists; replace changes every
        // "detail" in the string, e.g. bind id 42 turns ".../news/detail/7" into
        // ".../news/detail_u42/7".
        if (url!=null && StringUtils.isNotEmpty(bindUid) && url.contains("/detail/")) {
            return url.replace("detail", "detail_u"+bindUid);
        } else {
            return url;
        }
    }

    public String getAssetsCacheFile(Context context, String fileName) {
        // The asset is copied into the app cache under the same name, overwriting any earlier
        // copy.
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    // Copies in 1024-byte chunks until read reports no more bytes; the nested
                    // finally blocks close both streams even when a write fails.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }

                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // An IOException is only printed; the path is returned either way, so the file may
            // then be missing or partial.
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }

    private boolean isSiteUrl(String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A URL with no scheme or host, such as a relative path, or an unset domain, is never
        // treated as a site page.
        if (scheme == null || host == null || Consts.site_Domain == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String domain = String.valueOf(Consts.site_Domain).toLowerCase(Locale.US);
        // Comparison is case-insensitive, and a subdomain must match at a dot: with domain D, "m."
        // + D passes but "x" + D does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Stores share overrides that showShare and setImage read later; nothing is checked here, so
     * null or empty values simply select the defaults.
     */
    public void setShareInfo(String title, String imageUrl, String content) {
        this.titleStr = title;
        this.imageUrlStr = imageUrl;
        this.contentStr = content;
    }
}
