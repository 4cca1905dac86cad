/*
 * Abstract base for clickable text spans that show link text in a fixed blue without an underline,
 * leaving click handling to subclasses.
 */
package com.velvabex.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class CustomClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling is applied first, so the colour and underline settings after it
        // override it.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#2A87E6"));
        ds.setUnderlineText(false);
    }
}
