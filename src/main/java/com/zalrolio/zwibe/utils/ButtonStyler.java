/*
 * Switches a confirm button between an invalid look and an enabled look. When it becomes enabled,
 * the background fades from the invalid color to teal over 1200 milliseconds.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.Button;

import com.zalrolio.zwibe.R;

public class ButtonStyler {

    public static void setButtonState(Context context, Button confirmButton, int state){
        // state 1 fades the button into its enabled look, any other value shows it as invalid
        if (state == 1) {
            // An existing TransitionDrawable means the button is already enabled, so repeated
            // calls do not restart the fade.
            if (!(confirmButton.getBackground() instanceof TransitionDrawable)) {
                ColorDrawable colorDrawable[] = new ColorDrawable[2];
                colorDrawable[0] = new ColorDrawable(context.getResources().getColor(R.color.background_button_invalid));
                colorDrawable[1] = new ColorDrawable(context.getResources().getColor(R.color.teal));
                TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawable);
                confirmButton.setBackground(transitionDrawable);
                confirmButton.setTextColor(context.getResources().getColor(R.color.white));
                transitionDrawable.startTransition(1200);
            }

        } else {
            // Replacing the background with a plain color also means the next call with state 1
            // runs the fade again.
            confirmButton.setBackgroundResource(R.color.background_button_invalid);
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_button_invalid));

        }

    }


}
