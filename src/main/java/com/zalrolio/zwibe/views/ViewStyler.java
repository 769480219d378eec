/*
 * Collects two switches, a colour and an alpha in a Builder, and on build() turns them into a
 * StateListDrawable set as the view's foreground. The static factories and the many alias setters
 * all lead to the same four fields, so callers may mix names freely. Only build() touches the
 * view.
 */
package com.zalrolio.zwibe.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives a row the overlay it shows while pressed and, when asked, while a pointer hovers over it:
 * the given colour at the given alpha, drawn over the row as its foreground. The rows' adapters
 * speak four vocabularies for the same two switches, the colour and the alpha; each builder
 * method below names which one it sets. build() and create() return the same view.
 */
public class ViewStyler {

    public static Builder wrap(View view) {
        return new Builder(view);
    }

    public static Builder create(View view) {
        return new Builder(view);
    }

    public static Builder style(View view) {
        return new Builder(view);
    }

    /**
     * Holds the settings for one view until build(). The defaults are no overlay in any state,
     * full alpha and black, so without setOverlay or setHover the built foreground is transparent
     * in every state.
     */
    public static class Builder {
        private final View view;
        private boolean pressed;
        private boolean hover;
        private float alpha = 1f;
        private int color = Color.BLACK;

        /**
         * Package-private, so builders come only from the static factories.
         */
        Builder(View view) {
            this.view = view;
        }

        /** The overlay shows while the row is pressed. */
        public Builder setOverlay(boolean overlay) {
            this.pressed = overlay;
            return this;
        }

        public Builder overlay(boolean overlay) {
            return setOverlay(overlay);
        }

        public Builder setRounded(boolean rounded) {
            return setOverlay(rounded);
        }

        public Builder setCircular(boolean circular) {
            return setOverlay(circular);
        }

        public Builder setFade(boolean fade) {
            return setOverlay(fade);
        }

        /** The overlay also shows while a pointer hovers over the row. */
        public Builder setHover(boolean hover) {
            this.hover = hover;
            return this;
        }

        public Builder hover(boolean hover) {
            return setHover(hover);
        }

        public Builder setClipped(boolean clipped) {
            return setHover(clipped);
        }

        public Builder setBorder(boolean border) {
            return setHover(border);
        }

        public Builder setBadge(boolean badge) {
            return setHover(badge);
        }

        /** The overlay's opacity, 0 to 1; the colour's own alpha is replaced by it. */
        public Builder setAlpha(float alpha) {
            // Only values from 0 to 1 map onto the 0–255 alpha byte that build() computes with
            // Math.round(alpha * 255).
            this.alpha = alpha;
            return this;
        }

        public Builder alpha(float alpha) {
            return setAlpha(alpha);
        }

        public Builder setPressedAlpha(float alpha) {
            return setAlpha(alpha);
        }

        public Builder setFadeFactor(float alpha) {
            return setAlpha(alpha);
        }

        /** The overlay's colour. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder color(int color) {
            return setColor(color);
        }

        public Builder setBackgroundColor(int color) {
            return setColor(color);
        }

        /**
         * Replaces whatever foreground the view had and returns that same view. Calling it again
         * builds a fresh drawable from the current fields.
         */
        public View build() {
            // Example: 0xFF585858 at 0.2 gives 0x33585858.
            int overlayColor = (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
            // A StateListDrawable uses the first entry whose states the view matches. When the
            // view is pressed and hovered at once, the pressed entry answers; both entries use the
            // same colour.
            StateListDrawable foreground = new StateListDrawable();
            if (pressed) {
                foreground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(overlayColor));
            }
            if (hover) {
                foreground.addState(new int[]{android.R.attr.state_hovered}, new ColorDrawable(overlayColor));
            }
            // The empty state set matches every state, so it must come last. Added first, it would
            // hide the pressed and hover entries.
            foreground.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            view.setForeground(foreground);
            return view;
        }

        public View create() {
            return build();
        }
    }
}
