/*
 * Shows the online payment page for an order in a WebView. It loads the "url" intent extra and
 * unpacks the Order from the intent's extras. A WebViewClient hands non-http links to other apps,
 * and it treats reaching a fixed https prefix as a finished payment: it shows a toast and opens My
 * Orders. Every other way out (back with no web history, the toolbar home button, the cancel menu
 * item, the logo) goes through a dialog. The dialog either switches the shared order to COD
 * through BuyService.updateOrder or cancels it through BuyService.cancelOrder, and
 * UserService.updateProductAction reports which choice was made. The order field must be set in
 * onCreate before any of these handlers can fire.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

public class PayOnlineWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView logoView;
    private ProgressBar progressBar;
    String currentUrl = "";
    private MenuItem cancelMenuItem;
    /**
     * Assigned once in onCreate from the intent bundle. Every dialog handler reads its post_id,
     * product_variant_id and id, and the COD paths overwrite its payment_type before sending it to
     * the server.
     */
    Order order;

    /**
     * Only the button labelled "COD" acts, matched case-insensitively against result.first. The
     * other button just dismisses the dialog and leaves the user on the payment page.
     */
    public void showCodDialog(){
        DialogUtils.showDialog(this, "Update Order", "Change order payment to COD?",
                null, null, -1, "COD", "Cancel",
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> result) {
                        if(result.first.equalsIgnoreCase("COD")) {
                            // The field is changed before the request is sent, so the local order
                            // stays COD even when the update fails.
                            order.payment_type = "COD";
                            BuyService.updateOrder(PayOnlineWebViewActivity.this, UserService.getCurrentUser(),
                                    order, new ResultCallback<Order>() {
                                        @Override
                                        public void onResult(Order result) {
                                            // A null Order is how updateOrder signals failure
                                            // here; a non-null one means the switch to COD was
                                            // accepted.
                                            if (result == null) {
                                                Toast.makeText(PayOnlineWebViewActivity.this, "Something went wrong with the order. Please try again.", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(PayOnlineWebViewActivity.this, "Order placed by COD. Cashback is under process.", Toast.LENGTH_LONG).show();
                                            }
                                            // My Orders opens on success and on failure alike, so
                                            // the user always leaves the payment page once COD was
                                            // chosen.
                                            IntentNavigator.openMyOrders(PayOnlineWebViewActivity.this);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, so a multi-page gateway steps back inside
        // the page. Only when there is no earlier page does the COD dialog appear.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            showCodDialog();
            // The back event is reported as soon as the dialog is shown, whatever the user picks
            // later; the empty callback ignores the response.
            UserService.updateProductAction(PayOnlineWebViewActivity.this, UserService.getCurrentUser(), String.valueOf(order.post_id), String.valueOf(order.product_variant_id), AppUtils.OrderEvent.CLICKED_BACK_ON_ONLINE_PAYMENT,
                    new ResultCallback<GenericResponse>() {
                        @Override
                        public void onResult(GenericResponse result) {

                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_online_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run first, or getSupportActionBar below would return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);
        AnalyticsTracker.trackPayOnlinePage();
        Bundle bundle = getIntent().getExtras();

        // Assigned before any listener is attached, because every dialog handler dereferences
        // order.
        order = ParcelHelper.getOrder(bundle);
        webView = (WebView) findViewById(R.id.wvPayOnline);
        logoView = (ImageView)findViewById(R.id.imgZwibeLogo);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // WebChromeClient reports progress in the range 0 to 100, so this maximum lets the value
        // be passed through unscaled.
        progressBar.setMax(100);
        String url = getIntent().getStringExtra("url");

        // Tapping the logo offers to abandon payment. "yes" is compared case-insensitively with
        // the "Yes" button, and home opens without changing the order on the server.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(PayOnlineWebViewActivity.this, "Pay Online",
                            "Are you sure you want to cancel payment", null, null, -1, "Yes",
                        "No",
                        new ResultCallback<Pair<String, String>>() {
                            @Override
                            public void onResult(Pair<String, String> result) {
                                if(result.first.equalsIgnoreCase("yes")){
                                    IntentNavigator.openHomeForUser(PayOnlineWebViewActivity.this, UserService.getCurrentUser());
                                }
                            }
                        });
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    if(url!=null && !url.startsWith("http")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }else{
                        // The fixed prefix marks the gateway's return to the shop. The toast and
                        // My Orders launch happen here, but false is still returned, so the
                        // WebView also starts loading that page.
                        if(url!=null && url.startsWith("https://www.shopapp.example")){
                            Toast.makeText(PayOnlineWebViewActivity.this,"Order placed. Cashback is under process.", Toast.LENGTH_LONG).show();
                            IntentNavigator.openMyOrders(PayOnlineWebViewActivity.this);
                        }
                        return false;
                    }
                }catch(Exception e){
                    // startActivity throws when no installed app handles the intent, so failures
                    // land here.
                    Log.e("tag",e.getMessage());
                    // A non-http link that no app opens is not loaded either.
                    return url != null && !url.startsWith("http");
                }
            }
        });

        // Scripts and DOM storage are on for the gateway page, and file access is off. The wide
        // viewport plus overview mode fit the page to the screen width.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom stays available, while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // The chrome client only feeds the bar's value; showing and hiding the bar is done by
        // onPageStarted and onPageFinished above.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }
        });

        // Resets the bar so the first load starts from empty rather than from a leftover value.
        progressBar.setProgress(0);
        webView.loadUrl(url);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment_webview, menu);
        // Stored for later use.
        this.cancelMenuItem = menu.findItem(R.id.action_cancel_order);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // Unlike onBackPressed, home skips the web-history check: it always offers COD and
            // reports the back click.
            case  android.R.id.home:
                            showCodDialog();
                            UserService.updateProductAction(PayOnlineWebViewActivity.this, UserService.getCurrentUser(), String.valueOf(order.post_id), String.valueOf(order.product_variant_id), AppUtils.OrderEvent.CLICKED_BACK_ON_ONLINE_PAYMENT,
                                    new ResultCallback<GenericResponse>() {
                                        @Override
                                        public void onResult(GenericResponse result) {

                                        }
                                    });
                break;

            // The buttons are "COD" (positive) and "Cancel Order" (negative). Only "Cancel Order"
            // cancels; every other result falls to the else branch and switches payment to COD.
            case R.id.action_cancel_order:
                DialogUtils.showDialog(PayOnlineWebViewActivity.this, "Cancel Order",
                        "Change the order to COD. You can always return it later.", null, null, -1, "COD", "Cancel Order",
                        new ResultCallback<Pair<String,String>>(){
                            @Override
                            public void onResult(Pair<String, String> result) {
                                if(result.first.equalsIgnoreCase("Cancel Order")){
                                    BuyService.cancelOrder(PayOnlineWebViewActivity.this, UserService.getCurrentUser(), order.id, "Cancelled order while paying",
                                            new ResultCallback<GenericResponse>() {
                                                @Override
                                                public void onResult(GenericResponse result) {
                                                    IntentNavigator.openMyOrders(PayOnlineWebViewActivity.this);
                                                    // My Orders is opened first in both cases. The
                                                    // success toast needs a non-null response that
                                                    // reports isSuccessful.
                                                    Toast.makeText(PayOnlineWebViewActivity.this, result != null && result.isSuccessful() ? "Your order is cancelled" : "Something went wrong with the order. Please try again.", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                    // The cancel click is reported without waiting for
                                    // cancelOrder's answer.
                                    UserService.updateProductAction(PayOnlineWebViewActivity.this, UserService.getCurrentUser(), String.valueOf(order.post_id), String.valueOf(order.product_variant_id), AppUtils.OrderEvent.CLICKED_CANCEL_ORDER,
                                            new ResultCallback<GenericResponse>() {
                                                @Override
                                                public void onResult(GenericResponse result) {

                                                }
                                            });
                                } else {
                            // This is the same COD switch as showCodDialog, but with a different
                            // success toast and the CLICKED_USE_COD_PAYMENT event.
                            order.payment_type = "COD";
                            BuyService.updateOrder(PayOnlineWebViewActivity.this, UserService.getCurrentUser(),
                                    order, new ResultCallback<Order>() {
                                        @Override
                                        public void onResult(Order result) {
                                            if (result == null) {
                                                Toast.makeText(PayOnlineWebViewActivity.this, "Something went wrong with the order. Please try again.", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(PayOnlineWebViewActivity.this, "Order placed. Cashback is under process.", Toast.LENGTH_LONG).show();
                                            }
                                            IntentNavigator.openMyOrders(PayOnlineWebViewActivity.this);
                                        }
                                    });
                            UserService.updateProductAction(PayOnlineWebViewActivity.this, UserService.getCurrentUser(), String.valueOf(order.post_id), String.valueOf(order.product_variant_id), AppUtils.OrderEvent.CLICKED_USE_COD_PAYMENT,
                                    new ResultCallback<GenericResponse>() {
                                        @Override
                                        public void onResult(GenericResponse result) {

                                        }
                                    });
        }
                    }
                });
                break;
            default:
                // Unhandled items go to the default handling, which returns its own result instead
                // of true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
