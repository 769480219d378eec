/*
 * Robolectric tests that walk a retail purchase from post 4's Buy button to My Orders. They cover
 * the variant page, the order summary, adding, editing, deleting and picking delivery addresses,
 * paying cash or online, and cancelling or returning orders. Screens are launched one at a time
 * from the intent started by the previous screen, and answer() hands each child's result back to
 * its parent by hand. Server state is set up or changed directly through the support's serverPost,
 * variant edits, markPaid/markDelivered and held maps. Each outcome is then checked on screen, in
 * toasts, in server orders and addresses, and in logged buy-flow events.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AddNewAddressActivity;
import com.zalrolio.zwibe.activities.AddressesListActivity;
import com.zalrolio.zwibe.activities.MyOrdersActivity;
import com.zalrolio.zwibe.activities.OrderDetailsActivity;
import com.zalrolio.zwibe.activities.OrderSummaryActivity;
import com.zalrolio.zwibe.activities.PayOnlineWebViewActivity;
import com.zalrolio.zwibe.activities.WebViewActivity;
import com.zalrolio.zwibe.utils.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Retail order, delivery addresses, pay online, my orders, cancel and return. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends ShopJobsSupport {

    /** Post 4's variant 41, kept at its one retail store: the Buy button opens the variant page. */
    private Activity variantPage() {
        // This must run before openPost so that the screens read the changed variant.
        variant(41).add("online_store_availability", new JsonArray());
        return launch(tapBuy(openPost(4)));
    }

    /** The variant page with its only option picked goes on to the order summary. */
    private OrderSummaryActivity summary() {
        Activity page = variantPage();
        RadioGroup options = (RadioGroup) page.findViewById(R.id.options);
        // RadioGroup.check takes a view id, so the first option's id is used to select it.
        options.check(options.getChildAt(0).getId());
        page.findViewById(R.id.button_continue).performClick();
        return launch(nextStarted());
    }

    private void addressOnServer(String name, String city, int isDefault) {
        // This is the support's varargs serverPost, taking field/value pairs; isDefault 1 marks
        // the address that the summary picks first.
        serverPost("/users/101/addresses", "name", name, "phone_number", "9876543210", "address_line1", "12 MG Road",
                "address_line2", "Indiranagar", "city", city, "state", "Karnataka", "pin_code", "560038",
                "address_identifier", "Home", "is_default", String.valueOf(isDefault));
    }

    private void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The child screen's result reaches the screen that asked for it. */
    private void answer(Activity parent, Intent request, Activity child) {
        // Because screens are launched separately, the child's result code and intent are
        // delivered to the parent's result handling explicitly, then the parent settles.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static List<View> rows(Activity activity, int recyclerId) {
        ViewGroup list = (ViewGroup) activity.findViewById(recyclerId);
        List<View> rows = new ArrayList<>();
        // Only rows currently laid out are children, so rows a RecyclerView has not bound are
        // absent.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    private JsonObject order(int index) {
        // The index follows the server's list order, which these tests expect to match the My
        // Orders rows, newest first.
        return serverGet("/users/101/orders", TOKEN).getAsJsonArray().get(index).getAsJsonObject();
    }

    private String events() {
        // The events logged for post 4's buy flow, flattened to a string for contains checks.
        return logged("posts/4/offline_buy_flow_event").toString();
    }

    private void tapDialogButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
    }

    @Test
    public void cashOrderAddsTheFirstAddressOnTheWay() {
        Activity page = variantPage();
        // Pressing continue before an option is picked only shows the pick-an-option toast.
        page.findViewById(R.id.button_continue).performClick();
        assertEquals(page.getString(R.string.product_variant_pick_option), ShadowToast.getTextOfLatestToast());
        RadioGroup options = (RadioGroup) page.findViewById(R.id.options);
        options.check(options.getChildAt(0).getId());
        // Two presses take the quantity from 1 to 3, which the server order confirms below.
        page.findViewById(R.id.quantity_plus).performClick();
        page.findViewById(R.id.quantity_plus).performClick();
        page.findViewById(R.id.button_continue).performClick();

        OrderSummaryActivity summary = launch(nextStarted());
        // 3 units at 899 each make ₹ 2,697.
        assertTrue(visibleTexts(summary.getWindow().getDecorView()).contains("₹ 2,697"));
        // With no address on the server, the summary starts the add-address form by itself.
        Intent add = nextStarted();
        assertEquals(AddNewAddressActivity.class.getName(), add.getComponent().getClassName());
        Activity form = launch(add);
        fill(form, R.id.name, "Asha Rao");
        // A five-digit phone fails validation, so saving shows the error toast and the form stays
        // open.
        fill(form, R.id.phone, "98765");
        fill(form, R.id.address_line_one, "12 MG Road");
        fill(form, R.id.address_line_two, "Indiranagar");
        fill(form, R.id.city, "Bengaluru");
        fill(form, R.id.state, "Karnataka");
        fill(form, R.id.pincode, "560038");
        form.findViewById(R.id.button_save).performClick();
        assertEquals("Form contains error", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.phone, "9876543210");
        form.findViewById(R.id.button_save).performClick();
        settle();
        // A valid save finishes the form; its result only reaches the summary through answer.
        assertTrue(form.isFinishing());
        answer(summary, add, form);
        String shown = ((TextView) summary.findViewById(R.id.address)).getText().toString();
        // The address shows as name, phone, both street lines, then city, state and pin, each on
        // its own line.
        assertEquals("Asha Rao\n9876543210\n12 MG Road, Indiranagar\nBengaluru, Karnataka, 560038", shown);

        summary.findViewById(R.id.returns).performClick();
        // The returns link opens a WebViewActivity while the summary stays open.
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        summary.findViewById(R.id.pay_cash).performClick();
        settle();
        assertEquals("Order placed.", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject order = order(0);
        assertEquals("COD", order.get("payment_type").getAsString());
        assertEquals(3, order.get("quantity").getAsInt());
        assertEquals("Indigo", order.get("option").getAsString());
        assertEquals("Bengaluru", order.get("city").getAsString());
        // Saving on the way created exactly one address on the server.
        assertEquals(1, serverGet("/users/101/addresses", TOKEN).getAsJsonArray().size());
        String events = events();
        assertTrue(events, events.contains("viewed_order_summary") && events.contains("clicked_add_address")
                && events.contains("clicked_cod_payment"));
    }

    @Test
    public void addressesAreEditedDeletedAndPicked() {
        addressOnServer("Asha Rao", "Mysuru", 0);
        addressOnServer("Asha at work", "Bengaluru", 1);
        OrderSummaryActivity summary = summary();
        TextView shown = (TextView) summary.findViewById(R.id.address);
        // The default address is shown even though it was added second.
        assertTrue(shown.getText().toString().startsWith("Asha at work"));

        shown.performClick();
        Intent pick = nextStarted();
        AddressesListActivity list = launch(pick);
        // Edit buttons follow list order, so index 0 is the first address added, in Mysuru.
        all(list, R.id.edit_button).get(0).performClick();
        Intent edit = nextStarted();
        Activity form = launch(edit);
        assertEquals("Mysuru", ((EditText) form.findViewById(R.id.city)).getText().toString());
        fill(form, R.id.city, "Pune");
        form.findViewById(R.id.button_save).performClick();
        settle();
        answer(list, edit, form);
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());

        // Index 1 is the default "Asha at work" address; once it is deleted, a single row is left.
        all(list, R.id.delete_button).get(1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list, R.id.recycler_view).size());

        // Tapping a row picks that address and finishes the list screen.
        rows(list, R.id.recycler_view).get(0).performClick();
        assertTrue(list.isFinishing());
        answer(summary, pick, list);
        // The summary now shows the edited address, proving the edit was saved and the picked row
        // was returned.
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("Pune"));
        JsonArray held = serverGet("/users/101/addresses", TOKEN).getAsJsonArray();
        assertEquals(1, held.size());
        assertEquals("Pune", held.get(0).getAsJsonObject().get("city").getAsString());
        // The delete event may be logged with or without a post id, so both logs are joined before
        // searching.
        assertTrue(logged("null/offline_buy_flow_event").toString() + events(),
                (logged("null/offline_buy_flow_event").toString() + events()).contains("clicked_delete_address"));
    }

    @Test
    public void payingOnlineIsPaidOnlyByTheGatewayOrFallsBackToCashOrCancel() {
        addressOnServer("Asha Rao", "Mysuru", 1);
        OrderSummaryActivity summary = summary();

        summary.findViewById(R.id.pay_online).performClick();
        settle();
        Intent pay = nextStarted();
        assertEquals(PayOnlineWebViewActivity.class.getName(), pay.getComponent().getClassName());
        PayOnlineWebViewActivity page = launch(pay);
        int paid = order(0).get("id").getAsInt();
        WebView web = (WebView) page.findViewById(R.id.wvPayOnline);
        // The order already exists with status Pending before the gateway page loads its /pay/<id>
        // URL.
        assertEquals(server.baseUrl() + "/pay/" + paid, shadowOf(web).getLastLoadedUrl());
        assertEquals("Pending", order(0).get("payment_status").getAsString());
        // The server is marked paid before the redirect, so the Credit status checked afterwards
        // comes from the server, not from the URL alone.
        server.markPaid(paid);
        // This redirect carries the order id and is handed to the page's WebViewClient as if the
        // gateway had sent it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shopapp.example/order/" + paid);
        assertEquals("Order placed. Cashback is under process.", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Credit", order(0).get("payment_status").getAsString());

        // The same summary is reused; backing out of payment offers a dialog whose positive button
        // switches the order to cash.
        summary.findViewById(R.id.pay_online).performClick();
        settle();
        page = launch(nextStarted());
        page.onBackPressed();
        settle();
        tapDialogButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Order placed by COD. Cashback is under process.", ShadowToast.getTextOfLatestToast());
        assertEquals("COD", order(0).get("payment_type").getAsString());

        summary.findViewById(R.id.pay_online).performClick();
        settle();
        page = launch(nextStarted());
        // Cancelling from the menu uses the dialog's negative button, which leads to cancelling
        // the order here.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel_order));
        tapDialogButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Your order is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELLED", order(0).get("status").getAsString());
        assertEquals("Cancelled order while paying", order(0).get("reason").getAsString());

        // An order that the store delivered meanwhile can no longer be cancelled, and the page says so.
        summary.findViewById(R.id.pay_online).performClick();
        settle();
        page = launch(nextStarted());
        // The order is marked delivered after the page opens, so the later cancel request fails
        // and the status stays DELIVERED.
        server.markDelivered(order(0).get("id").getAsInt());
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel_order));
        tapDialogButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Something went wrong with the order. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("DELIVERED", order(0).get("status").getAsString());
        String events = events();
        assertTrue(events, events.contains("clicked_back_on_online_payment") && events.contains("clicked_cancel_order"));
    }

    @Test
    public void anOnlineOrderWithNoPaymentStatusIsListedAndOpens() {
        logInWithFacebook("1001");
        // An ONLINE order sent with only some of the fields.
        serverPost("/users/101/orders", "post_id", "4", "product_variant_id", "41", "retail_store_id", "1",
                "store_branch_id", "2", "option", "Indigo", "address_line1", "12 MG Road",
                "phone_number", "9876543210", "pin_code", "570001", "payment_type", "ONLINE");
        // Sets payment_status to null directly in the server's held order map, giving the screens
        // an order with no payment status.
        Object held = this.<java.util.Map<Integer, Object>>held("orders").get(order(0).get("id").getAsInt());
        setField(held, "payment_status", null);
        MyOrdersActivity orders = launch(IntentNavigator.createMyOrdersIntent(app));
        // Such an order is listed as Processing instead of breaking the list.
        assertTrue(visibleTexts(orders.getWindow().getDecorView()).contains("Processing"));

        rows(orders, R.id.orders_recycler_view).get(0).performClick();
        Activity details = launch(nextStarted());
        assertTrue(visibleTexts(details.getWindow().getDecorView()).contains("Processing"));
    }

    @Test
    public void myOrdersCancelsAPendingOrderAndReturnsADeliveredOne() {
        logInWithFacebook("1001");
        // Two identical cash orders; order(1) is the older one.
        for (int i = 0; i < 2; i++)
            serverPost("/users/101/orders", "post_id", "4", "product_id", "4", "product_variant_id", "41",
                    "retail_store_id", "1", "store_branch_id", "2", "option", "Indigo", "quantity", "1", "price", "899",
                    "total_price", "899.0", "name", "Asha Rao", "address_line1", "12 MG Road", "address_line2", "Indiranagar",
                    "city", "Mysuru", "state", "Karnataka", "phone_number", "9876543210", "pin_code", "570001",
                    "payment_type", "COD");
        int delivered = order(1).get("id").getAsInt();
        server.markDelivered(delivered);
        MyOrdersActivity orders = launch(IntentNavigator.createMyOrdersIntent(app));
        List<String> texts = visibleTexts(orders.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Processing") && texts.contains("Delivered"));

        // Row 0 is the newer order, which is still pending and can be cancelled.
        rows(orders, R.id.orders_recycler_view).get(0).performClick();
        Intent open = nextStarted();
        OrderDetailsActivity details = launch(open);
        details.findViewById(R.id.button_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertEquals("Cancel requested", ShadowToast.getTextOfLatestToast());
        // The details screen sets RESULT_OK, and answer passes that back so the list can update.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The store has since stopped selling the bag: the delivered order's details still open.
        variant(41).add("retail_store_availability", new JsonArray());
        // The list refreshes after the result and now shows the cancelled order.
        answer(orders, open, details);
        assertTrue(visibleTexts(orders.getWindow().getDecorView()).contains("Cancelled"));

        rows(orders, R.id.orders_recycler_view).get(1).performClick();
        open = nextStarted();
        details = launch(open);
        // The details still open and show the option after the store availability change.
        assertTrue(visibleTexts(details.getWindow().getDecorView()).contains("Option: Indigo"));
        details.findViewById(R.id.button_return).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.simple_alert_yes).performClick();
        // Confirming without a reason is refused with a toast, and the dialog stays in use.
        assertEquals("Please provide a reason", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) dialog.findViewById(R.id.radio_group_options)).check(R.id.option_1);
        dialog.findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertEquals("Return requested", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELLED", order(0).get("status").getAsString());
        assertEquals("RETURNED", order(1).get("status").getAsString());
        // The stored reason is the chosen option's string text, not its id.
        assertEquals(details.getString(R.string.return_order_option_1), order(1).get("reason").getAsString());
    }
}
