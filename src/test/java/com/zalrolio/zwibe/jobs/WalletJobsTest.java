package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.RedeemConfirmActivity;
import com.zalrolio.zwibe.activities.WalletActivity;
import com.zalrolio.zwibe.utils.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Wallet overview, claim cashback with a receipt, redeem a voucher. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends ShopJobsSupport {

    private WalletActivity wallet(String pushExtra) {
        logInWithFacebook("1001");
        Intent intent = IntentNavigator.createWalletIntent(app);
        if (pushExtra != null)
            intent.putExtra("WALLET", pushExtra);
        return launch(intent);
    }

    private List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<View> views(View root, List<View> found) {
        found.add(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                views(((android.view.ViewGroup) root).getChildAt(i), found);
        return found;
    }

    private View withText(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new java.util.ArrayList<>()))
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
                return v;
        throw new AssertionError(text + " not in " + texts(activity));
    }

    private void answer(Activity parent, Intent request, int resultCode, Intent data) {
        shadowOf(parent).receiveResult(request, resultCode, data);
        settle();
    }

    private JsonObject walletOnServer() {
        return serverGet("/users/101/wallet", TOKEN).getAsJsonObject();
    }

    @Test
    public void walletShowsTheSavedUsersCashbackAndOpensThePushedTab() {
        logInWithFacebook("1001");
        setField(this.<java.util.Map<String, Object>>held("users").get("101"), "cashback", 750);
        int opened = new com.zalrolio.zwibe.model.AppPreferences().getInt("wallet_open_counter", 0);
        Intent push = IntentNavigator.createWalletIntent(app);
        push.putExtra("WALLET", "WALLET_REDEEM_VOUCHER");
        WalletActivity wallet = launch(push);

        List<String> texts = texts(wallet);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("₹750", "Cashback", "Vouchers", "Redeemed")));
        assertTrue(texts.contains("Use it on any order at Flipkart. Valid for one year."));
        assertEquals(750, com.zalrolio.zwibe.service.UserService.getCurrentUser().cashback);
        assertEquals(2, ((android.support.v4.view.ViewPager) wallet.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(opened + 1, new com.zalrolio.zwibe.model.AppPreferences().getInt("wallet_open_counter", 0));
    }

    @Test
    public void theVoucherListIsPaddedOnlyToTheScreenBelowItsRows() {
        View row = withText(wallet(null), "Use it on any order at Amazon. Valid for one year.");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView))
            row = (View) row.getParent();
        android.view.ViewGroup list = (android.view.ViewGroup) row.getParent();
        int rows = 0;
        for (int i = 1; i < list.getChildCount() - 1; i++)
            rows += list.getChildAt(i).getHeight();
        int screen = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
        assertEquals(screen - rows, list.getChildAt(list.getChildCount() - 1).getHeight());
    }

    @Test
    public void receiptFromTheGalleryIsCroppedAndClaimed() throws IOException {
        WalletActivity wallet = wallet(null);
        String noClaims = app.getString(R.string.cashback_empty);
        assertTrue(texts(wallet).contains(noClaims));
        wallet.findViewById(R.id.button_claim_cashback).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File receipt = new File(app.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(wallet, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        Intent crop = nextStarted();
        Activity cropper = launch(crop);
        cropper.onOptionsItemSelected(new RoboMenuItem(R.id.ic_done));
        answer(wallet, crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleTexts(upload.getWindow().getDecorView()).contains("Upload Receipt"));
        upload.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(visibleTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("We will process your Cash in 24 hours."));
        JsonObject claim = walletOnServer().getAsJsonArray("claims").get(0).getAsJsonObject();
        assertEquals("requested", claim.get("status").getAsString());
        assertTrue(claim.get("image_url").getAsString().startsWith(server.baseUrl() + "/assets/uploads/"));
        // The reloaded wallet shows the new claim on its Claims page at once.
        assertTrue(texts(wallet).contains("Pending"));
        assertFalse(texts(wallet).contains(noClaims));
    }

    @Test
    public void voucherIsRedeemedOnlyUpToTheCashback() {
        setField(this.<java.util.Map<String, Object>>held("users").get("101"), "cashback", 450);
        logInWithFacebook("1001");
        // The screen is turned once, so its pages come back from the fragment manager.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, IntentNavigator.createWalletIntent(app))
                .setup().recreate().get();
        settle();
        withText(wallet, "₹500").performClick();
        assertEquals("Not enough money in wallet for redeem", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        withText(wallet, "₹100").performClick();
        Intent confirm = nextStarted();
        assertEquals(RedeemConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        Activity page = launch(confirm);
        assertEquals("9800000101", ((EditText) page.findViewById(R.id.phone)).getText().toString());
        page.findViewById(R.id.button_confirm).performClick();
        settle();
        answer(wallet, confirm, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Your voucher is on it's way!", ShadowToast.getTextOfLatestToast());
        JsonObject held = walletOnServer();
        assertEquals(350, held.getAsJsonObject("user").get("cashback").getAsInt());
        String code = held.getAsJsonArray("redeem_vouchers").get(0).getAsJsonObject().get("voucher_code").getAsString();
        assertTrue(texts(wallet).containsAll(java.util.Arrays.asList("₹350", code)));
    }
}
