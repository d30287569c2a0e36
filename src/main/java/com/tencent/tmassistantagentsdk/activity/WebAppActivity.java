/*
 * Shows an app detail web page in a screen built entirely in code. onCreate reads the launch
 * extras, applies window options, builds a title bar with close and refresh icons above a WebView,
 * and configures the WebView and a JavaScript bridge carrying a DownloadInterface. It then loads a
 * detail URL keyed by the app id or, if that is empty, the package name. Close finishes the
 * activity, refresh reloads the first URL, and the back key walks the page history before leaving.
 * onResume hands this activity to DownloadManager, and onDestroy releases the bridge, the WebView
 * and the handler.
 */
package com.tencent.tmassistantagentsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tmassistantagentsdk.business.js.BaseInterface;
import com.tencent.tmassistantagentsdk.business.js.DownloadInterface;
import com.tencent.tmassistantagentsdk.business.js.OpenJsBridge;
import com.tencent.tmassistantagentsdk.business.stat.StatReporter;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantActionListener;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst;
import com.tencent.tmassistantagentsdk.opensdk.download.DownloadManager;
import com.tencent.tmassistantagentsdk.util.DrawableLoader;
import com.tencent.tmassistantagentsdk.util.HostAppInfo;
import com.tencent.tmassistantagentsdk.util.TMAssistantLog;

public class WebAppActivity extends Activity implements OnClickListener {

	protected static final String LOG_TAG = "WebAppActivity";

	protected final static String URI_GET_H5_INFO = "https://appstore.example/detail/[appid]";

	protected OpenJsBridge jsBridge;

	protected Handler mMainHandler;

	protected String mAppId = "";

	protected String mAppName = "";

	protected String mPackageName = "";

	protected boolean mIsAutoDownload;

	protected boolean mIsAutoInstall;

	protected String mStrUrl;

	protected String mChannelid = "";

	protected String extraVia = "";

	protected int mShowQuickBar;

	protected int mShowDialog;

	protected int screen;

	protected int fullScreen;

	private LinearLayout mRootView;

	private RelativeLayout mTitleLayout;

	private TextView mTitleView;

	/**
	 * Id given only to the refresh icon; the close icon has no id set, so onClick sends it to the
	 * default branch.
	 */
	protected static final int REFRESH_ID = 10000;

	@Override
	protected void onResume() {
		super.onResume();

		DownloadManager.getInstance().setActivity(this);
	}

