/*
 * Confirms a purchase before it is placed, from a variant, post id, option, quantity and store
 * index in the intent's "args" bundle. It shows the product, store and computed total, plus a
 * delivery address, and offers cash or online payment. Addresses arrive asynchronously;
 * updateAddress picks the default one or the first, and onActivityResult replaces the choice when
 * the address screens return. onClick builds an Order from the selected address and the chosen
 * store entry and sends it through BuyService.placeOrder. A cash order then opens the orders list,
 * an online order the payment page. The screen view and each payment click are also reported
 * through UserService.updateProductAction with empty callbacks.
 */
package com.zalrolio.zwibe.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.ToastHelper;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderSummaryActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView optionName, retailerName, addressText, billAmount, variantName, quantityText, changeLabel;
    private Button cashButton, onlineButton, addAddressButton;
    private ProductVariant productVariant;
    /**
     * Starts empty and is replaced by the fetched list or by lists returned from the address
     * screens; it is handed to those screens when they open.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Null until an address is known; onClick refuses to build an order while it is null.
     */
    private Address selectedAddress;
    private ImageView productImage;
    private String option, postId;
    private int quantity;
    /**
     * Index into the variant's retail_store_availability list, chosen on the screen that started
     * this one.
     */
    private int storeIndex;
    private RetailStoreAvailability storeAvailability;
    /**
     * Computed once in onCreate and reused by onClick as the order total.
     */
    private double totalPrice;
    private LinearLayout returnsLayout,deliveryLayout;

    /**
     * With a non-empty list the loop does not stop at the first match, so the last entry with
     * is_default == 1 wins: defaults at positions 1 and 3 select position 3. If none is default,
     * an earlier selection is kept, else the first entry is taken.
     */
    private void updateAddress(List<Address> addressList){
        if (addressList.size() > 0) {
            this.addresses = addressList;
            for (Address address : addresses) {
                if (address.is_default == 1) {
                    selectedAddress = address;
                }
            }
            if (selectedAddress == null) {
                selectedAddress = addresses.get(0);
            }

            String address = selectedAddress.name;
            address += "\n" + selectedAddress.phone_number;
            address += "\n" + selectedAddress.address_line1 + ", " + selectedAddress.address_line2;
            address += "\n" + selectedAddress.city + ", " + selectedAddress.state + ", " + selectedAddress.pin_code;
            addressText.setText(address);

        } else {
            // An empty list clears the selection and hides the address and change label, then
            // opens the add-address screen right away through the button's listener.
            selectedAddress = null;
            addressText.setVisibility(View.GONE);
            addAddressButton.setVisibility(View.VISIBLE);
            addAddressButton.callOnClick();

            changeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * RESULT_OK returns a full list plus the chosen "address_index", which selects from that list;
     * the address views are rebuilt and the add button hidden once an address exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            addresses = ParcelHelper.getAddresses(extras);
            int addressIndex = extras.getInt("address_index", -1);
            selectedAddress = addresses.get(addressIndex);
            if (selectedAddress != null) {
                addressText.setVisibility(View.VISIBLE);
                String selAddress = selectedAddress.name;
                selAddress += "\n" + selectedAddress.phone_number;
                selAddress += "\n" + selectedAddress.address_line1 + ", " + selectedAddress.address_line2;
                selAddress += "\n" + selectedAddress.city + ", " + selectedAddress.state + ", " + selectedAddress.pin_code;
                addressText.setText(selAddress);
                changeLabel.setVisibility(View.VISIBLE);

                if (addAddressButton.getVisibility() == View.VISIBLE) {
                    addAddressButton.setVisibility(View.GONE);
                }
            }
        }
        // A result code equal to AppUtils.addressListResultCode carries only a list, so the address
        // is chosen again through updateAddress.
        if(resultCode == AppUtils.addressListResultCode) {
            addresses = ParcelHelper.getAddresses(data.getExtras());
            updateAddress(addresses);
        }
    }

    @Override
    public void onClick(View v) {
        // The order copies the chosen store entry, the variant id, option, quantity and every
        // field of the selected address.
        if (selectedAddress != null) {
            Order order = new Order();
            // postId travels as a string in the bundle and is parsed to an int here.
            order.post_id = Integer.parseInt(postId);
            order.product_id = storeAvailability.product_id;
            order.product_variant_id = productVariant.id;
            order.retail_store_id = storeAvailability.retail_store_id;
            order.store_branch_id = storeAvailability.store_branch_id;
            order.option = option;
            order.quantity = quantity;
            // Sent unrounded: price "499.50" and quantity 3 give "1498.5", as the screen shows it
            // ("1,498.5").
            order.total_price = String.valueOf(totalPrice);
            order.price = storeAvailability.price;
            order.name = selectedAddress.name;
            order.address_line1 = selectedAddress.address_line1;
            order.address_line2 = selectedAddress.address_line2;
            order.city = selectedAddress.city;
            order.state = selectedAddress.state;
            order.phone_number = selectedAddress.phone_number;
            order.pin_code = selectedAddress.pin_code;

            // One progress dialog serves both payment branches and is dismissed in onResult or
            // onDone.
            final AlertDialog dialog = DialogUtils.showProgressDialog(this, false);

            switch (v.getId()) {
                case R.id.pay_cash:
                    // Cash orders go to the orders list whether or not a result came back; only
                    // the toast differs.
                    order.payment_type = "COD";
                    BuyService.placeOrder(this, UserService.getCurrentUser(), order, new ResultCallback<Order>() {
                        @Override
                        public void onResult(Order result) {
                            dialog.dismiss();

                            if (result == null) {
                                Toast.makeText(OrderSummaryActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OrderSummaryActivity.this, "Order placed.", Toast.LENGTH_LONG).show();
                            }
                            IntentNavigator.openMyOrders(OrderSummaryActivity.this);
                        }
                        @Override
                        public void onDone(boolean isNetworkError) {
                            super.onDone(isNetworkError);
                            ToastHelper.show("Oops! something went wrong, Please connect to internet and try again",ZwibeApplication.getCurrentActivity(),true);
                            dialog.dismiss();
                        }
                    });
                    // Reported alongside placeOrder, not after it, and the response is ignored.
                    UserService.updateProductAction(this, UserService.getCurrentUser(), postId, String.valueOf(productVariant.id), AppUtils.OrderEvent.CLICKED_COD_PAYMENT, new ResultCallback<GenericResponse>() {
                        @Override
                        public void onResult(GenericResponse result) {

                        }
                    });
                    AnalyticsTracker.trackCodOrderPlaced();
                    break;
                case R.id.pay_online:
                    // Only a non-null result moves on, to the payment page with the returned order
                    // and its payment_url; otherwise the screen stays with an error toast.
                    order.payment_type = "ONLINE";
                    BuyService.placeOrder(this, UserService.getCurrentUser(), order, new ResultCallback<Order>() {
                        @Override
                        public void onResult(Order result) {
                            dialog.dismiss();

                            if (result == null) {
                                Toast.makeText(OrderSummaryActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            } else {
                                IntentNavigator.openPayOnline(OrderSummaryActivity.this, result.payment_url, result);
                            }
                        }
                        @Override
                        public void onDone(boolean isNetworkError) {
                            super.onDone(isNetworkError);
                            ToastHelper.show("Oops! something went wrong, Please connect to internet and try again",ZwibeApplication.getCurrentActivity(),true);
                            dialog.dismiss();
                        }
                    });
                    UserService.updateProductAction(this, UserService.getCurrentUser(), postId, String.valueOf(productVariant.id), AppUtils.OrderEvent.CLICKED_ONLINE_PAYMENT, new ResultCallback<GenericResponse>() {
                        @Override
                        public void onResult(GenericResponse result) {

                        }
                    });
                    break;
            }

        } else {
            Toast.makeText(this, "Please fill up address info", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        AnalyticsTracker.trackOrderSummaryPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Product Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // All inputs come from the nested "args" bundle; storeIndex must index an entry of the
        // variant's availability list.
        Bundle args = getIntent().getBundleExtra("args");
        productVariant = ParcelHelper.getProductVariant(args);
        postId = args.getString("post_id");
        option = args.getString("option");
        quantity = args.getInt("qty");
        storeIndex = args.getInt("retail_store_index");
        storeAvailability = productVariant.retail_store_availability.get(storeIndex);

        productImage = (ImageView) findViewById(R.id.product_img);
        billAmount = (TextView) findViewById(R.id.bill_amount);
        quantityText = (TextView) findViewById(R.id.quantity);
        optionName = (TextView) findViewById(R.id.option_name);
        retailerName = (TextView) findViewById(R.id.retailer_name);
        changeLabel = (TextView) findViewById(R.id.change_label);
        variantName = (TextView) findViewById(R.id.variant_name);
        addressText = (TextView) findViewById(R.id.address);
        addAddressButton = (Button) findViewById(R.id.add_new_address);
        cashButton = (Button) findViewById(R.id.pay_cash);
        onlineButton = (Button) findViewById(R.id.pay_online);
        deliveryLayout = (LinearLayout) findViewById(R.id.delivery);
        returnsLayout = (LinearLayout) findViewById(R.id.returns);

        quantityText.setText("Qty: " + String.valueOf(quantity));
        optionName.setText((storeAvailability.option_name == null ? "Option" : storeAvailability.option_name) + ": " + option);
        retailerName.setText(storeAvailability.retail_store_name);

        // Asynchronous; the address line stays as laid out until updateAddress runs with the
        // result.
        UserService.fetchAddresses(OrderSummaryActivity.this, UserService.getCurrentUser(), new ResultCallback<List<Address>>() {
            @Override
            public void onResult(List<Address> addressList) {
                updateAddress(addressList);
            }
        });

        // DecimalFormat uses only the last grouping size, so "#,##,###" groups by three and
        // 1234567 shows as "1,234,567". Paise show up to two digits, so 1498.5 shows as
        // "1,498.5" and 2697.0 as "2,697".
        DecimalFormat formatter = new DecimalFormat("#,##,###.##");
        // The price is a string: "250" with quantity 2 gives 500.0, shown as "₹ 500" by the
        // formatter above.
        totalPrice = Double.parseDouble(storeAvailability.price) * quantity;
        billAmount.setText("\u20B9 " + formatter.format(totalPrice));

        // Tapping the address opens the address list with the current list, variant id and post
        // id; its result comes back through onActivityResult.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openAddressList(OrderSummaryActivity.this, addresses, productVariant.id, postId);
            }
        });

        // Opens the add-address screen with the same data; updateAddress also triggers this
        // listener when no address exists.
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openAddNewAddressForChange(OrderSummaryActivity.this, addresses, productVariant.id, postId);
            }
        });

        variantName.setText(productVariant.name);
        Glide.with(this).load(productVariant.image_medium_url).asBitmap().fitCenter().into(productImage);

        cashButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);

        // Reported on every creation of this screen; the response is ignored.
        UserService.updateProductAction(this, UserService.getCurrentUser(), postId, String.valueOf(productVariant.id), AppUtils.OrderEvent.VIEWED_ORDER_SUMMARY, new ResultCallback<GenericResponse>() {
            @Override
            public void onResult(GenericResponse result) {

            }
        });

        // Both info rows open a web page whose address comes from a string resource.
        returnsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 IntentNavigator.openWebView(OrderSummaryActivity.this,getString(R.string.returns_url));
            }
        });

        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openWebView(OrderSummaryActivity.this,getString(R.string.delivery_url));
            }
        });
    }

    /**
     * The action bar's up arrow closes this screen; other items go straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
