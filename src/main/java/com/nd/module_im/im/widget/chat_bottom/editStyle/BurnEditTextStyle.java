/*
 * Builds the drawables for the input box in burn mode: a background with a 2 px stroke, and a
 * cursor, both in the im_chat_burn colour. Every call returns a new GradientDrawable.
 */
package com.nd.module_im.im.widget.chat_bottom.editStyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.nd.module_im.R;

/**
 * 阅后即焚时输入框的样子: 橙色边框与光标
 */
public class BurnEditTextStyle {
    public Drawable getBackgroundDrawble(Context context, EditText editText) {
        GradientDrawable background = new GradientDrawable();
        // No fill colour is set, so only the stroke is drawn over a transparent background.
        background.setStroke(2, ContextCompat.getColor(context, R.color.im_chat_burn));
        return background;
    }

    public Drawable getCursorDrawable(Context context) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(ContextCompat.getColor(context, R.color.im_chat_burn));
        // Gives an intrinsic width of 2 px; TextView stretches the cursor's height to the line.
        cursor.setSize(2, 1);
        return cursor;
    }
}
