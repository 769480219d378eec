/*
 * Returns ViewStyler's builder unchanged, so callers using the fade and badge names reach the same
 * four settings.
 */
package com.zalrolio.zwibe.views;

import android.view.View;

/**
 * The same pressed and hover overlay as ViewStyler, under the names VariantStoreAdapter uses:
 * setFade (pressed), setFadeFactor (alpha), setColor and setBadge (hover).
 */
public class ViewDecorator {

    public static ViewStyler.Builder wrap(View view) {
        return ViewStyler.wrap(view);
    }
}
