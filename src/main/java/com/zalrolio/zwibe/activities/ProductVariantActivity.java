/*
 * Shows one product variant as sold by one retail store and collects the order choices before
 * checkout. onCreate reads the variant, post id and store index from the bundle. It fills in the
 * image, name, store and price, builds a radio button for each availability option, and wires up
 * the quantity buttons. The continue button requires an option whenever options are shown, then
 * passes the variant, option, quantity, post id and store index to IntentNavigator. The view is
 * also reported to the server as a VIEWED_ORDER_DETAILS event.
 */
package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.AvailabilityOption;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

/**
 * One product variant at one retail store, read from the "args" bundle (post_id is a String,
 * retail_store_index indexes the variant's retail stores). The user picks an option and a
 * quantity, then goes on to OrderSummaryActivity with the same bundle layout.
 */
public class ProductVariantActivity extends AppCompatActivity {

    /**
     * Upper limit for the quantity; setQuantity keeps the value between 1 and this limit.
     */
    private static final int MAX_QUANTITY = 10;

    private ProductVariant variant;
    private String postId;
    private int storeIndex;
    /**
     * Starts at 1, the lowest value setQuantity allows.
     */
    private int quantity = 1;
    private RadioGroup optionsGroup;
    private TextView quantityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_variant);
        AnalyticsTracker.trackOfflineSelectedVariantPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.product_variant_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        Bundle args = getIntent().getBundleExtra("args");
        variant = ParcelHelper.getProductVariant(args);
        postId = args.getString("post_id");
        storeIndex = args.getInt("retail_store_index");
        // storeIndex must lie inside retail_store_availability; otherwise get throws before any
        // view is filled.
        RetailStoreAvailability store = variant.retail_store_availability.get(storeIndex);

        ImageView productImage = (ImageView) findViewById(R.id.product_img);
        Glide.with(this).load(variant.image_medium_url).into(productImage);
        ((TextView) findViewById(R.id.variant_name)).setText(variant.name);
        ((TextView) findViewById(R.id.retailer_name)).setText(getString(R.string.product_variant_sold_by) + " " + store.retail_store_name);
        TextView priceText = (TextView) findViewById(R.id.price);
        if (store.price != null && store.price.length() > 0) {
            // The price string must parse as a number. The pattern has no decimal places, so the
            // price shows as a whole number with grouping after the currency sign; for example,
            // "1499" gives 1,499.
            priceText.setText("\u20B9 " + new DecimalFormat("#,##,###").format(Double.parseDouble(store.price)));
        } else {
            // A null or empty price hides the price line instead of showing zero.
            priceText.setVisibility(View.GONE);
        }

        // One radio button per option; those not available are shown but cannot be picked.
        TextView optionLabel = (TextView) findViewById(R.id.option_label);
        optionsGroup = (RadioGroup) findViewById(R.id.options);
        // Falls back to a generic option label when the store gives no option name.
        optionLabel.setText(store.option_name == null ? getString(R.string.product_variant_option) : store.option_name);
        if (store.availability_options != null && store.availability_options.size() > 0) {
            for (AvailabilityOption option : store.availability_options) {
                RadioButton button = new RadioButton(this);
                // Ids run 1, 2, 3 in the order the buttons are added, so each id is positive and
                // unique within the group; getCheckedRadioButtonId therefore returns -1 only when
                // nothing is checked.
                button.setId(optionsGroup.getChildCount() + 1);
                button.setText(option.option);
                // The tag carries the option text that the continue button sends on.
                button.setTag(option.option);
                // A button is enabled only when is_available equals 1; any other value shows the
                // option disabled.
                button.setEnabled(option.is_available == 1);
                optionsGroup.addView(button);
            }
        } else {
            // Without options, both the label and the group are hidden, and the continue button
            // skips the option check.
            optionLabel.setVisibility(View.GONE);
            optionsGroup.setVisibility(View.GONE);
        }

        quantityText = (TextView) findViewById(R.id.quantity);
        quantityText.setText(String.valueOf(quantity));
        findViewById(R.id.quantity_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a quantity of 1 this stays 1, because setQuantity clamps the value.
                setQuantity(quantity - 1);
            }
        });
        findViewById(R.id.quantity_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantity(quantity + 1);
            }
        });

        Button continueButton = (Button) findViewById(R.id.button_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty when the store has no options.
                String option = "";
                if (optionsGroup.getVisibility() == View.VISIBLE) {
                    // With nothing checked, the id is -1 and findViewById returns null, so the
                    // user is asked to pick an option and nothing opens.
                    View checked = optionsGroup.findViewById(optionsGroup.getCheckedRadioButtonId());
                    if (checked == null) {
                        Toast.makeText(ProductVariantActivity.this, getString(R.string.product_variant_pick_option), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    option = (String) checked.getTag();
                }
                IntentNavigator.openOrderSummary(ProductVariantActivity.this, variant, option, quantity, postId, storeIndex);
            }
        });

        // Records that the retail variant was viewed. The reply is ignored.
        UserService.updateProductAction(this, UserService.getCurrentUser(), postId, String.valueOf(variant.id), AppUtils.OrderEvent.VIEWED_ORDER_DETAILS, new ResultCallback<GenericResponse>() {
            @Override
            public void onResult(GenericResponse result) {

            }
        });
    }

    private void setQuantity(int value) {
        // Clamps the value to the range 1 to MAX_QUANTITY, then shows the result; for example, 10
        // plus one stays 10, and 1 minus one stays 1.
        quantity = Math.max(1, Math.min(MAX_QUANTITY, value));
        quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
