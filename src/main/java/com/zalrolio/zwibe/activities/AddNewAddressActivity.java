/*
 * Lets the user create a new address or edit an existing one, then returns the updated address
 * list to the calling screen. onCreate picks the mode by whether the launching extras carry
 * "changed_address_index". In edit mode it prefills the seven text fields and the identifier radio
 * group from the chosen address. Every field and the radio group re-run isFormValid after each
 * change, so the save button's style follows the whole form's validity. The addressIdentifier
 * field is written by the radio group and read both by validation and by the save step; on save,
 * the form is copied into newAddress, sent through UserService, and the service's returned Address
 * is written into the list passed back as the result.
 */
package com.zalrolio.zwibe.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ButtonStyler;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.InputValidator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.List;

public class AddNewAddressActivity extends AppCompatActivity {

    /**
     * Reused as the outgoing payload on each save click; its fields are overwritten from the form
     * each time, and its id is copied in only in edit mode.
     */
    private Address newAddress = new Address();
    /**
     * The full list read through ParcelHelper; it is changed in place with the service's result
     * and then handed back as the activity result.
     */
    private List<Address> addresses;
    private EditText nameField, phoneField, addressLine1Field, addressLine2Field, cityField,
            stateField, pinCodeField;
    private Button saveButton;
    /**
     * The entry being edited, taken from addresses at addressIndex; it stays null in new-address
     * mode, so only code guarded by isEdit reads it.
     */
    private Address address;
    /**
     * Empty until selectAddressIdentifier or the radio listener stores one of the AppUtils labels;
     * isFormValid treats the empty value as invalid.
     */
    private String addressIdentifier = "";
    private RadioGroup addressIdentifierGroup;
    private CheckBox updateProfileCheckBox;
    /**
     * addressIndex is set only in edit mode; productVariantId, like postId, is read from the
     * extras and only forwarded to updateProductAction.
     */
    private int addressIndex, productVariantId;
    private String postId;