	/**
	 * Posts DelayedFinishTask to run after 2000 ms; it needs mMainHandler, which exists only from
	 * onCreate until onDestroy.
	 */
	protected void delayFinish() {
		DelayedFinishTask task = new DelayedFinishTask(this);
		mMainHandler.postDelayed(task, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TMAssistantLog.info("WebAppActivity", "onCreate");
		Intent intent = getIntent();
		if (intent != null) {
			// getParams must run before setWindow, which reads the screen and fullScreen values it
			// sets.
			getParams(intent);
		} else {
			TMAssistantLog.info("WebAppActivity", "onCreate 0");
		}

		mMainHandler = new Handler(getMainLooper());

		setWindow();
		// initUI creates mWebView, so it must come before initWebView and the loadUrl below.
		initUI();
		initWebView();

		mStrUrl = "https://appstore.example/detail/"
				+ (TextUtils.isEmpty(mAppId) ? mPackageName : mAppId)
				+ "?autodownload="
				+ (mIsAutoDownload ? 1 : 0)
				+ "&autoinstall="
				+ (mIsAutoInstall ? 1 : 0)
				+ "&channleid="
				+ mChannelid
				+ "&extravia="
				+ extraVia;

		mWebView.loadUrl(mStrUrl);

		// The event name joins the host package name and the via value, e.g.
		// ANDROIDSDK.GETINFO.com.example.host.v.
		StatReporter.report("100",
				"ANDROIDSDK.GETINFO." + this.getPackageName() + "." + extraVia,
				mAppId, null);
	}

	protected void getParams(Intent paramIntent) {
		Bundle paramBundle = paramIntent.getExtras();

		if (paramBundle != null) {
			mAppId = paramBundle
					.getString(TMAssistantSDKConst.PARAM_SNG_APPID);
			mAppName = paramBundle.getString("app_name");
			if (TextUtils.isEmpty(mAppName)) {
				// A fixed fallback title is used when the caller gives no app name.
				mAppName = "应用详情";
			}
			extraVia = paramBundle.getString(TMAssistantSDKConst.PARAM_VIA);
			mPackageName = paramBundle
					.getString(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME);
			mIsAutoDownload = paramBundle.getBoolean(
					TMAssistantSDKConst.PARAM_IS_AUTO_DOWNLOAD, false);
			// Auto-install defaults to true when the extra is absent; auto-download defaults to
			// false.
			mIsAutoInstall = paramBundle.getBoolean(
					TMAssistantSDKConst.PARAM_IS_AUTO_INSTALL, true);

			mChannelid = paramBundle
					.getString(TMAssistantSDKConst.PARAM_CHANNELID);
			// A failed read or cast is only logged, and setActionListener is then not called.
			try {
				DownloadManager.getInstance().setActionListener(
						(TMAssistantActionListener) paramBundle
								.getSerializable("button_listener"));
			} catch (Exception e) {
				TMAssistantLog.error("WebAppActivity",
						"getSerializable object is null");
			}

			// These options are fixed rather than read from the extras; screen 0 and fullScreen 0
			// leave the orientation and window flags as they are.
			mShowQuickBar = 1;
			mShowDialog = 0;

			screen = 0;

			fullScreen = 0;
		} else {
			TMAssistantLog.error("WebAppActivity", "getParams extras is null");

			finish();
		}
	}

	protected void setWindow() {
		if (screen == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (screen == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (fullScreen == 1) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	private float density;

	WebView mWebView;

	protected void initUI() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		// density scales every dp size below; at density 3 the 45 dp title bar is 135 pixels tall.
		density = outMetrics.density;

		// web
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				-1, -1);

		mWebView = new WebView(this);

		mWebView.setLayoutParams(localLayoutParams);

		mRootView = new LinearLayout(this);
		// This params object is also the WebView's, so the gravity lands on both views.
		localLayoutParams.gravity = Gravity.CENTER;
		mRootView.setLayoutParams(localLayoutParams);
		mRootView.setOrientation(LinearLayout.VERTICAL);

		// title layout
		mTitleLayout = new RelativeLayout(this);
		mTitleLayout.setBackgroundColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, (int) (45 * density));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// center
		mTitleView = new TextView(this);
		mTitleView.setText(mAppName);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mTitleView.setSingleLine();
		mTitleView.setEllipsize(TruncateAt.END);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setTextColor(Color.rgb(26, 26, 26));
		// The title bar is added to the vertical root before the WebView so that it stays on top.
		mRootView.addView(mTitleLayout, params);

		// frame
		TextView titleLine = new TextView(this);
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
				-1, 3);
		lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLine.setBackgroundDrawable(DrawableLoader.loadDrawable(
				"title_line.png", this));
		mTitleLayout.addView(titleLine, lineParams2);

		ImageView closeView = new ImageView(this);
		closeView.setBackgroundDrawable(DrawableLoader.loadDrawable(
				"close.png", this));
		closeView.setOnClickListener(this);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				(int) (18 * density), (int) (18 * density));
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout closeLayout = new RelativeLayout(this);
		closeLayout.addView(closeView, params3);

