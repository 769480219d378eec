/*
 * Shows tags typed into a MultiAutoCompleteTextView as rounded chips by laying ChipSpan
 * replacement spans over the words of the text. setChips is the only place that adds spans: it
 * splits the text on single spaces and marks each finished word. The characters stay unchanged and
 * only their drawing differs.
 */
package com.zalrolio.zwibe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.zalrolio.zwibe.R;

/**
 * A tag field whose finished tags show as chips. The text itself stays plain space-separated
 * tags, so getText().toString() still reads "cat dog ".
 */
public class ChipsMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

    public ChipsMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public ChipsMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipsMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the text with the given tags and draws every tag that a space ends as a chip. A
     * last tag with no space after it stays plain text, still being typed. Example: "cat dog d"
     * gives chips "cat" and "dog" and the text "d". The cursor goes to the end.
     */
    public void setChips(CharSequence text) {
        String tags = text.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(tags);
        int start = 0;
        for (int i = 0; i < tags.length(); i++) {
            if (tags.charAt(i) == ' ') {
                // Skips empty runs, so a leading space or two spaces in a row add no empty chip.
                if (i > start) {
                    // EXCLUSIVE_EXCLUSIVE keeps text typed right at either end of a chip out of
                    // that chip.
                    builder.setSpan(new ChipSpan(), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = i + 1;
            }
        }
        setText(builder);
        setSelection(builder.length());
    }

    /**
     * Draws its text in white on a rounded teal background.
     */
    private class ChipSpan extends ReplacementSpan {
        /**
         * Room on each side of the text: 8 times the display density, in pixels.
         */
        private final float padding = getResources().getDisplayMetrics().density * 8;
        private final RectF rect = new RectF();

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                // Fills the line metrics from the paint, so a line of chips keeps the normal text
                // height.
                paint.getFontMetricsInt(fm);
            }
            // The chip's width is the text width plus padding on both sides, rounded to whole
            // pixels.
            return Math.round(paint.measureText(text, start, end) + 2 * padding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // The paint is shared with the rest of the text, so its colour is saved here and
            // restored at the end.
            int textColor = paint.getColor();
            rect.set(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
            paint.setColor(getResources().getColor(R.color.teal));
            // A corner radius of half the line height rounds the short ends of the chip into
            // semicircles.
            canvas.drawRoundRect(rect, (bottom - top) / 2f, (bottom - top) / 2f, paint);
            paint.setColor(getResources().getColor(R.color.white));
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(textColor);
        }
    }
}
