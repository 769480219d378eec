/*
 * Shows a form for confirming a voucher redemption and sends it as a wallet top-up. onCreate reads
 * the voucher and logo URL from the "args" bundle and loads the current user. It then binds the
 * views and prefills name, email and phone, each from the user object or a fallback source. Each
 * field's watcher reruns the whole-form check and restyles the confirm button, so typing in any
 * field can enable or disable it. On a valid tap, the typed details can overwrite the user's given
 * fields and are sent with the voucher amount and id. When a wallet result arrives, the activity
 * finishes with the redeemed result code.
 */
package com.zalrolio.zwibe.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.VoucherOptions;
import com.zalrolio.zwibe.model.Wallet;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ButtonStyler;
import com.zalrolio.zwibe.utils.ContactsHelper;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.InputValidator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class RedeemConfirmActivity extends AppCompatActivity {

    /**
     * The voucher being redeemed; its amount is both shown and sent, while its voucher_id is only
     * sent.
     */
    private VoucherOptions voucher;
    /**
     * The current user from UserService; the confirm tap may change its given fields in place
     * before it is saved through UserService.
     */
    private User user;
    private String logoThumbUrl;
    private TextView amountView;
    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private ImageView storeImage;
    private Button confirmButton;
    /**
     * Checked automatically when email or phone has nothing to prefill from; if checked at confirm
     * time, the typed values overwrite the user's given name, email and phone.
     */
    private CheckBox updateProfileCheck;


    private void bindAmountAndLogo() {
        // The text is the rupee string resource followed directly by the amount, so an amount of
        // 500 gives that string then "500" with nothing in between.
        amountView.setText(getString(R.string.rupee) + String.valueOf(voucher.amount));
        // Glide loads the logo from the URL passed in the args bundle into the store image without
        // blocking this call.
        Glide.with(this)
                .load(logoThumbUrl)
                .into(storeImage);
    }

    private void setupNameField() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button state depends on all three fields, not only this one: 1 is passed
                // when every validator passes and 0 otherwise.
                if (isFormValid()) {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 1);
                } else {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 0);
                }
                InputValidator.validateName(nameInput, true);
            }
        });
        // Setting the text fires the watcher above, so the button is restyled at once, while email
        // and phone are still unset.
        nameInput.setText(user.name);
        nameInput.clearFocus();
    }

    private void setupEmailField() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormValid()) {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 1);
                } else {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 0);
                }
                InputValidator.validateEmail(emailInput, true);
            }
        });
        // Prefill order is the user's own email if non-empty, then the account email from
        // UserService, then a blank field with the update box pre-checked; a non-null but empty
        // account email is still written in.
        if (user.email != null && user.email.length() > 0) {
            emailInput.setText(user.email);
        } else {
            String accountEmail = UserService.getAccountEmail(this);
            if (accountEmail != null) {
                emailInput.setText(accountEmail);
            } else {
                updateProfileCheck.setChecked(true);
            }
        }
    }

    private void setupPhoneField() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormValid()) {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 1);
                } else {
                    ButtonStyler.setButtonState(RedeemConfirmActivity.this, confirmButton, 0);
                }
                InputValidator.validateTenDigitNumber(phoneInput, true);
            }
        });
        // Prefill order is the user's given number if non-empty, then a contact number looked up
        // by the user's email, then a blank field with the update box checked; as the last setup
        // step, a setText here sets the button's starting state.
        if (user.user_given_phone_number != null && !user.user_given_phone_number.equalsIgnoreCase("")) {
            phoneInput.setText(user.user_given_phone_number);
        } else {
            String contactPhone = ContactsHelper.getInstance().getContactPhone(this, user.email);
            if (contactPhone != null && contactPhone.length() > 0) {
                phoneInput.setText(contactPhone);
            } else {
                updateProfileCheck.setChecked(true);
            }
        }
    }

    /**
     * Every validator runs even after one fails, because &= does not short-circuit, so each field
     * gets its own check; the result is true only when phone, name and email all pass.
     */
    private boolean isFormValid() {
        boolean valid = InputValidator.validateTenDigitNumber(phoneInput, true);
        valid &= InputValidator.validateName(nameInput, true);
        valid &= InputValidator.validateEmail(emailInput, true);
        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_confirm);
        AnalyticsTracker.trackRedeemPage();

        getSupportActionBar().setTitle("Redeem Voucher");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // Precondition: the launching intent carries an "args" bundle holding the voucher options
        // and "online_logo_thumb_url".
        Bundle args = getIntent().getBundleExtra("args");
        voucher = ParcelHelper.getVoucherOptions(args);
        logoThumbUrl = args.getString("online_logo_thumb_url");
        user = UserService.getCurrentUser();

        // All views must be found before the setup calls below, since their watchers and prefill
        // code touch confirmButton, the other inputs and the checkbox.
        amountView = (TextView) findViewById(R.id.amount);
        nameInput = (EditText) findViewById(R.id.name);
        emailInput = (EditText) findViewById(R.id.email);
        phoneInput = (EditText) findViewById(R.id.phone);
        storeImage = (ImageView) findViewById(R.id.online_store_img);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        updateProfileCheck = (CheckBox) findViewById(R.id.cb_update_profile);


        bindAmountAndLogo();
        setupNameField();
        setupEmailField();
        setupPhoneField();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is checked again on tap, so a tap while it is invalid only reruns the
                // validators.
                if (isFormValid()) {
                    final HashMap<String, String> userMap = new HashMap<>();
                    String name, email, phone;
                    name = nameInput.getText().toString();
                    email = emailInput.getText().toString();
                    phone = phoneInput.getText().toString();

                    // replace incorrect details in user object
                    if (updateProfileCheck.isChecked()) {
                        user.user_given_name = name;
                        user.user_given_email = email;
                        user.user_given_phone_number = phone;
                    }

                    //add user details to current user instance
                    UserService.saveUser(user);
                    // The map always holds the typed values, whether or not the update box is
                    // checked; the box state is passed on its own as a flag.
                    userMap.put("name", name);
                    userMap.put("email", email);
                    userMap.put("phone", phone);
                    // The loading dialog stays up until the wallet callback dismisses it.
                    final AlertDialog dialog = DialogUtils.showLoadingDialog(RedeemConfirmActivity.this, false);

                    UserService.addMoneyToWallet(RedeemConfirmActivity.this, user,
                            voucher.amount, voucher.voucher_id, userMap,
                            updateProfileCheck.isChecked(), new ResultCallback<Wallet>() {
                                @Override
                                public void onResult(Wallet wallet) {
                                    dialog.dismiss();
                                    // The user is saved a second time once the wallet result
                                    // arrives; the returned Wallet itself is not read here.
                                    UserService.saveUser(user);
                                    // The caller receives this redeemed code on success and
                                    // RESULT_CANCELED when the user leaves by the up button.
                                    setResult(AppUtils.voucherRedeemedResultCode);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