		// 24 dp serves as the close area's size and left margin and as the refresh icon's right
		// margin, so the bar stays symmetric.
		int _closeLen = (int) (24 * density);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				_closeLen, _closeLen);
		params4.leftMargin = _closeLen;
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mTitleLayout.addView(closeLayout, params4);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleLayout.addView(mTitleView, titleParams);

		ImageView refreshView = new ImageView(this);
		refreshView.setId(REFRESH_ID);
		refreshView.setBackgroundColor(0x00000000);
		refreshView.setOnClickListener(this);
		refreshView.setBackgroundDrawable(DrawableLoader.loadDrawable(
				"refresh.png", this));
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				(int) (24 * density), (int) (22 * density));
		params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params9.addRule(RelativeLayout.CENTER_VERTICAL);
		params9.setMargins(0, 0, _closeLen, 0);
		mTitleLayout.addView(refreshView, params9);

		// end title layout

		mRootView.addView(mWebView);

		setContentView(mRootView);
	}

	protected void initWebView() {

		mWebView.setWebViewClient(mWebviewClient);
		mWebView.setWebChromeClient(chromeClient);
		mWebView.setDownloadListener(mWebViewDownloader);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);

		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.setOnLongClickListener(new BrowserLongClickListener(this));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);

		// Appends the API level, a fixed OpenDownloadSDK value of 1, and the host package name and
		// version code to the default user agent, which the page can read.
		StringBuilder append = new StringBuilder(
				webSettings.getUserAgentString())
				.append(" AndroidApiLevel/")
				.append(Build.VERSION.SDK)
				.append(" OpenDownloadSDK/")
				.append("1")
				.append(" hostPkgName/")
				.append(
						HostAppInfo.getInstance().getHostPackageName())
				.append(" hostVersioncode/")
				.append(
						HostAppInfo.getInstance().getHostVersionCode());

		TMAssistantLog
				.debug(LOG_TAG, "userAgent:" + append);

		webSettings.setUserAgentString(append.toString());

		// Plugins, databases, DOM storage and the app cache are turned on only above API 7; their
		// files go to private directories named storage and cache.
		if (Build.VERSION.SDK_INT > 7) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDatabasePath(getApplicationContext().getDir(
					"storage", MODE_PRIVATE).getPath());
			webSettings.setDomStorageEnabled(true);

			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(getApplicationContext().getDir("cache",
					MODE_PRIVATE).getPath());
		}

		if (Build.VERSION.SDK_INT < 16) {
		}
		if (Build.VERSION.SDK_INT >= 11) {
			// Drops the searchBoxJavaBridge_ JavaScript interface on API 11 and later, where
			// removeJavascriptInterface exists.
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		mWebView.requestFocus();
		mWebView.setFocusableInTouchMode(true);

		jsBridge = new OpenJsBridge();
		BaseInterface downloadif = new DownloadInterface(this, mWebView);
		// The DownloadInterface is registered under its own interface name and holds this activity
		// and the WebView.
		jsBridge.registerHandler(downloadif, downloadif.getInterfaceName());
	}

	/**
	 * These listeners are built during field initialization with this activity, before onCreate
	 * runs.
	 */
	protected final WebViewClient mWebviewClient = new AppWebViewClient(this);

	protected final WebChromeClient chromeClient = new AppWebChromeClient(this);

	protected final DownloadListener mWebViewDownloader = new AppDownloadListener(
			this);

	protected final OnClickListener browserButtonOnClick = new BrowserButtonClickListener(
			this);

	@Override
	protected void onStop() {
		if (Build.VERSION.SDK_INT < 16) {
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bridge and WebView are cleared after release, so dispatchTouchEvent and onKeyDown,
		// which check for null, skip them.
		if (jsBridge != null) {
			jsBridge.unregisterHandler(null);
			jsBridge = null;
		}
		if (mWebView != null) {
			mWebView.setDownloadListener(null);
			mWebView.destroy();
			mWebView = null;
		}
		mMainHandler = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returns focus to the WebView on any touch so page inputs keep receiving keys.
		if (null != mWebView && !mWebView.hasFocus()) {
			mWebView.requestFocus();
			mWebView.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// 4 is the back key; returning without calling super keeps the activity open while the
			// page has history.
			if (keyCode == 4) {
				if ((this.mWebView != null) && (this.mWebView.canGoBack())) {
					this.mWebView.goBack();
					return false;
				}
			}
		} catch (Exception ex) {
			TMAssistantLog.error(LOG_TAG, "onKeyDown");
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private int dip2px(float px) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 11 dp gives
		// 16.5 + 0.5 = 17.
		return (int) (density * px + 0.5f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case REFRESH_ID: {
			// Reloads the initial URL, not the current page, so the view returns to the detail
			// page.
			mWebView.loadUrl(mStrUrl);
			break;
		}
		default:
			// isFinishing guards against calling finish again on repeated taps.
			if (!isFinishing())
				finish();
			break;
		}
	}
}
