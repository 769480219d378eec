/*
 * Every method builds a framework AlertDialog and shows it on the spot, so it must run on the UI
 * thread of a live activity. showDialog is the general form: it stacks an optional image and an
 * optional text field in a vertical LinearLayout and calls back with the pressed button's label
 * and the trimmed text. showChoiceDialog and showInputDialog only forward to it. Only the progress
 * dialog is returned, since it is the only one the caller has to dismiss.
 */
package com.zalrolio.zwibe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The app's dialogs, all on the framework AlertDialog. Each is shown before it is returned, so
 * callers only dismiss it.
 */
public class DialogUtils {

    /**
     * A spinner with no text. Callers dismiss it when their request answers.
     */
    public static AlertDialog showProgressDialog(Context context, boolean cancelable) {
        // A default ProgressBar is the indeterminate spinner, so no progress value is ever set.
        ProgressBar progressBar = new ProgressBar(context);
        int padding = AppUtils.dpToPx(24);
        progressBar.setPadding(padding, padding, padding, padding);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(progressBar)
                .setCancelable(cancelable)
                .create();
        // Matching outside taps to cancelable keeps touch and the back button behaving the same.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Returns exactly the dialog from showProgressDialog.
     */
    public static AlertDialog showLoadingDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, cancelable);
    }

    /**
     * A title, a message and one button that closes the dialog.
     */
    public static void showMessageDialog(Activity activity, String title, String message, String buttonLabel) {
        // A null listener still closes the dialog when the button is pressed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonLabel, null)
                .show();
    }

    /**
     * Explains why the permissions are needed. OK asks for them with requestCode, so the answer
     * reaches the activity's onRequestPermissionsResult under that code; Cancel asks nothing.
     */
    public static void showPermissionRationale(final Activity activity, final int requestCode, String title,
                                               String message, final String[] permissions) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Activity.requestPermissions exists from API 23; the answer arrives later
                        // and is not delivered through this dialog.
                        activity.requestPermissions(permissions, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Two buttons, with an optional image (a file path, or null) and an optional text field (an
     * inputType of -1 means none; inputHint is its hint). The callback gets Pair(label of the
     * button pressed, text entered), the text being "" when there is no field. Cancelling the
     * dialog by back or outside touch answers nothing.
     */
    public static void showDialog(Activity activity, String title, String message, String imagePath,
                                  String inputHint, int inputType, final String positiveLabel,
                                  final String negativeLabel, final ResultCallback<Pair<String, String>> callback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, 0);

        if (imagePath != null) {
            // Decoded on the calling thread at about 240 dp square. If decoding returns null, the
            // image is left out without any message.
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(imagePath, AppUtils.dpToPx(240), AppUtils.dpToPx(240));
            if (bitmap != null) {
                ImageView imageView = new ImageView(activity);
                imageView.setAdjustViewBounds(true);
                // Together with adjustViewBounds, this caps the height at 240 dp while keeping the
                // image's aspect ratio.
                imageView.setMaxHeight(AppUtils.dpToPx(240));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                content.addView(imageView, params);
            }
        }

        final EditText input;
        // Only -1 means no field. Any other value, including 0, adds one.
        if (inputType != -1) {
            input = new EditText(activity);
            input.setInputType(inputType);
            input.setHint(inputHint);
            input.setSingleLine(true);
            content.addView(input, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            input = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons read the text at click time. Callers tell the buttons apart
                        // by label, so equal labels can't be told apart.
                        callback.onResult(new Pair<String, String>(positiveLabel, enteredText(input)));
                    }
                })
                .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(new Pair<String, String>(negativeLabel, enteredText(input)));
                    }
                });
        // A null or empty message leaves the dialog with no message area.
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }
        // The view is set only when it holds an image or a field, so a plain dialog gets no empty
        // padded block.
        if (content.getChildCount() > 0) {
            builder.setView(content);
        }
        builder.show();
    }

    public static void showChoiceDialog(Activity activity, String title, String message, String imagePath,
                                        String inputHint, int inputType, String positiveLabel,
                                        String negativeLabel, ResultCallback<Pair<String, String>> callback) {
        showDialog(activity, title, message, imagePath, inputHint, inputType, positiveLabel, negativeLabel, callback);
    }

    public static void showInputDialog(Activity activity, String title, String message, String imagePath,
                                       String inputHint, int inputType, String positiveLabel,
                                       String negativeLabel, ResultCallback<Pair<String, String>> callback) {
        showDialog(activity, title, message, imagePath, inputHint, inputType, positiveLabel, negativeLabel, callback);
    }

    private static String enteredText(EditText input) {
        // Trimmed, so "  abc " is passed on as "abc", and a field holding only spaces gives "".
        return input == null ? "" : input.getText().toString().trim();
    }
}
