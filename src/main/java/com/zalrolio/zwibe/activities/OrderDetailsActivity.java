/*
 * Shows one order passed in the launching intent: product image, option, store, delivery address,
 * total and a colored status line. onCreate reads the order and finds the variant's store entry
 * whose retail_store_id matches the order's. It then fills the views and hands the status to
 * updateStatus, which sets the indicator color, the status text, the date line and which of the
 * cancel and return buttons stay visible. Both buttons route to onClick, which inflates one
 * confirmation dialog and sets it up for the pressed button. The return path collects a reason
 * into the shared returnReason field, which the cancel request also sends. A successful cancel or
 * return request sets RESULT_OK and finishes the screen.
 */
package com.zalrolio.zwibe.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;

public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound once in onCreate and written by updateStatus and onCreate; the dialog views live in
     * onClick instead.
     */
    private TextView optionName, retailerName, address, billAmount, variantName, quantity, statusText, rejectReason, deliveryDate;
    /**
     * Store entry from the variant's availability list whose retail_store_id equals the order's,
     * or null when none matches; the option and retailer lines fall back to "Option" and "" in
     * that case.
     */
    private RetailStoreAvailability storeAvailability;
    private ProductVariant productVariant;
    private Order order;
    private ImageView productImage;
    private View statusIndicator;
    private Button returnButton, cancelButton;
    /**
     * Starts empty and is overwritten by the return dialog's radio group and text box; the return
     * request needs it non-empty, and the cancel request sends whatever value it holds, which is
     * "" unless a return reason was picked earlier on this screen.
     */
    private String returnReason = "";


    /**
     * Buttons start with the layout's visibility and each branch hides only those that must not be
     * used, so a branch that hides neither leaves both as laid out. The first check wins:
     * payment_type "online" with payment_status "pending" and status "Delivered" shows payment
     * failed with both buttons hidden, because only a cancelled status skips that first branch.
     */
    private void updateStatus(String status) {
        // A null payment_type is read as "" so equalsIgnoreCase has a receiver; payment_status is
        // the argument, so a null there just makes the test false.
        if ((order.payment_type == null ? "" : order.payment_type).equalsIgnoreCase("Online") && "Pending".equalsIgnoreCase(order.payment_status) &&
                !status.equalsIgnoreCase(AppUtils.orderStatusCancelled)) {
            statusIndicator.setBackgroundResource(R.drawable.circle_red);
            statusText.setText(getString(R.string.order_payment_failed));
            deliveryDate.setText("");
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusDelivered)) {
            statusIndicator.setBackgroundResource(R.drawable.circle_green);
            statusText.setText(getString(R.string.order_delivered));
            deliveryDate.setText("Delivered: " + order.getDeliveryDate());
            cancelButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusReturned)) {
            statusIndicator.setBackgroundResource(R.drawable.circle_red);
            statusText.setText(getString(R.string.order_returned));
            // The returned branch is the only one that shows the reason line, filled from
            // order.reason.
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText(order.reason);
            deliveryDate.setText("");
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusPending)) {
            statusText.setText(getString(R.string.order_processing));
            statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            deliveryDate.setText("Delivery by: " + order.getDeliveryDate());
            returnButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusCancelled)) {
            statusText.setText(getString(R.string.order_cancelled));
            statusIndicator.setBackgroundResource(R.drawable.circle_red);
            deliveryDate.setText("");
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusOutOfStock)) {
            statusText.setText(getString(R.string.order_out_of_stock));
            statusIndicator.setBackgroundResource(R.drawable.circle_red);
            deliveryDate.setText("");
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusShipped)) {
            statusText.setText(getString(R.string.order_shipped));
            statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            deliveryDate.setText("Delivery by: " + order.getDeliveryDate());
            cancelButton.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(AppUtils.orderStatusPaymentFailed)) {
            statusText.setText(getString(R.string.order_payment_failed));
            statusIndicator.setBackgroundResource(R.drawable.circle_red);
            deliveryDate.setText("");
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);

        } else {
            statusText.setText(status);
            statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            deliveryDate.setText("Delivery by: " + order.getDeliveryDate());
            cancelButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over the variant's availability list; the first entry whose retail_store_id
     * equals the order's wins, and an empty list or no match returns null.
     */
    private RetailStoreAvailability findStoreAvailability() {
        RetailStoreAvailability storeAvailability = null;

        for (int i = 0; i < productVariant.retail_store_availability.size(); i++) {
            if (productVariant.retail_store_availability.get(i).retail_store_id == order.retail_store_id) {
                storeAvailability = productVariant.retail_store_availability.get(i);
                break;
            }
        }

        return storeAvailability;
    }

    @Override
    public void onClick(View v) {

        // One dialog layout serves both buttons; it is shown first and its title, buttons and
        // radio group are set up afterwards through the inflated view.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MultipleCheckoutTheme));
        View view = getLayoutInflater().inflate(R.layout.report_alert, null);
        builder.setView(view);
        final FrameLayout warning_frame, progress_frame;
        final Button yesBtn, cancelBtn;
        TextView title;
        RadioGroup reasonsOptions;

        warning_frame = (FrameLayout) view.findViewById(R.id.warning_frame);
        progress_frame = (FrameLayout) view.findViewById(R.id.progress_frame);
        yesBtn = (Button) view.findViewById(R.id.simple_alert_yes);
        cancelBtn = (Button) view.findViewById(R.id.simple_alert_cancel);
        title = (TextView) view.findViewById(R.id.simple_alert_title);
        reasonsOptions = (RadioGroup) view.findViewById(R.id.radio_group_options);

        // Kept final so the request callbacks can close it on success.
        final AlertDialog alertDialog = builder.show();
        final Resources resources = getResources();

        // The dialog swaps between this prompt frame and progress_frame while a request runs.
        warning_frame.setVisibility(View.VISIBLE);

        // Only the cancel and return buttons are set up here; for any other id the dialog keeps
        // the layout's text and only its dismiss button is wired.
        switch (v.getId()) {
            case R.id.button_cancel: {
                title.setText(resources.getString(R.string.cancel_order_message));
                title.setTextColor(resources.getColor(R.color.primary_text));
                cancelBtn.setText(resources.getString(R.string.no));
                yesBtn.setText(resources.getString(R.string.yes));

                // The cancel prompt collects no reason, so the radio group is hidden.
                reasonsOptions.setVisibility(View.GONE);

                final Activity activity = this;
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackCancelOrderRequested();
                        progress_frame.setVisibility(View.VISIBLE);
                        warning_frame.setVisibility(View.GONE);
                        // A separate progress dialog sits on top of the confirmation dialog until
                        // the request answers.
                        final AlertDialog dialog = DialogUtils.showProgressDialog(activity, false);

                        // Passes returnReason as the cancel reason, so a reason chosen earlier in
                        // a return dialog goes along.
                        BuyService.cancelOrder(activity, UserService.getCurrentUser(), order.id, returnReason, new ResultCallback<GenericResponse>() {
                            @Override
                            public void onResult(GenericResponse result) {
                                dialog.dismiss();
                                if (result.isSuccessful()) {
                                    Toast.makeText(activity, "Cancel requested", Toast.LENGTH_LONG).show();
                                    // On success, reports RESULT_OK to the starting activity and
                                    // closes the dialog and this screen. On failure, a toast is
                                    // shown and the dialog's warning content comes back.
                                    setResult(RESULT_OK);
                                    alertDialog.dismiss();
                                    finish();
                                } else {
                                    // A failed response reuses onDone to drop the progress and
                                    // bring back the prompt, so the user can retry in the same
                                    // dialog.
                                    onDone(false);
                                    Toast.makeText(activity, "Some error occurred. Please try again", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onDone(boolean isNetworkError) {
                                dialog.dismiss();
                                progress_frame.setVisibility(View.GONE);
                                warning_frame.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                break;
            }
            case R.id.button_return: {
                title.setText(resources.getString(R.string.return_order_message));
                title.setTextColor(resources.getColor(R.color.primary_text));
                yesBtn.setText(resources.getString(R.string.button_submit));
                cancelBtn.setText(resources.getString(R.string.button_dismiss));

                ((RadioButton) reasonsOptions.getChildAt(0)).setText(resources.getString(R.string.return_order_option_1));
                ((RadioButton) reasonsOptions.getChildAt(1)).setText(resources.getString(R.string.return_order_option_2));
                ((RadioButton) reasonsOptions.getChildAt(2)).setText(resources.getString(R.string.return_order_option_3));

                // Free-text reason box, shown only while option_4 is checked.
                final EditText other = (EditText) view.findViewById(R.id.other_reason);

                // Each check overwrites returnReason; the three fixed options take their string
                // resources and hide the text box.
                reasonsOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.option_1:
                                returnReason = resources.getString(R.string.return_order_option_1);
                                other.setVisibility(View.GONE);
                                break;
                            case R.id.option_2:
                                returnReason = resources.getString(R.string.return_order_option_2);
                                other.setVisibility(View.GONE);
                                break;
                            case R.id.option_3:
                                returnReason = resources.getString(R.string.return_order_option_3);
                                other.setVisibility(View.GONE);
                                break;
                            case R.id.option_4:
                                // The box's current text is read as it appears, so an empty box
                                // leaves returnReason as "" and submit is refused until text is
                                // typed.
                                returnReason = other.getText().toString();
                                other.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                // Keeps returnReason in step with typed text; the box is visible only with
                // option_4 checked, so edits land on that option's reason.
                other.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //intentionally left blank
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //intentionally left blank
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        returnReason = other.getText().toString();
                    }
                });
                warning_frame.setVisibility(View.VISIBLE);

                final Activity activity = this;
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // equalsIgnoreCase("") is true only for the empty string, so a reason made
                        // only of spaces passes this check.
                        if (!returnReason.equalsIgnoreCase("")) {
                            AnalyticsTracker.trackReturnOrderRequested();
                            progress_frame.setVisibility(View.VISIBLE);
                            warning_frame.setVisibility(View.GONE);

                            final AlertDialog dialog = DialogUtils.showProgressDialog(activity, false);
                            // Same success and failure handling as the cancel request, with the
                            // chosen reason and a return call.
                            BuyService.returnOrder(activity, UserService.getCurrentUser(), order.id, returnReason, new ResultCallback<GenericResponse>() {
                                @Override
                                public void onResult(GenericResponse result) {
                                    dialog.dismiss();
                                    if (result.isSuccessful()) {
                                        Toast.makeText(activity, "Return requested", Toast.LENGTH_LONG).show();
                                        setResult(RESULT_OK);
                                        alertDialog.dismiss();
                                        finish();
                                    } else {
                                        onDone(false);
                                        Toast.makeText(activity, "Some error occurred. Please try again", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onDone(boolean isNetworkError) {
                                    dialog.dismiss();
                                    progress_frame.setVisibility(View.GONE);
                                    warning_frame.setVisibility(View.VISIBLE);
                                }
                            });

                        } else {
                            Toast.makeText(activity, "Please provide a reason", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            }
        }

        // Set for both dialog kinds; closes the dialog without a request, and returnReason keeps
        // its last value for the next dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        AnalyticsTracker.trackOrderDetailsPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Order Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // The order must be in the extras. The product variant and the store entry are both read
        // from it before any view is filled; the store entry is null when the variant is no
        // longer listed at the order's store.
        order = ParcelHelper.getOrder(getIntent().getExtras());
        // Every later view read relies on this variant, including the store lookup on the next
        // line.
        productVariant = order.product_variant;
        storeAvailability = findStoreAvailability();

        productImage = (ImageView) findViewById(R.id.product_img);
        billAmount = (TextView) findViewById(R.id.bill_amount);
        quantity = (TextView) findViewById(R.id.quantity);
        optionName = (TextView) findViewById(R.id.option_name);
        retailerName = (TextView) findViewById(R.id.retailer_name);
        variantName = (TextView) findViewById(R.id.variant_name);
        address = (TextView) findViewById(R.id.address);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        returnButton = (Button) findViewById(R.id.button_return);
        statusIndicator = findViewById(R.id.status_indicator);
        statusText = (TextView) findViewById(R.id.status);
        rejectReason = (TextView) findViewById(R.id.reject_reason);
        deliveryDate = (TextView) findViewById(R.id.delivery_date);

        // The lines below format values as stored; nothing here recomputes price or quantity.
        quantity.setText("Qty: " + String.valueOf(order.quantity));
        optionName.setText((storeAvailability == null || storeAvailability.option_name == null ? "Option" : storeAvailability.option_name) + ": " + order.option);
        retailerName.setText(storeAvailability == null ? "" : storeAvailability.retail_store_name);

        // Four lines: name, phone, "line1, line2" and "city, state, pin"; a null field prints as
        // "null" through string concatenation.
        String tempAddress = order.name;
        tempAddress += "\n" + order.phone_number;
        tempAddress += "\n" + order.address_line1 + ", " + order.address_line2;
        tempAddress += "\n" + order.city + ", " + order.state + ", " + order.pin_code;

        address.setText(tempAddress);

        // Prefixes the rupee sign to the stored total, unformatted.
        billAmount.setText("\u20B9 " + order.total_price);

        variantName.setText(productVariant.name);
        Glide.with(this).load(productVariant.image_medium_url).asBitmap().fitCenter().into(productImage);

        // Both buttons share this activity's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        // A null status is passed as "" so every equalsIgnoreCase in updateStatus has a receiver
        // and the fallback branch applies.
        updateStatus(order.status == null ? "" : order.status);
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
