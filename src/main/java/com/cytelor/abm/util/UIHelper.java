/*
 * Sets up the app's WebViews (the SDK WebView and android.webkit.WebView) and decides where links
 * tapped in them go. Each init method enables JavaScript and attaches one of the clients built
 * here. Each client cancels in-view navigation and hands the URL to showUrlRedirect or
 * showWebkitUrlRedirect. Those open a chat, an in-app web activity or the external browser.
 * getWebViewClient2 and the webkit client also save every finished page to URL history on a
 * background thread. URLRequest parses a URL's query string for the chat branch.
 */
package com.cytelor.abm.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.WebXxActivity;
import com.cytelor.abm.activity.setting.WebXxWebkitActivity;
import com.cytelor.abm.adapter.UrlHistoryDataProvider;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.UrlHistory;
import com.cytelor.util.GetAlertDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIHelper {

	/**
	 * Enables only JavaScript and high render priority, and attaches getWebViewClient, whose
	 * client does not record history.
	 */
	@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
	public static void initWebView(WebView wv) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		wv.setWebViewClient(getWebViewClient());
	}

	/**
	 * Fuller setup: plugins, zoom controls, file access and DOM storage, plus getWebViewClient2,
	 * whose client also saves each finished page to history.
	 */
	@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
	public static void initWebView2(WebView wv) {
		WebSettings settings = wv.getSettings();
		// API levels below 8 only have setPluginsEnabled; later levels use setPluginState.
		if (Build.VERSION.SDK_INT < 8) {
			settings.setPluginsEnabled(true);
		} else {
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		settings.setBuiltInZoomControls(true);
		settings.setPluginsEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		
		settings.setDomStorageEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 0: always allow mixed content
		settings.setMixedContentMode(0);
		wv.setWebViewClient(getWebViewClient2());
	}

	/**
	 * Platform-WebView version; it sets only JavaScript and the webkit client.
	 */
	@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
	public static void initWebkitWebView(
			android.webkit.WebView wv) {
		android.webkit.WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		wv.setWebViewClient(getWebkitWebViewClient());
	}

	public static WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				// Returning true stops the view from loading the URL itself, so every tapped link
				// is routed by showUrlRedirect instead.
				showUrlRedirect(view, url);				
				return true;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				String hostName = "";
				try {
					hostName = new URL(url).getHost();
				} catch (MalformedURLException e) {
					// A response with null MIME type, encoding and data replaces the resource, so
					// the URL loads nothing; this happens, for example, when java.net.URL has no
					// handler for its scheme.
					return new WebResourceResponse(null, null, null);
				}
				if (hostName == null || !checkHostName(hostName, url)) {
					return new WebResourceResponse(null, null, null);
				}
				// The default result lets the WebView fetch the resource normally.
				return super.shouldInterceptRequest(view, url);
			}
		};
	}
	
	public static WebViewClient getWebViewClient2() {
		return new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				showUrlRedirect(view, url);				
				return true;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				String hostName = "";
				try {
					hostName = new URL(url).getHost();
				} catch (MalformedURLException e) {
					return new WebResourceResponse(null, null, null);
				}
				if (hostName == null || !checkHostName(hostName, url)) {
					return new WebResourceResponse(null, null, null);
				}
				return super.shouldInterceptRequest(view, url);
			}
			// Runs the page's WebShareHelp script, then builds a history entry from the title
			// (null becomes ""), the URL and the current time.
			public void onPageFinished(final WebView view, final String url) {
				view.loadUrl("javascript:WebShareHelp()");
				String title = view.getTitle();
				final UrlHistory item = new UrlHistory();
				if (title == null) {
					title = "";
				}
				item.setUrlTitle(title);
				// Removes "_u" plus any digits from site /app URLs, undoing injectIsParams; with
				// bind id 42, ".../detail_u42/5" is saved as ".../detail/5".
				if (url.contains("m." + Consts.site_Domain + "/app")) {
					item.setUrl(url.replaceAll("_u\\d*", ""));
				} else {
					item.setUrl(url);
				}
				item.setBrowseTime(System.currentTimeMillis());
				// The history write runs on a new thread, so it stays off the thread that delivers
				// page callbacks.
				new Thread(new Runnable() {
					public void run() {
						UrlHistoryDataProvider.addUrlHistory(item, view.getContext());
					}
				}).start();
				super.onPageFinished(view, url);
			}
		};
	}
	
	public static android.webkit.WebViewClient getWebkitWebViewClient() {
		return new android.webkit.WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {			
				showWebkitUrlRedirect(view, url);				
				return true;
			}
			@Override
			public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
					String url) {
				String hostName = "";
				try {
					hostName = new URL(url).getHost();
				} catch (MalformedURLException e) {
					return new android.webkit.WebResourceResponse(null, null, null);
				}
				if (hostName == null || !checkHostName(hostName, url)) {
					return new android.webkit.WebResourceResponse(null, null, null);
				}
				return super.shouldInterceptRequest(view, url);
			}
			// Same history recording as getWebViewClient2's, for android.webkit views.
			public void onPageFinished(final android.webkit.WebView view, final String url) {
				view.loadUrl("javascript:WebShareHelp()");
				String title = view.getTitle();
				final UrlHistory item = new UrlHistory();
				if (title == null) {
					title = "";
				}
				item.setUrlTitle(title);
				if (url.contains("m." + Consts.site_Domain + "/app")) {
					item.setUrl(url.replaceAll("_u\\d*", ""));
				} else {
					item.setUrl(url);
				}
				item.setBrowseTime(System.currentTimeMillis());
				new Thread(new Runnable() {
				public void run() {
					UrlHistoryDataProvider.addUrlHistory(item, view.getContext());
				}
				}).start();
				super.onPageFinished(view, url);
			}
		};
	}
	
	/**
	 * When the URL has "/detail/" and a bind id is stored, every "detail" becomes "detail_u<id>";
	 * with id 42, "/detail/5" becomes "/detail_u42/5". A null URL is returned unchanged.
	 */
	public static String injectIsParams(String url, WebView wv) {
		String bindUid = Config.BindId.getBindId(wv.getContext());
		if (url != null && url.contains("/detail/")
				&& StringUtils.isNotEmpty(bindUid)) {
			url = url.replace("detail", "detail_u" + bindUid);
		}
		return url;
	}

	public static boolean checkHostName(String hostName, String url) {
		return true;
	}

	/**
	 * True only if the whole string is one or more ASCII digits, so "" and "-1" give false; the
	 * pattern is compiled again on each call.
	 */
	public static boolean isDigit(String strNum) {
		Pattern pattern = Pattern.compile("[0-9]{1,}");
		Matcher matcher = pattern.matcher(strNum);
		return matcher.matches();
	}

	// 指定跳转页面
	public static void showUrlRedirect(WebView view, String url) {
		Context context = view.getContext();
		if (url != null) {
			if (url.contains("m." + Consts.site_Domain
					+ "/default.aspx?app/Business/AppInfor&AppID=")) {
				// A user who is not logged in only sees the login dialog.
				if (!PacketDigest.instance().isLogined()) {
					GetAlertDialog.GetLoginAlertDialog(context);
				} else {
					// AppID, Cid, IsKf and oCid are all read with Integer.parseInt, so they must
					// be present and numeric.
					Map<String, String> MapParam = UIHelper.URLRequest(url);
					if (MapParam.size() > 0) {
						int AppID = Integer.parseInt(MapParam.get("AppID"));
						if (CommonUtil.isUserId(AppID)) {
							int ClientUserId = PacketDigest.instance().getUserId();
							// Tapping your own ID shows a toast instead of opening a chat.
							if (ClientUserId == AppID) {
								Toast.makeText(context, R.string.is_my_id,
										Toast.LENGTH_SHORT).show();
							} else {
								int SendUserid = BindInfoDataProvider.GetUseridByAppid(context);
								int Cid = Integer.parseInt(MapParam.get("Cid"));
								// For example, user 7, AppID 9, sender 3 and Cid 2 run
								// "javascript:InSertAppSession(7,9,3,2)" in the current page.
								view.loadUrl("javascript:InSertAppSession("
										+ ClientUserId
										+ ","
										+ AppID
										+ ","
										+ SendUserid
										+ "," + Cid + ")");
								int IsKf = Integer.parseInt(MapParam
										.get("IsKf"));
								String cname = "";
								String LookedUrl = "";
								// If CName or webUrl is missing or cannot be decoded, the
								// exception drops LookedUrl back to the current page URL. cname
								// keeps whatever was already decoded.
								try {
									cname = URLDecoder.decode(MapParam
											.get("CName"), "utf-8");
									String webUrl = URLDecoder.decode(MapParam
											.get("webUrl"), "utf-8");
									if (StringUtils.isNotEmpty(webUrl))
										LookedUrl = webUrl + ".html";
									else
										LookedUrl = view.getUrl();
								} catch (Exception exception) {
									LookedUrl = view.getUrl();
								}
								// oCid is parsed before the IsKf check, so it is required even
								// when the plain chat is opened.
								int oCid = Integer.parseInt(MapParam.get("oCid"));
								// Only IsKf 1 passes the viewed page and oCid on to the chat.
								if (IsKf == 1) {
									ShareOperate.jumpChatActivity(context, AppID,
											(byte) 1,
											LookedUrl, oCid, cname);
								} else {
									ShareOperate.jumpChatActivity(context, AppID,
											(byte) 1, cname);
								}
							}
						}
					}
				}
			}
			// 如果是本站的地址在APP内跳转
			else if (url.contains("m." + Consts.site_Domain + "/app")) {
				// Statistics pages open in the android.webkit activity and the rest in
				// WebXxActivity. Both receive the URL in the "url" extra.
				Intent intent;
				if (url.contains("/member/statistics")) {
					intent = new Intent(context, WebXxWebkitActivity.class);
				} else {
					intent = new Intent(context, WebXxActivity.class);
				}
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
			// 在APP外浏览器打开
			else {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// If no app can handle the URI, the exception is swallowed and the tap does
					// nothing.
					context.startActivity(it);
				} catch (ActivityNotFoundException e) {
				}
			}
		}
	}
	
	// 指定跳转页面
		public static void showWebkitUrlRedirect(android.webkit.WebView view, String url) {
			// There is no app-info branch here: a "default.aspx?app..." link does not contain
			// "m.<domain>/app", so it opens in the external browser.
			Context context = view.getContext();
			if (url != null) {
				// 如果是本站的地址在APP内跳转
				if (url.contains("m." + Consts.site_Domain + "/app")) {
					Intent intent;
					if (url.contains("/member/statistics")) {
						intent = new Intent(context, WebXxWebkitActivity.class);
					} else {
						intent = new Intent(context, WebXxActivity.class);
					}
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
				// 在APP外浏览器打开
				else {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						context.startActivity(it);
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		}

	/**
	 * Splits at '?' and reads only the text between the first and second '?'. Pairs are split on
	 * '&' and then '='. "a?x=1&y" gives {x=1, y=""}, "k=a=b" keeps "a", and a later duplicate key
	 * wins. Values stay URL-encoded, and with no query the map is empty.
	 */
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;
		String strUrlParam = null;
		arrSplit = URL.split("[?]");
		if (arrSplit.length > 1) {
			strUrlParam = arrSplit[1];
			if (strUrlParam != null) {
				arrSplit = strUrlParam.split("[&]");
				for (int i = 0; i < arrSplit.length; i++) {
					String[] arrSplitEqual = null;
					arrSplitEqual = arrSplit[i].split("[=]");
					if (arrSplitEqual.length > 1) {
						mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
					} else {
						// Skips the empty segments left by "&&" or a trailing '&'.
						if (!"".equals(arrSplitEqual[0]))

						{
							mapRequest.put(arrSplitEqual[0], "");
						}
					}
				}
			}
		}
		return mapRequest;
	}
}
