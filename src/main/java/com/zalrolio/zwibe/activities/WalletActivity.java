/*
 * Shows the user's wallet as three tabs in a ViewPager under a collapsing header, and lets the
 * user send a cropped receipt photo as a cashback claim. onCreate binds the views, measures the
 * header sizes and calls loadWallet. loadWallet fetches the wallet through UserService and passes
 * its claims, vouchers and redeem vouchers into WalletPagerAdapter and its fragments. The
 * fragments report scrolling through BaseFragment.ScrollCallbacks. onScrollChanged sums the deltas
 * in shared fields and moves, scales and fades the header views from them, and onScrollIdle
 * broadcasts the page and offset locally. The claim button starts a gallery pick or a camera
 * capture, and onActivityResult sends that image to a crop and then to handleReceiptImage, which
 * uploads it and reloads on the claims tab.
 */
package com.zalrolio.zwibe.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.fragment.WalletClaimFragment;
import com.zalrolio.zwibe.fragment.WalletRedeemFragment;
import com.zalrolio.zwibe.fragment.WalletVoucherFragment;
import com.zalrolio.zwibe.model.Claim;
import com.zalrolio.zwibe.model.Redeem;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Voucher;
import com.zalrolio.zwibe.model.Wallet;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.ImageCropIntentBuilder;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.ViewAnimationHelper;
import com.zalrolio.zwibe.views.BaseFragment;
import com.zalrolio.zwibe.views.SlidingTabLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener, BaseFragment.ScrollCallbacks {

    // Upload variables
    private User currentUser;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell camera, gallery
     * and crop results apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int SELECT_FILE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * File URI that the camera writes to. The claim button also stores it in SharedData.imageUri,
     * so onActivityResult can still crop the capture if this field is null when the result
     * arrives.
     */
    private Uri pendingImageUri;
    /**
     * Gallery image URI. A camera result sets it to null, so a REQUEST_CROP retry crops the camera
     * image instead of an older gallery pick.
     */
    private Uri pickedImageUri;
    /**
     * Fixed "cropped" file in the cache directory, set in onCreate. Every crop writes to this one
     * file, so each crop replaces the one before it.
     */
    private Uri croppedUri;
    /**
     * Copied from wallet.user.cashback on each load and shown by updateCashbackLabel.
     */
    private int cashbackAmount;
    /**
     * Path of the receipt's own copy. The upload callback reads this field later, so it must stay
     * set until the claim is submitted.
     */
    private String imagePath;
    /**
     * onActivityResult passes croppedUri to handleReceiptImage when a result with this code
     * arrives with RESULT_OK.
     */
    private static final int REQUEST_CROP_RECEIPT = 6709;

    protected ViewPager viewPager;
    /**
     * The array order sets the tab positions and getCount. getItem's switch must follow it: 0
     * builds the claims fragment, 1 the WalletRedeemFragment and 2 the WalletVoucherFragment.
     */
    int tabTitleIds[] = {
            R.string.wallet_title_2,
            R.string.wallet_title_3, // Vouchers
            R.string.wallet_title_1,
    };
    protected WalletPagerAdapter pagerAdapter;

    /**
     * Starting guesses that positionOverflowButton replaces with the measured title box top and
     * height after the first layout. onScrollChanged uses these values until then.
     */
    protected int titleBoxTop = 380;
    protected float titleBoxHeight = 200f;
    /**
     * How far the header box can still slide up after the title has collapsed: fabSize plus the
     * tab strip height, measured in positionOverflowButton.
     */
    protected float scrollRange = 0;
    /**
     * Sum of dy over all pages. Each call compares it with previousScrollTotal to get the scroll
     * direction.
     */
    protected int scrollTotal = 0;
    protected int previousScrollTotal = 0;
    protected int currentPage = 0;
    /**
     * Scroll offset for page 0 only. It can go negative on overscroll, and it is set to
     * headerHeight while another page scrolls.
     */
    protected int pageScrollOffset = 0;
    /**
     * Header box translation while it is coming back into view. A value of 1.0 means the header
     * follows headerTranslationValue; zero or less means the box follows dy directly.
     */
    protected float headerProgress = 1.0f;

    protected float titleTranslationMax;
    protected float overflowTranslation;
    protected float titleTranslationMin;
    /**
     * Offset on page 0 where the collapse animations start; onCreate sets it to headerHeight / 4.
     */
    protected float collapseThreshold;
    protected RelativeLayout headerBox;
    protected View titleBackground;
    protected CardView claimCard;
    protected LinearLayout claimLayout;
    protected ImageView headerImage;
    protected TextView cashbackAmountText;
    protected TextView titleText;
    protected ImageView backButton;
    protected LinearLayout titleBox;
    protected Button claimButton;
    /**
     * wallet_header_size in pixels, capped at the screen height by computeHeaderHeight.
     */
    protected int headerHeight;
    protected SlidingTabLayout slidingTabs;
    protected ImageView overflowButton;
    protected int fabSize;
    /**
     * Action bar text size divided by title text size, which is the smallest scale of the overflow
     * button. For example, 20 px / 40 px gives 0.5.
     */
    protected double actionBarTextRatio;

    /**
     * Clamped linear mapping. Below start it returns startValue, above end it returns endValue,
     * and in between it blends the two by (fraction - start) / (end - start). For example,
     * fraction 150, start 100, end 200, values 1.0 to 0.5 gives t = 0.5 and a result of 0.75.
     */
    private double interpolate(float fraction, float start, float end, double startValue, double endValue) {
        {
            double value;
            if (fraction < start) {
                value = startValue;
            } else if (fraction > end) {
                value = endValue;
            } else {
                value = (startValue * (1 - ((fraction - start) / (end - start))))
                        + (endValue * ((fraction - start) / (end - start)));
            }
            return value;
        }
    }

    /**
     * Becomes true after a voucher is redeemed and stays true for the life of the activity. Every
     * tab-2 fragment built after that gets refresh = true.
     */
    private boolean refreshRequested = false;

    /**
     * Keeps the wallet lists and builds one fragment per tab from them. FragmentPagerAdapter calls
     * getItem only when the fragment manager has no fragment tagged "android:switcher:<pager
     * id>:<position>". Later data therefore reaches existing fragments through refreshRedeemList.
     */
    private class WalletPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the last tab-2 fragment built by getItem(). It stays null while position 2 has not been
         * built here, as when the fragment manager restored the page; refreshRedeemList then
         * looks the page up by the pager's tag.
         */
        WalletVoucherFragment redeemFragment;
        /**
         * Last tab-0 fragment built by getItem. It is null when the fragment manager restored the
         * page instead.
         */
        WalletClaimFragment claimFragment;
        /**
         * Empty starting lists; bindWallet in the constructor replaces them at once.
         */
        private List<Claim> claims = new ArrayList<>();
        private List<Voucher> vouchers = new ArrayList<>();
        private List<Redeem> redeemVouchers = new ArrayList<>();

        public WalletPagerAdapter(FragmentManager fm, Wallet wallet) {
            super(fm);
            bindWallet(wallet);
        }

        /**
         * Points the adapter at the new wallet's lists by reference. It also saves wallet.user
         * through UserService on every load.
         */
        private void bindWallet(Wallet wallet) {
            this.vouchers = wallet.vouchers;
            this.claims = wallet.claims;
            this.redeemVouchers = wallet.redeem_vouchers;
            UserService.saveUser(wallet.user);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0..2; getCount limits positions to three.
            BaseFragment fragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    // Claims
                    fragment = claimFragment = new WalletClaimFragment();
                    bundle = new Bundle();
                    // Arguments are packed only when the fragment is built, so fresh data must be
                    // pushed in through refreshRedeemList.
                    ParcelHelper.putClaims(bundle, claims);
                    fragment.setArguments(bundle);
                break;
                case 1:
                    // Vouchers
                    fragment = new WalletRedeemFragment();
                    bundle = new Bundle();
                    // Passes the wallet's vouchers list, through putRedeems, to the
                    // WalletRedeemFragment on tab 1.
                    ParcelHelper.putRedeems(bundle, vouchers);
                    fragment.setArguments(bundle);
                break;
                case 2:
                    // Redeem vouchers
                    redeemFragment = new WalletVoucherFragment();
                    bundle = new Bundle();
                    ParcelHelper.putVouchers(bundle, redeemVouchers);
                    // Tells a newly built tab-2 fragment whether a voucher redemption caused this
                    // load.
                    bundle.putBoolean("refresh", refreshRequested);
                    redeemFragment.setArguments(bundle);
                    fragment = redeemFragment;
                break;

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitleIds[position]);
        }

        @Override
        public int getCount() {
            return tabTitleIds.length;
        }

        /**
         * Pushes the adapter's current redeem list and claims into the existing tab-2 and claims
         * fragments, because a reload alone does not rebuild them.
         */
        public void refreshRedeemList() {
            // Both lookups must find a fragment, or the calls below throw NullPointerException.
            // loadWallet's offscreen limit of 2 keeps all three pages created.
            if (redeemFragment == null) redeemFragment = (WalletVoucherFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
            if (claimFragment == null) claimFragment = (WalletClaimFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
            // Raw cast: the wallet's redeem_vouchers list must be an ArrayList at runtime, or this
            // line throws ClassCastException.
            redeemFragment.showRedeems((ArrayList)redeemVouchers);
            claimFragment.setClaims(claims);
        }
    }

    /**
     * Turns the cropped image into a file path and copies it into a new app picture file. It then
     * shows the upload dialog and, if the user confirms, submits the claim and reloads the wallet.
     */
    private void handleReceiptImage(Uri croppedUri) {

        // A content URI is resolved through BitmapDecoder. The file URI made in onCreate takes the
        // getPath branch.
        if(croppedUri.toString().startsWith("content")) {
            imagePath = BitmapDecoder.getRealPathFromUri(this, croppedUri);

        }  else {
            imagePath = croppedUri.getPath();
        }


        // Gives the receipt its own file, apart from the shared "cropped" cache file that the next
        // crop overwrites.
        File picturesDirectory = ImageFileUtils.createAppPictureFile(this);
        ImageFileUtils.copyFile(imagePath, picturesDirectory);
        imagePath = picturesDirectory.getPath();
        if(imagePath != null) {
            // With a stored phone number the dialog gets input type -1 and an empty hint. Only
            // when the number is missing or empty does it ask for a phone number.
            int phoneInputType = -1;
            String phoneHint = "";
            if (AppPrefs.getUserPhoneNumber() == null || AppPrefs.getUserPhoneNumber().length() <= 0) {
                phoneHint = "Enter phone Number";
                phoneInputType = InputType.TYPE_CLASS_PHONE;
            }
            DialogUtils.showInputDialog(this, getResources().getString(R.string.upload_receipt_title), "", imagePath, phoneHint, phoneInputType,
                    getResources().getString(R.string.button_upload), getResources().getString(R.string.button_cancel),
                    new ResultCallback<Pair<String, String>>() {


                        @Override
                        public void onResult(final Pair<String, String> result) {
                            // Only the upload choice continues; result.second holds the phone text
                            // the user typed.
                            if(result.first.equalsIgnoreCase("Upload")){
                                // A non-empty entry is saved as the user's phone number. The entry
                                // is sent with the claim whatever its value.
                                if(result.second != null && result.second.length() > 0){
                                    AppPrefs.setUserPhoneNumber(result.second);
                                }
                                // onResult and onDone both dismiss this dialog, so it closes after
                                // a success and after a network error.
                                final AlertDialog progressDialog = DialogUtils.showProgressDialog(WalletActivity.this, false);
                                UserService.submitClaimWithImage(WalletActivity.this, UserService.getCurrentUser(), imagePath,
                                        result.second,
                                        new ResultCallback<JsonObject>() {

                                            @Override
                                            public void onResult(JsonObject response) {
                                                progressDialog.dismiss();
                                                // Reloads on the claims page, not as the first load,
                                                // so the launch intent is not handled a second time.
                                                loadWallet(false, 0);
                                                DialogUtils.showMessageDialog(WalletActivity.this, "Cash",
                                                        "We will process your Cash in 24 hours.", "Cool");
                                            }

                                            @Override
                                            public void onDone(boolean isNetworkError) {
                                                progressDialog.dismiss();
                                            }
                                        });
                            }
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "Unable to retrieve image",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * isFirstLoad is true only for the first load from onCreate. That load positions the overflow
     * button and applies the launch intent. Later loads pass false and refresh the redeem list.
     * itemNo is the page to show.
     */
    private void loadWallet(boolean isFirstLoad, int itemNo) {
        final AlertDialog progressDialog = DialogUtils.showProgressDialog(this, true);
        UserService.fetchWallet(this, this.currentUser, new ResultCallback<Wallet>() {

            @Override
            public void onResult(Wallet result) {
                progressDialog.dismiss();

                // Create the adapter
                if (pagerAdapter == null) {
                    // The adapter is built once. Later loads rebind the lists into the same
                    // adapter, so the fragment tags stay the same.
                    pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager(), result);
                } else {
                    pagerAdapter.bindWallet(result);
                }

                viewPager.setAdapter(pagerAdapter);
                // With three tabs, a limit of 2 keeps every page's fragment alive from any
                // selected page.
                viewPager.setOffscreenPageLimit(2);

                // Give the SlidingTabLayout the ViewPager
                slidingTabs.setViewPager(viewPager);
                cashbackAmount = result.user.cashback;
                updateCashbackLabel();
                // On the first load handleLaunchIntent can then move to another tab. For example,
                // WALLET_REDEEM_VOUCHER moves to tab 2.
                viewPager.setCurrentItem(itemNo);
if(isFirstLoad) {
    // Position the overflow button
    positionOverflowButton();

    // Handle deep link from notifications
    final Intent intent = getIntent();
    handleLaunchIntent(intent);
}else{
    viewPager.setCurrentItem(itemNo);
    // The fragments already exist, so the new lists must be pushed into them directly.
    pagerAdapter.refreshRedeemList();
}
                // FragmentPagerAdapter's default getItemPosition reports every page as unchanged,
                // so this call does not rebuild the fragments.
                pagerAdapter.notifyDataSetChanged();
            }
        });
}

    /**
     * Handle deep links from notifications
     */
    private void handleLaunchIntent(Intent intent) {
        // The "WALLET" extra holds the name of a WalletClaimStatus constant. valueOf throws
        // IllegalArgumentException for any other non-empty text.
        final String notif = intent.getStringExtra("WALLET");
        if (notif != null && notif.length() > 0) {
            final AppUtils.WalletClaimStatus status = AppUtils.WalletClaimStatus.valueOf(notif);
            switch (status) {
                case WALLET_COMPLETED_CLAIM:
                    viewPager.setCurrentItem(0);
                break;
                case WALLET_NEW_CLAIM:
                    viewPager.setCurrentItem(0);
                break;
                case WALLET_REDEEM_VOUCHER:
                    viewPager.setCurrentItem(2);
                break;
                case WALLET_REJECTED_CLAIM:
                    viewPager.setCurrentItem(0);
                break;
                default:
                break;
            }
        }
        // When the intent carries a push notification id, the wallet notification type is reported
        // to the server and the response is ignored.
        if(getIntent().getIntExtra(AppUtils.pushNotificationIdKey, -1) != -1){
            UserService.sendNotificationType(this, UserService.getCurrentUser(),
                    AppUtils.walletNotificationType,
                    new ResultCallback<JsonObject>() {
                        @Override
                        public void onResult(JsonObject result) {
                        }
                    });
        }
    }

    private void setHeaderElevation(int elevation) {
        // API levels above 21 call View.setElevation directly; API 21 and below go through
        // ViewCompat.
        if (Build.VERSION.SDK_INT > 21) {
            overflowButton.setElevation(elevation);
            slidingTabs.setElevation(elevation);
            titleBackground.setElevation(elevation);
            titleBox.setElevation(elevation);
        } else {
            ViewCompat.setElevation(overflowButton, elevation);
            ViewCompat.setElevation(slidingTabs, elevation);
            ViewCompat.setElevation(titleBackground, elevation);
            ViewCompat.setElevation(titleBox, elevation);
        }
    }

    private void updateCashbackLabel(){
        // Label is the rupee string resource followed by the whole-number amount.
        cashbackAmountText.setText(getResources().getString(R.string.rupee) + String.valueOf(cashbackAmount));
    }

    /**
     * Sends the current page and the scroll offset, clamped to 0 or more, as a local broadcast.
     */
    private void broadcastScrollPosition() {
        Intent intent = new Intent("lesson_to_module_broadcast");
        intent.putExtra("key_lesson_broadcast_type", "broadcast_lesson_update_module_scroll_position");
        intent.putExtra("key_scroll_position", getCurrentPage());
        intent.putExtra("key_offset_position", getScrollOffset());
        // Broadcast the scroll offset locally.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Caps headerHeight at the screen height and shrinks headerBox to match. For example, a 900 px
     * header on an 800 px screen becomes 800 px. It must run before onCreate computes
     * collapseThreshold.
     */
    private void computeHeaderHeight(){
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int screenHeight = size.y;
        headerHeight = AppUtils.getDimensionPixelSize(this, R.dimen.wallet_header_size);
        if (headerHeight > screenHeight) {
            headerHeight = screenHeight;
            final RelativeLayout.LayoutParams headerParams =
                    (RelativeLayout.LayoutParams)headerBox.getLayoutParams();
            headerParams.height = screenHeight;
        }
    }

    /**
     * Waits for titleBox's first layout to measure real positions. It then stores them for
     * onScrollChanged and puts the overflow button's top margin at y + height / 4, for example 380
     * + 200 / 4 = 430.
     */
    private void positionOverflowButton() {
        final int buttonMargin =
                AppUtils.getDimensionPixelSize(this, R.dimen.text_vertical_padding);
        titleBox.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float y = titleBox.getY();
                        titleBoxHeight = titleBox.getHeight();
                        titleBoxTop = Math.round(y);
                        scrollRange = fabSize + slidingTabs.getHeight();
                        float translationRestPosition = y + titleBoxHeight / 4f;
                        ((RelativeLayout.LayoutParams)overflowButton.getLayoutParams())
                                .setMargins(0, Math.round(translationRestPosition), buttonMargin, 0);
                        // Removing the listener makes this measuring pass run only once.
                        titleBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    }

    private void setupTabs() {
        for (int i = 0; i < tabTitleIds.length; i++) {
            slidingTabs.setContentDescription(i, getString(tabTitleIds[i]));
        }
    }

    @Override
    public void onScrollChanged(int page, int l, int t, int dy) {
        scrollTotal += dy;
        currentPage = page;
        titleTranslationMax = titleBoxTop + titleBoxHeight / 2 - fabSize / 2;
        overflowTranslation = titleBoxTop + titleBoxHeight/2 - (fabSize - overflowButton.getHeight()) / 2;
        titleTranslationMin = titleBoxTop + (titleBoxHeight - fabSize);

        // Restrict interaction to the first page
        if (page == 0) {
            pageScrollOffset += dy;

            // translation caps the parallax at titleTranslationMax, and slideUp caps the title's
            // slide at titleTranslationMin.
            float translation = Math.min(pageScrollOffset, titleTranslationMax);
            float slideUp = Math.min(
                    pageScrollOffset,
                    titleTranslationMin);
            if (pageScrollOffset >= 0) {

                // Scale stays 1.0 until collapseThreshold and reaches actionBarTextRatio at
                // titleTranslationMin. For example, threshold 150, min 524, offset 337 and ratio
                // 0.5 give 0.75.
                double fabResizeValue = interpolate(
                        pageScrollOffset, collapseThreshold, titleTranslationMin,
                        1.0, actionBarTextRatio);
                ViewAnimationHelper.setScaleY(overflowButton, (float)fabResizeValue);
                ViewAnimationHelper.setScaleX(overflowButton, (float)fabResizeValue);
                ViewAnimationHelper.setPivotY(overflowButton, 0);
                ViewAnimationHelper.setPivotY(overflowButton, 0);

                // Fade the claim layout in four phases
                double fabAlphaValue = interpolate(
                    pageScrollOffset, collapseThreshold, titleTranslationMax,
                    1.0, 0.0);
                // The value runs from 1 at collapseThreshold down to 0 at titleTranslationMax. The
                // title background takes the reverse, so it appears as the claim layout fades out.
                ViewAnimationHelper.setAlpha(titleBackground, (float)(1.0d - fabAlphaValue));
                if(fabAlphaValue < 0.94f && fabAlphaValue > 0.6f){
                    // In the four lower bands the claim card is hidden and the layout is dimmed
                    // more. For example, a value of 0.5 falls in the 0.4 to 0.6 band and gives
                    // layout alpha 0.25.
                    ViewAnimationHelper.setAlpha(claimLayout, (float) fabAlphaValue/1.2f);
                    ViewAnimationHelper.setAlpha(claimCard, 0f);
                }else if(fabAlphaValue < 0.6f && fabAlphaValue > 0.4f){
                    ViewAnimationHelper.setAlpha(claimLayout, (float) fabAlphaValue/2);
                    ViewAnimationHelper.setAlpha(claimCard, 0f);
                }else if(fabAlphaValue < 0.4f && fabAlphaValue > 0.2f){
                    ViewAnimationHelper.setAlpha(claimLayout, (float) fabAlphaValue/3);
                    ViewAnimationHelper.setAlpha(claimCard, 0f);
                }else if(fabAlphaValue < 0.2f){
                    ViewAnimationHelper.setAlpha(claimLayout, (float) fabAlphaValue/4);
                    ViewAnimationHelper.setAlpha(claimCard, 0f);
                }else {
                    ViewAnimationHelper.setAlpha(claimLayout, (float) fabAlphaValue);
                    ViewAnimationHelper.setAlpha(claimCard, (float) fabAlphaValue);
                }

                // The factor runs from 1 down to max / min. At full collapse the title therefore
                // moves by 524 × 452 / 524 = 452, which is titleTranslationMax.
                double titleTranslationValue = interpolate(
                        pageScrollOffset, collapseThreshold, titleTranslationMin,
                        1.0, titleTranslationMax / titleTranslationMin);
                titleBox.setTranslationY((float) (-slideUp * titleTranslationValue));
                overflowButton.setTranslationY((float) (-slideUp * titleTranslationValue));
                titleBackground.setTranslationY(-slideUp);
                slidingTabs.setTranslationY(-slideUp);
                // The header image moves at half speed for a parallax effect.
                headerImage.setTranslationY(-translation * 0.5f);
                setHeaderElevation(0);

                // Stays 0 until the offset reaches titleTranslationMin, then grows to scrollRange
                // over the next scrollRange pixels, pushing the header box up.
                final double headerTranslationValue = interpolate(
                        pageScrollOffset,
                        titleTranslationMin,
                        titleTranslationMin + scrollRange,
                        0.0,
                        scrollRange);

                // Scrolling down resets the header to follow headerTranslationValue.
                if (previousScrollTotal < scrollTotal) {
                    headerProgress = 1.0f;
                }

                // A zero or negative value is left over from scrolling another page upward. The
                // box then follows dy until it is back at 0.
                if (headerProgress <= 0) {
                    headerProgress -= dy;

                    if (headerProgress > 0) {
                        headerProgress = 0;
                    }

                    headerBox.setTranslationY(headerProgress);
                } else {
                    headerBox.setTranslationY(-(float)headerTranslationValue);
                }
            } else {
                // Overscroll above the top returns every header view to its rest position.
                titleBox.setTranslationY(0);
                overflowButton.setTranslationY(0);

                titleBackground.setTranslationY(0);
                slidingTabs.setTranslationY(0);
                headerImage.setTranslationY(0);
                headerBox.setTranslationY(0);
            }
        } else {
            // Treats page 0 as scrolled by a full header height, so the header views below are
            // held in their collapsed positions.
            pageScrollOffset = headerHeight;

            titleBox.setTranslationY(-titleTranslationMax);
            overflowButton.setTranslationY(-titleTranslationMax);

            titleBackground.setTranslationY(-titleTranslationMin);
            slidingTabs.setTranslationY(-titleTranslationMin);
            headerImage.setTranslationY(-titleBoxTop * 0.5f);

            // Scrolling up brings the header box down by dy until it reaches 0. It records the
            // position in headerProgress and turns on the toolbar elevation.
            if (previousScrollTotal > scrollTotal) {
                float translationMax = 0.0f;
                float translationY = headerBox.getTranslationY() - dy;

                if (translationY < translationMax) {
                    headerBox.setTranslationY(translationY);
                    headerProgress = translationY;
                } else {
                    headerProgress = 0f;
                    headerBox.setTranslationY(0f);
                }
                setHeaderElevation(getResources().
                        getInteger(R.integer.toolbar_elevation));
            } else if (previousScrollTotal != scrollTotal) {
                headerProgress = 1f;
                float translationMax = -scrollRange;
                float translationY = headerBox.getTranslationY() - dy;

                if (translationY < 0f && translationY > translationMax) {
                    headerBox.setTranslationY(translationY);
                } else if (translationY > translationMax) {
                    headerBox.setTranslationY(translationMax);
                } else {
                    headerBox.setTranslationY(translationMax);
                }
            }
        }
        // Saved so that the next call's comparison gives the sign of its dy.
        previousScrollTotal = scrollTotal;
    }

    @Override
    public void onScrollIdle(int page) {
        if (page == 0) {
            if (pageScrollOffset < 0) {
                pageScrollOffset = 0;
            }
            broadcastScrollPosition();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getScrollOffset() {
        return Math.max(pageScrollOffset, 0);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked for any request code. It shows a toast and reloads on tab 2 with
        // refreshRequested set.
        if (resultCode == AppUtils.voucherRedeemedResultCode) {
            Toast.makeText(this, "Your voucher is on it's way!", Toast.LENGTH_LONG).show();
refreshRequested = true;
            loadWallet(false, 2);
        }
        if (requestCode == REQUEST_CAMERA) {
            if(resultCode == RESULT_OK){
                // Cleared so that a later REQUEST_CROP retry crops the camera image.
                pickedImageUri = null;

                if (pendingImageUri != null) {
                    // Crop the image
                    ImageCropIntentBuilder.create(pendingImageUri, croppedUri)
                            .start(this);
                    AnalyticsTracker.trackViewCameraPage();
                }
                else if (SharedData.imageUri != null){
                    pendingImageUri = SharedData.imageUri;

                    // Crop the image
                    ImageCropIntentBuilder.create(pendingImageUri, croppedUri)
                            .start(this);
                    AnalyticsTracker.trackViewCameraPage();
                }else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_error), Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == SELECT_FILE) {
            if (resultCode == RESULT_OK) {
                // The gallery returns the chosen image's content URI in data.
                pickedImageUri = data.getData();

                // Crop the image
                AnalyticsTracker.trackViewGalleryPage();
                ImageCropIntentBuilder.create(pickedImageUri, croppedUri)
                        .start(this);
            }
        }
        if (requestCode == REQUEST_CROP_RECEIPT && resultCode == RESULT_OK) {
            handleReceiptImage(croppedUri);

        }
        // Crop again from the picked or captured image
        if (requestCode == REQUEST_CROP && !SharedData.isDataLoaded) {
            // A gallery pick takes precedence over the camera image when cropping again.
            if(pickedImageUri != null)
            ImageCropIntentBuilder.create(pickedImageUri, croppedUri).start(this);
        else{
                ImageCropIntentBuilder.create(pendingImageUri, croppedUri).start(this);
            }
        }
        // Cleared after every result, whichever request it answers.
        SharedData.isDataLoaded = false;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; it closes the activity.
        switch (view.getId()) {
            case R.id.back_button_icon_temp:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        AnalyticsTracker.trackWalletPage();

        AppPrefs.incrementWalletOpenCount();

        currentUser = UserService.getCurrentUser();

        headerBox = (RelativeLayout) findViewById(R.id.header_box);
        headerImage = (ImageView) findViewById(R.id.header_image);
        backButton = (ImageView) findViewById(R.id.back_button_icon_temp);
        backButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBox = (LinearLayout) findViewById(R.id.title_box);
        titleText = (TextView) findViewById(R.id.title_text_temp);
        titleBackground = findViewById(R.id.title_background);
        claimButton = (Button) findViewById(R.id.button_claim_cashback);
        claimLayout = (LinearLayout) findViewById(R.id.layout_claim_cashback);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        overflowButton = (ImageView) findViewById(R.id.overflow_button);
        cashbackAmountText = (TextView) findViewById(R.id.cashback_amount_temp);
        claimCard = (CardView) findViewById(R.id.button_claim_cashback_card);
        croppedUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

        computeHeaderHeight();

        fabSize = AppUtils.getDimensionPixelSize(this, R.dimen.wallet_large_fab_size);

        int actionBarTextSize = AppUtils.getDimensionPixelSize(this, R.dimen.wallet_action_bar_text_size);
        int largeTextSize = AppUtils.getDimensionPixelSize(this, R.dimen.wallet_title_text_size);
        // The cast to double keeps the ratio fractional, for example 20 / 40 = 0.5 rather than 0.
        actionBarTextRatio = (double)actionBarTextSize / largeTextSize;

        // Integer division: a headerHeight of 600 or 601 both give 150.
        collapseThreshold = headerHeight / 4;

        // Set custom tab height to match action bar height
        int actionBarHeight = AppUtils.getDimensionPixelSize(this, R.dimen.wallet_small_tab_size);
        RelativeLayout.LayoutParams tabBarParams =
                (RelativeLayout.LayoutParams)titleBackground.getLayoutParams();
        // Sets the tab background's height to the small tab size before the first layout.
        tabBarParams.height = actionBarHeight;

        // Customize tab sliding underline colors
        slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        Resources resources = getResources();
        slidingTabs.setSelectedIndicatorColors(
                resources.getColor(R.color.teal));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setBackgroundResource(R.color.white);

        // Tab content descriptions are set here, before loadWallet attaches the pager to the tabs.
        setupTabs();

        // Load user's wallet
        loadWallet(true, 0);

        // Claim cashback

        claimButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's two buttons are the gallery and camera sources; result.first is the
                // button the user chose.
                final String title =
                        getResources().getString(R.string.claim_cashback_dialog_title);
                DialogUtils.showInputDialog(WalletActivity.this,
                        title,
                        AppUtils.claimCashbackDialogMessage, null, null, -1,
                        AppUtils.gallerySource, AppUtils.cameraSource,
                        new ResultCallback<Pair<String, String>>() {
                            @Override
                            public void onResult(final Pair<String, String> result) {

                                // Any choice other than the gallery label starts the camera.
                                if(result.first.equalsIgnoreCase(AppUtils.gallerySource)){
                                    final Intent gallery = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(gallery, SELECT_FILE);
                                }else{
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT makes the camera write the full image to this
                                    // file. onActivityResult then reads the stored URI rather than
                                    // the result intent.
                                    pendingImageUri = Uri.fromFile(ImageFileUtils.createPictureFile());

                                    // Store the file path
                                    SharedData.imageUri = pendingImageUri;
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);

                                    startActivityForResult(intent, REQUEST_CAMERA);
                                }
                            }
                        });
            }
        });

    }

}