    /**
     * Each setup method for a field follows the same pattern: attach a watcher that recomputes the
     * whole form's validity after any edit, then in edit mode prefill from address, and that
     * setText fires the watcher at once.
     */
    private void setupNameField(boolean isEdit) {
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Validity is recomputed across every field, not just this one, so fixing this
                // field turns the button state to 1 only when all other fields and the identifier
                // are already valid; otherwise 0 is passed.
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                // Runs this field's validator once more after isFormValid already has; its result
                // is not used here.
                InputValidator.validateName(nameField, true);
            }
        });

        if (isEdit) nameField.setText(address.name);

        nameField.clearFocus();
    }

    private void setupPhoneField(boolean isEdit) {

        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                // The phone must pass the ten-digit check, the same one isFormValid applies.
                InputValidator.validateTenDigitNumber(phoneField, true);
            }
        });

        if (isEdit) phoneField.setText(address.phone_number);
    }

    private void setupAddressLine1Field(boolean isEdit) {

        addressLine1Field.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                InputValidator.validateRequired(addressLine1Field, true);
            }
        });

        if (isEdit) addressLine1Field.setText(address.address_line1);
    }

    private void setupAddressLine2Field(boolean isEdit) {

        addressLine2Field.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                // Line two goes through validateRequired just as line one does, so an empty second
                // line keeps the form invalid.
                InputValidator.validateRequired(addressLine2Field, true);
            }
        });

        if (isEdit) addressLine2Field.setText(address.address_line2);
    }

    private void setupCityField(boolean isEdit) {
        cityField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                InputValidator.validateRequired(cityField, true);
            }
        });

        if (isEdit) cityField.setText(address.city);
    }

    private void setupStateField(boolean isEdit) {
        stateField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                InputValidator.validateRequired(stateField, true);
            }
        });

        if (isEdit) stateField.setText(address.state);
    }

    private void setupPinCodeField(boolean isEdit) {

        pinCodeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);

                // The pin code uses the six-digit validator, which isFormValid also applies.
                InputValidator.validateSixDigits(pinCodeField, true);
            }
        });

        if (isEdit) pinCodeField.setText(address.pin_code);
    }

    /**
     * Only edit mode sets the starting button state here; in new mode it is first set by a watcher
     * or radio event. It must run after selectAddressIdentifier, because the prefill watchers
     * fired while addressIdentifier was still empty and so all reported invalid.
     */
    private void updateSaveButtonState(boolean isEdit) {
        if (isEdit) {
            if (isFormValid())
                ButtonStyler.setButtonState(this, saveButton, 1);
            else
                ButtonStyler.setButtonState(this, saveButton, 0);
        }
    }

    /**
     * Sets both the radio check and addressIdentifier directly, because this runs before the
     * OnCheckedChangeListener is attached, so these check calls trigger no listener. Matching
     * ignores case, and any stored identifier that is neither the home nor the office label falls
     * back to the other button and label. New addresses default to home.
     */
    private void selectAddressIdentifier(boolean isEdit) {
        if (isEdit) {
            if (address.address_identifier.equalsIgnoreCase(AppUtils.addressHomeLabel)) {
                addressIdentifierGroup.check(R.id.address_identifier_home);
                addressIdentifier = AppUtils.addressHomeLabel;
            } else if (address.address_identifier.equalsIgnoreCase(AppUtils.addressOfficeLabel)) {
                addressIdentifierGroup.check(R.id.address_identifier_office);
                addressIdentifier = AppUtils.addressOfficeLabel;
            } else {
                addressIdentifierGroup.check(R.id.address_identifier_other);
                addressIdentifier = AppUtils.addressOtherLabel;
            }
        } else {
            addressIdentifierGroup.check(R.id.address_identifier_home);
            addressIdentifier = AppUtils.addressHomeLabel;
        }
    }

    /**
     * Each validator call sits on the left of &&, so it always runs even once isValid is already
     * false, and every field gets checked in one pass. For example, with a bad phone and a bad pin
     * code, both validators still run and the result is false. An empty addressIdentifier forces
     * false whatever the fields hold.
     */
    private boolean isFormValid() {
        boolean isValid = InputValidator.validateTenDigitNumber(phoneField, true);
        isValid = InputValidator.validateName(nameField, true) && isValid;
        isValid = InputValidator.validateRequired(addressLine1Field, true) && isValid;
        isValid = InputValidator.validateRequired(addressLine2Field, true) && isValid;
        isValid = InputValidator.validateRequired(cityField, true) && isValid;
        isValid = InputValidator.validateRequired(stateField, true) && isValid;
        isValid = InputValidator.validateSixDigits(pinCodeField, true) && isValid;
        if (addressIdentifier.equalsIgnoreCase("")) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Only ever turns the checkbox on; onCreate has already unchecked it in edit mode, so an
     * is_default other than 1 leaves it off.
     */
    private void setDefaultChecked(boolean isEdit) {
        if (isEdit) {
            if (address.is_default == 1) updateProfileCheckBox.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // Both the address list and the mode-selecting keys come from the launching intent's
        // extras.
        Bundle args = getIntent().getExtras();
        addresses = ParcelHelper.getAddresses(args);

        // Check if request is for editing address
        boolean isEdit = args.containsKey("changed_address_index");

        // getString yields null and getInt yields 0 when these keys are absent; both values are
        // only forwarded to updateProductAction.
        postId = args.getString("post_id");
        productVariantId = args.getInt("product_variant_id");

        nameField = (EditText) findViewById(R.id.name);
        phoneField = (EditText) findViewById(R.id.phone);
        addressLine1Field = (EditText) findViewById(R.id.address_line_one);
        addressLine2Field = (EditText) findViewById(R.id.address_line_two);
        cityField = (EditText) findViewById(R.id.city);
        stateField = (EditText) findViewById(R.id.state);
        pinCodeField = (EditText) findViewById(R.id.pincode);
        saveButton = (Button) findViewById(R.id.button_save);
        updateProfileCheckBox = (CheckBox) findViewById(R.id.cb_update_profile);
        addressIdentifierGroup = (RadioGroup) findViewById(R.id.address_identifier);

        if (isEdit) {
            // The index has to fall within addresses, since it is used directly with get here and
            // with set after saving.
            addressIndex = args.getInt("changed_address_index");
            address = addresses.get(addressIndex);

            getSupportActionBar().setTitle("Edit Address");
            AnalyticsTracker.trackEditAddress();

            saveButton.setText("UPDATE");
            updateProfileCheckBox.setChecked(false);
        }
        else {
            getSupportActionBar().setTitle("New Address");
            AnalyticsTracker.trackAddNewAddressPage();
        }

        /* Setup input fields' listeners */
        setupNameField(isEdit);
        setupPhoneField(isEdit);
        setupAddressLine1Field(isEdit);
        setupAddressLine2Field(isEdit);
        setupCityField(isEdit);
        setupStateField(isEdit);
        setupPinCodeField(isEdit);

        /* Select Address Identifier */
        selectAddressIdentifier(isEdit);

        // setDefaultChecked runs after the edit branch's setChecked(false), and
        // updateSaveButtonState comes last so it sees both the prefilled text and the chosen
        // identifier.
        setDefaultChecked(isEdit);
        updateSaveButtonState(isEdit);

        // Any radio change stores the matching label and re-evaluates the form; an unrecognised id
        // leaves addressIdentifier as it was.
        addressIdentifierGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.address_identifier_home:
                        addressIdentifier = AppUtils.addressHomeLabel;
                        break;
                    case R.id.address_identifier_office:
                        addressIdentifier = AppUtils.addressOfficeLabel;
                        break;
                    case R.id.address_identifier_other:
                        addressIdentifier = AppUtils.addressOtherLabel;
                        break;
                    default:
                        break;
                }
                if (isFormValid())
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 1);
                else
                    ButtonStyler.setButtonState(AddNewAddressActivity.this, saveButton, 0);
            }
        });

        /* Setup listener */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validity is checked again at click time, so a click while the form is invalid
                // only shows the error toast.
                if (isFormValid()) {

                    /* Create newAddress object to add */
                    if (isEdit) newAddress.id = address.id;
                    // Copies the raw text of every field; no trimming is done here.
                    newAddress.name = nameField.getText().toString();
                    newAddress.phone_number = phoneField.getText().toString();
                    newAddress.address_line1 = addressLine1Field.getText().toString();
                    newAddress.address_line2 = addressLine2Field.getText().toString();
                    newAddress.city = cityField.getText().toString();
                    newAddress.state = stateField.getText().toString();
                    newAddress.pin_code = pinCodeField.getText().toString();
                    newAddress.address_identifier = addressIdentifier;
                    // The checkbox is stored as 1 when checked and 0 otherwise.
                    newAddress.is_default = updateProfileCheckBox.isChecked() ? 1 : 0;

                    // The loading dialog is dismissed only inside the service callbacks below.
                    final AlertDialog dialog = DialogUtils.showLoadingDialog(AddNewAddressActivity
                            .this, false);

                    if (isEdit) {
                        // Edit mode calls saveAddress with newAddress carrying the original id;
                        // the returned Address replaces the old entry at addressIndex, and that
                        // index is echoed back under "changed_address_index".
                        UserService.saveAddress(AddNewAddressActivity.this, UserService.getCurrentUser(),
                                newAddress, new ResultCallback<Address>() {
                            @Override
                            public void onResult(Address address) {
                                dialog.dismiss();

                                Intent intent = new Intent();
                                Bundle args = new Bundle();
                                args.putInt("changed_address_index", addressIndex);

                                /* Replace edited address in existing addresses */
                                addresses.set(addressIndex, address);

                                ParcelHelper.putAddresses(args, addresses);

                                intent.putExtras(args);
                                setResult(RESULT_OK, intent);

                                // setResult runs before finish so the caller receives the updated
                                // list.
                                finish();
                            }
                        });
                    } else {

                        // New mode calls addAddress; the returned Address is appended, and its
                        // position, found with indexOf, is returned under "address_index". With
                        // two existing addresses and no equal entry, that index is 2.
                        UserService.addAddress(AddNewAddressActivity.this, UserService.getCurrentUser(),
                                newAddress, new ResultCallback<Address>() {
                            @Override
                            public void onResult(Address address) {
                                dialog.dismiss();

                                Intent intent = new Intent();
                                Bundle args = new Bundle();

                                /* Add new address to existing addresses */
                                addresses.add(address);

                                ParcelHelper.putAddresses(args, addresses);
                                args.putInt("address_index", addresses.indexOf(address));

                                intent.putExtras(args);
                                setResult(RESULT_OK, intent);

                                finish();
                            }
                        });
                    }

                    // Runs right after the save request is started, without waiting for its
                    // result, in both modes; the response is ignored.
                    UserService.updateProductAction(AddNewAddressActivity.this, UserService.getCurrentUser(), postId,
                            String.valueOf(productVariantId), AppUtils.OrderEvent.CLICKED_ADD_ADDRESS,
                            new ResultCallback<GenericResponse>() {
                                @Override
                                public void onResult(GenericResponse response) {

                                }
                            });
                } else {

                    // Reached when any field or the identifier fails validation.
                    Toast.makeText(AddNewAddressActivity.this, "Form contains error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setting a result; the superclass call still runs
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
