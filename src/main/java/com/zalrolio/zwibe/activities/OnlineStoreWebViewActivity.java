/*
 * Shows an online store inside a WebView, with the store and a purchase-status record read from
 * the launching Intent. StoreWebViewClient decides for each navigation whether to stay in the
 * WebView, hand the link to another app, or send the page to the store's start URL, and it reports
 * page starts and finishes to onUrlChanged. onUrlChanged classifies each new URL and sends the
 * purchase status whenever the product code or status changes. PopupWebChromeClient opens
 * script-created windows as a second WebView stacked in webViewFrame, removed when it closes or
 * when navigation returns to the store host. onCreate calls setupToolbar before configuring the
 * WebView because setupToolbar assigns storeWebView, onlineStore and the progress bar.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.PackageChecker;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;

public class OnlineStoreWebViewActivity extends AppCompatActivity {

	private ProgressBar loadProgressBar;
	private ImageView logoImage;

	private FrameLayout webViewFrame;

	private WebView storeWebView;

	private OnlineStoreAvailability onlineStore;
	private WebViewPurchaseStatus purchaseStatus;
    /**
     * Set once isStoreHomeUrl matches; after that, shouldOverrideUrlLoading no longer redirects
     * home-page URLs.
     */
    private boolean homeRedirected = false;

	private WebView popupWebView;

	/**
	 * Lowercases the URL and returns true only if it holds both the store marker and
	 * "default.aspx" and has no "product". For example, ".../default.aspx" gives true and
	 * ".../product/default.aspx" gives false. A match also sets homeRedirected.
	 */
	private boolean isStoreHomeUrl(String url) {
		url = url.toLowerCase();
		if (!url.contains("forever21") || !url.contains("default.aspx") || url.contains("product")) {
			return false;
		}
        else {
            homeRedirected = true;
            return true;
        }
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

		Intent intent = getIntent();
		// Both values come from the Intent and are read immediately by the analytics call below.
		onlineStore = ParcelHelper.getOnlineStoreAvailability(intent);
		purchaseStatus = ParcelHelper.getWebViewPurchaseStatus(intent);

        AnalyticsTracker.trackOnlineStoreWebview(purchaseStatus.userId, purchaseStatus.postId, onlineStore.id, onlineStore.online_store_name);

		storeWebView = (WebView)findViewById(R.id.wvOnlineStore);
		webViewFrame = (FrameLayout)findViewById(R.id.webview_frame);

        logoImage = (ImageView)findViewById(R.id.imgZwibeLogo);
		loadProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		// WebView reports progress from 0 to 100, so this maximum lets the value be passed through
		// unchanged.
		loadProgressBar.setMax(100);

		logoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentNavigator.openHomeForUser(OnlineStoreWebViewActivity.this, UserService.getCurrentUser());
			}
		});
	}

	private class PopupWebChromeClient extends WebChromeClient {
		public void onCloseWindow(WebView window) {
			// called when a new browser window was closed
			Log.d("onCloseWindow", "called");
			// Detaches the closed window from the frame; the popup reference is cleared only if it
			// is the window that closed.
			webViewFrame.removeView(window);
			if (window == popupWebView) {
				popupWebView = null;
			}
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			// The new WebView fills the frame on top of the main view. Handing it back through the
			// WebViewTransport and sending resultMsg makes the page's new window load into it.
			// Only the latest popup is held in popupWebView.
			popupWebView = new WebView(OnlineStoreWebViewActivity.this);
			popupWebView.setVerticalScrollBarEnabled(true);
			popupWebView.setHorizontalScrollBarEnabled(true);
			popupWebView.setWebViewClient(new StoreWebViewClient());
			// A script's window.close() is reported to the popup's own chrome client.
			popupWebView.setWebChromeClient(this);
			popupWebView.getSettings().setJavaScriptEnabled(true);
			popupWebView.getSettings().setSavePassword(false);
			popupWebView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			webViewFrame.addView(popupWebView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(popupWebView);
			resultMsg.sendToTarget();

			return true;
		}

		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			loadProgressBar.setProgress(progress);
		}
	}

	private class StoreWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The bar shows while a page loads and hides when it finishes. Both events report the
			// URL, and onUrlChanged ignores a repeat of the last one.
			loadProgressBar.setVisibility(View.GONE);
			onUrlChanged(url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadProgressBar.setVisibility(View.VISIBLE);
			onUrlChanged(url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				String storeHost = Uri.parse(onlineStore.url).getHost();
				if (storeHost.startsWith("www.")) {
					storeHost = storeHost.substring(4);
				}

				String urlHost = Uri.parse(url).getHost();
				// Redirects to the store's start URL only until homeRedirected is set, and
				// isStoreHomeUrl sets it on the first match.
				if (url.toLowerCase().contains("forever21") && !homeRedirected && isStoreHomeUrl(url)) {
					view.loadUrl(onlineStore.url);

					return true;
				}
				// non-HTTP schemes are handed to an app that can open them
				else if (url != null && !url.startsWith("http")) {
					// Non-HTTP links open through an ACTION_VIEW intent, except a market: link
					// naming the package in AppUtils while that package is installed. Either way
					// true is returned, so the WebView itself never loads them.
					if (!url.startsWith("market:") ||
							!(url.contains(AppUtils.flipkartPackage) &&
									PackageChecker
											.isAppInstalled(OnlineStoreWebViewActivity.this,
													AppUtils.flipkartPackage))) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// With no explicit component, the system picks the app that handles the
						// URI.
						intent.setComponent(null);
						view.getContext().startActivity(intent);
					}

					return true;
				} else if (urlHost.contains(storeHost)) {
					// Returning to the store host closes any popup; the method then falls through
					// to return false, so the main view loads the URL.
					if(popupWebView != null) {
						popupWebView.setVisibility(View.GONE);
						webViewFrame.removeView(popupWebView);
						popupWebView = null;
					}
				} else if (urlHost.equals("m.facebook.com") || urlHost.equals("www.facebook.com")) {
					return false;
				}
				else {
					onUrlChanged(url);
					return false;
				}

			} catch (Exception e) {
				Log.e("tag", e.getMessage());
				// A non-HTTP link that no app opens is not loaded either.
				return url != null && !url.startsWith("http");
			}

			return false;
		}

	}

	/**
	 * Starts empty, so the first reported URL is always processed.
	 */
	String lastUrl = "";

	public void onUrlChanged(String url) {
		if (lastUrl.equals(url)) {
			return;
		}

		// Classifies the page through BuyService. A non-empty result means it is a tracked page,
		// and its product codes are compared with the stored ones.
		String purchaseStatusStr = BuyService.classifyAmazonPage(url);
		if (purchaseStatusStr != null && purchaseStatusStr.length() > 0) {
			// if there's an ASIN, we need to perform a comparison to see if
			// it's been updated to a new ASIN.
			String productCode = BuyService.extractAsins(url);
			// The status is sent only when the product code or the status string differs from the
			// stored record, which is updated first; the server response is ignored.
			if (!purchaseStatus.productCode.equals(productCode) ||
					!purchaseStatus.purchaseStatus.equals(purchaseStatusStr)) {
				purchaseStatus.productCode = productCode;
				purchaseStatus.purchaseStatus = purchaseStatusStr;

				BuyService.sendPurchaseStatus(this, UserService.getCurrentUser(), purchaseStatus, new ResultCallback<JsonObject>() {
					@Override
					public void onResult(JsonObject response) {
					}
				});
			}
		}
		// Updated even when nothing was sent, so the next identical report returns early.
		lastUrl = url;
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView history first and leaves the activity only when there is
		// none.
		if (storeWebView.canGoBack()) {
			storeWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		setupToolbar();

		CookieManager.getInstance().setAcceptCookie(true);

		WebSettings webSettings = storeWebView.getSettings();
		// Together with multiple-window support, lets scripts open windows, which reach
		// PopupWebChromeClient.onCreateWindow.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		// Remote debugging of web contents is enabled only when the app is built debuggable.
		WebView.setWebContentsDebuggingEnabled(
				(getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		// Both clients are set before loadUrl, so the first page's events are handled.
		storeWebView.setWebViewClient(new StoreWebViewClient());
		storeWebView.setWebChromeClient(new PopupWebChromeClient());

		loadProgressBar.setProgress(0);
		storeWebView.loadUrl(onlineStore.url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_online_store_webview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess;
		switch (item.getItemId()) {
		// The toolbar's up arrow closes this screen.
		case android.R.id.home:
			finish();
            isSuccess = true;
			break;
		default:
            isSuccess = super.onOptionsItemSelected(item);
        }

		return isSuccess;
	}
}
