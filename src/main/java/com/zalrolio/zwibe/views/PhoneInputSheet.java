/*
 * Builds a dialog in code that sits at the bottom of the screen: an optional icon, a title, an
 * optional message, a phone field and a submit button, stacked in one column. Everything but the
 * title starts hidden, and each setup method fills in and shows its own part, so a part whose
 * method is never called takes no space. The type given at construction only decides whether
 * withIcon shows the icon. The sheet stores no number of its own; getPhoneNumber reads the field
 * each time.
 */
package com.zalrolio.zwibe.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;

/**
 * A sheet at the bottom of the screen that asks for a 10-digit phone number. The caller builds it
 * in steps: title and icon, show, prepareInput, the submit listener, the message, finishSetup.
 * Submitting does not close it; the caller checks getPhoneNumber and calls close.
 */
public class PhoneInputSheet extends Dialog {

    /**
     * The sheet type that shows the icon given to withIcon.
     */
    private static final int CUSTOM_IMAGE_TYPE = 4;

    private final int type;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final EditText phoneInput;
    private final Button submitButton;

    public PhoneInputSheet(Context context, int type) {
        super(context);
        this.type = type;
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp in pixels, used as the outer padding, halved above and below the title, and as the
        // gap above the button.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));

        iconView = new ImageView(context);
        // GONE rather than INVISIBLE, so a hidden part takes no space in the column.
        iconView.setVisibility(View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(context.getResources().getColor(R.color.primary_text));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(context.getResources().getColor(R.color.secondary_text));
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        phoneInput = new EditText(context);
        phoneInput.setVisibility(View.GONE);
        root.addView(phoneInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        submitButton = new Button(context);
        submitButton.setText("Submit");
        submitButton.setTextColor(context.getResources().getColor(R.color.white));
        submitButton.setBackgroundColor(context.getResources().getColor(R.color.teal));
        submitButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        root.addView(submitButton, buttonParams);

        setContentView(root);
        // A tap outside also closes the sheet, with no submit.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Set in onStart, just before the window shows, so the sheet sits at the bottom at full
        // width whatever placement the theme gives dialogs.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PhoneInputSheet withTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PhoneInputSheet withIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        // With any other type the image is set but stays hidden.
        iconView.setVisibility(type == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows the phone field: digits only, at most 10.
     */
    public void prepareInput() {
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // The filter caps the entry at 10 characters; a shorter number still gets through, so the
        // caller checks getPhoneNumber.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        phoneInput.setHint("10-digit phone number");
        phoneInput.setVisibility(View.VISIBLE);
    }

    public void setOnSubmitListener(View.OnClickListener listener) {
        // Replaces any earlier listener, since a view holds one click listener.
        submitButton.setOnClickListener(listener);
    }

    /**
     * The number typed, without surrounding spaces.
     */
    public String getPhoneNumber() {
        // Empty, not null, when nothing was typed or prepareInput was never called.
        return phoneInput.getText().toString().trim();
    }

    public void close() {
        dismiss();
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the submit button and puts the cursor in the phone field, with the keyboard up.
     */
    public void finishSetup() {
        submitButton.setVisibility(View.VISIBLE);
        phoneInput.requestFocus();
        // ALWAYS_VISIBLE asks for the keyboard as soon as the window has focus, not only after a
        // tap on the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
